package com.soldario.aiCharts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.soldario.aiCharts.axis.Chart;
import com.soldario.aiCharts.axis.ChartListener;
import com.soldario.aiCharts.axis.ObservableList;
import com.soldario.aiCharts.axis.Palette;
import com.soldario.aiCharts.axis.SeriesCollection;

/**
 * The ChartView class represents the View that rendering the output of the
 * chart's model object.
 */
public class ChartView extends View {

    /**
     * This field stores instance of object that provides interaction with the
     * user through touching.
     * 
     * <p>This field may be null if gesture detection is not enabled.</p>
     */
    private GestureDetector gestureDetector;
  
    /**
     * This field stores pan gesture listener 
     */
    private PanGestureListener panListener;
    
    /**
     * This field stores assigned instance of the chart object
     */
    private Chart chart = null;
	
    /**
	 * Chart events listener
	 */
	private final ChartListener chartListener = new ChartChangeListener(this);
	
    /**
     * Creates an instance of object
     * 
     * @param context The context of the base Java {@link android.view.View} 
     */
    public ChartView(final Context context) {
        this(context, null);
    }

    /**
     * Creates an instance of object
     * 
     * @param context The context of the base Java {@link android.view.View} 
     * @param attrs instance of  {@link android.util.AttributeSet} object
     */
    public ChartView(final Context context, final AttributeSet attrs) {
        // A defStyle of -1 is passed on to View as is. An ID of -1 means no chart resource was
        // given.
        this(context, attrs, -1);
    }   

	/**
	 * Creates an instance of object
	 * 
	 * @param context The context of the base Java {@link android.view.View} 
	 * @param attrs instance of  {@link android.util.AttributeSet} object
	 * @param defStyle The default style to apply to this view. If 0, no style will be applied
	 *            (beyond what is included in the theme). This may either be an attribute
	 *            resource, whose value will be retrieved from the current theme, or an
	 *            explicit style resource.
	 */
	public ChartView(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, -1);
    }	    

    /**
     * Creates an instance of object
     * 
     * @param context The context of the base Java {@link android.view.View} 
     * @param attrs instance of  {@link android.util.AttributeSet} object
     * @param defStyle The default style to apply to this view. If 0, no style will be applied
     *            (beyond what is included in the theme). This may either be an attribute
     *            resource, whose value will be retrieved from the current theme, or an
     *            explicit style resource.
     * @param chartId resource identifier of xml file with chart definition.  
     */ 
    private ChartView(final Context context, final AttributeSet attrs, final int defStyle, final int chartId) {
    	super(context, attrs, defStyle);
    	
		// Store and initialize chart xml resource
		int chartResource = chartId;
		if (null != attrs) {
			// The "chart" attribute is looked up with no namespace. When present, it overrides
			// chartId.
			final int assetId = attrs.getAttributeResourceValue(null, "chart", -1);
			chartResource = assetId != -1 ? assetId : chartResource;
		}

		if (chartResource != -1) {
			// Parses the chart from an XML resource. The fallback is an empty Chart, so a view
			// built by any constructor always has a non-null chart.
			setChart(chartResource);
		} else {
			// create and store as chart only
            setChart(new Chart());
		}
	}
    
    /**
     * Returns a reference to the assigned chart.
     * 
     * @return a {@link Chart} object. If a chart definition object not set  
     * this properties returns null.
     */
    public final Chart getChart() {
        return this.chart;
    }
    
	/* ************************************************************************************* 
	 * The public part: all of the interface public methods below
	 * *************************************************************************************/	
    public final ObservableList getDataModel() {
        // Returns null only when no chart is assigned. The setChart overloads always assign a
        // non-null chart.
        return this.chart != null ? this.chart.getDataModel() : null;
    }
    
    public final SeriesCollection getRenderer() {
        return this.chart != null ? this.chart.getRenderer() : null;
    }
	
	/* ************************************************************************************* 
	 * Overrides/
	 * *************************************************************************************/
	
	/**
	 * Draw chart based view frame
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		// draw chart, if defined.
		if (null != this.chart) {
			// The chart is painted before the base View draws.
			this.chart.draw(canvas);
		}
		
		// call base method functionality
		super.onDraw(canvas);
	}
	
    /**
     * Called from layout when this view should assign a size and position to each of its children.
     * Derived classes with children should override this method and call layout on each of their
     * children.
     * 
     * @param changed This is a new size or position for this view
     * @param left Left position, relative to parent
     * @param top Top position, relative to parent
     * @param right Right position, relative to parent
     * @param bottom Bottom position, relative to parent
     */
    @Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		if (null != this.chart) {
			// get chart object bounds
			final int innerLeft = this.getPaddingLeft();
			final int innerTop = this.getPaddingTop();
			// Converts parent-relative bounds into the view's own coordinates minus padding. For
			// example, left=10, right=210, paddingRight=5 gives innerRight=195.
			final int innerRight = right - left - this.getPaddingRight();
			final int innerBottom = bottom - top - this.getPaddingBottom();

			// layout for chart model
			this.chart.layout(innerLeft, innerTop, innerRight, innerBottom);
		}
		
		// call the base method functionality
		super.onLayout(changed, left, top, right, bottom);
	}
    
    
    /**
     * Passes touch events to the gesture detector when panning is enabled,
     * otherwise to the base view.
     * 
     * @return true if the event was handled, false - otherwise.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = false;
        
        if(this.gestureDetector != null) {
            // Once panning is configured, every touch goes only to the detector. The base View's
            // click and long-click handling is then skipped.
            result = this.gestureDetector.onTouchEvent(ev);
        } else {
            result = super.onTouchEvent(ev);
        }
        
        return result;       
    }	
	
	/* ************************************************************************************* 
	 * Properties part: contains all of properties
	 * *************************************************************************************/
    
	/**
	 * Sets source of the chart definition. 
	 * 
	 * @param assetId resource id of the xml file with chart definition.
	 */
	public void setChart(final int assetId) {
		final Resources res = getResources();
		// An invalid resource ID makes getXml throw Resources.NotFoundException.
		final XmlResourceParser parser = res.getXml(assetId);
		
		// set constructed chart
		this.setChart(new Chart(res, parser));
	}
	
    /**
     * Sets chart for the object
     * 
     * @param theChart instance of the chart object
     */
	public void setChart(final Chart theChart) {
	    if(theChart == null) {
	        // Null is rejected, so the listener bookkeeping below never loses the current chart.
	        throw new NullPointerException("chart");
	    }
	    
		// Reassigning the same chart is a no-op, so the listener is not registered twice.
		if (this.chart != theChart) {
			// remove old event listener.
			if (null != this.chart) {
				// The listener is detached from the old chart so it no longer invalidates this
				// view.
				this.chart.removeChartListener(this.chartListener);
			}
			
			// store reference to chart component.
			this.chart = theChart;
                        			
			// add event listener for assigned object.
			if (null != this.chart) {
				this.chart.addChartListener(this.chartListener);
			}
			
			// request for complete layout from top.
			this.requestLayout();
		}
	}
	
    /**
     * This call is ignored while no chart is assigned.
     */
    public void setHitTestEnabled(final boolean value) {
        if (null != this.chart) {
            this.chart.setHitTestEnabled(value);
        }
    }
	
    public void setPalette(final Palette palette) {
        if (null != this.chart) {
            this.chart.setPalette(palette);
        }	    
	}
	
    /**
     * Sets the panning mode bits; the listener starts with all bits set, and 0 disables panning.
     */
    public void setPanning(final int mode) {
        // create gesture detector on demand
        if(null == this.gestureDetector) {
            // create panning listener for chart view
            this.panListener = new PanGestureListener(this);
            
            // create and assign chart view gesture detector
            this.gestureDetector = new GestureDetector(this.getContext(), this.panListener);
            // Long press is turned off so a held finger keeps producing scroll events.
            this.gestureDetector.setIsLongpressEnabled(false);
        }

        this.panListener.enablePanning(mode);
    }
}
