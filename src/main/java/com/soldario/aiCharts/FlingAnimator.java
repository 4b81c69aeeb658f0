package com.soldario.aiCharts;

import android.content.Context;
import android.widget.Scroller;

import com.soldario.aiCharts.axis.Axis;
import com.soldario.aiCharts.axis.AxisScale;

/**
 * The class supports implementation of FLING gestures. This used as backing 
 * entity for {@link Scroller} object.  
 */
final class FlingAnimator implements Runnable {
	
	/**
	 * This field stores engine of sequence animating
	 */
  private final Scroller scroller;
	
  /**
	 * This field stores listener 
	 */
	final PanGestureListener listener;
	
	/**
	 * Maximum horizontal value for animation sequence
	 */
	private int rangeX;
	
    /**
	 * Maximum vertical value for animation sequence
	 */
  private int rangeY;
  
  /**
   * This field stores horizontal axis  
   */
  private AxisScale axisX;
  
  /**
   * This field stores vertical axis  
   */
  private AxisScale axisY;
  
  /**
   * Creates an instance of object
   * 
   * @param listener listener instance
   * @param context application context.
   */
  public FlingAnimator(final PanGestureListener listener, Context context) {
        this.listener = listener;
        this.rangeX = 0;
        this.rangeY = 0;
        this.axisX = null;
        this.axisY = null;
      
        this.scroller = new Scroller(context); 
  }
  
  /**
   * Converts the distance from pixel to unit.
   * 
   * @param distance distance in pixels
   * @return distance in units.
   */
  private static int pixelsToUnits(final float distance, final AxisScale axis) {
    // Scales a pixel length by range/maxSpan to get the scroller's integer position space.
    // Fractions are truncated.
    return axis != null && axis.getMaxSpan() != null ? (int) ((distance * (axis.getRange() )) / axis.getMaxSpan()) : 0;
  }
  
  /**
   * Converts units to distance in pixels.
   * 
   * @param axis instance of axis scale
   * @param units units to convert
   * @return distance in pixels
   */
  private static int unitsToPixels(final AxisScale axis, final int units) {
    // Maps the current origin proportionally into [0, units] to get the fling start position. A
    // range equal to the max span divides by zero.
    return axis != null && axis.getMaxSpan() != null ? (int) (((axis.getOrigin() - axis.getMinValue()) * units) 
        / (axis.getRange() - axis.getMaxSpan())) : 0;
  }
  
  /**
   * Scales the axis.
   * 
   * @param axis shifting axis scale
   * @param currValue current value
   * @param maxValue maximum allowed value
   */
  private static void scaleAxis(final AxisScale axis, final int currValue, final int maxValue) {
    if(axis != null && axis.getMaxSpan() != null) {
      // Inverts unitsToPixels: currValue/maxValue of the free travel (max - min - span) is added
      // to min. The arithmetic is on the axis values; a maxValue of 0 only reaches here if the
      // scroller is already at rest.
      axis.setOrigin(axis.getMinValue() + ((axis.getMaxValue() - axis.getMinValue() - axis.getMaxSpan()) * currValue / maxValue));
    }
  }
  
  /**
   * Force finish drag animation
   */
  public final void cancel() {
    // Aborting stops run from rescheduling, because computeScrollOffset then returns false.
    if(!this.scroller.isFinished()) {
    	this.scroller.abortAnimation();
    }
    
    // reset all of fields to default values.
    this.axisY = this.axisX = null;
    // The axes are cleared so a still-posted run step cannot move axes from a previous gesture.
    this.rangeY = this.rangeX = 0;
  }
  
	/**
	 * fling animation
	 * 
	 * @param xAxis horizontal axis
	 * @param yAxis vertical axis
	 * @param velocityX velocity in pixels per second
	 * @param velocityY velocity in pixels per second
	 */
  public final void fling(final Axis xAxis, final Axis yAxis, final float velocityX, final float velocityY) {
    int startX = 0;
    int startY = 0;
    
    if(xAxis != null) {
      this.axisX = xAxis.getScale();
      this.rangeX = FlingAnimator.pixelsToUnits(xAxis.getViewport().width(), this.axisX);
      startX = FlingAnimator.unitsToPixels(this.axisX, this.rangeX);
    }
    if(yAxis != null) {
      this.axisY = yAxis.getScale();
      this.rangeY = FlingAnimator.pixelsToUnits(yAxis.getViewport().height(), this.axisY);
      startY = FlingAnimator.unitsToPixels(this.axisY, this.rangeY);
    }   
    
    // Scroller positions are bounded to [0, rangeX] and [0, rangeY]. An axis that is not flung has
    // a range of 0 and stays at 0.
    this.scroller.fling(startX, startY, (int)velocityX, (int)velocityY, 0, rangeX, 0, rangeY);
    // Animation steps run on the UI thread through the view's message queue.
    this.listener.chartView.post(this);
  }	  
  
  /**
   * Advances the fling animation by one step.
   */
  @Override
  public final void run() {
  	// not computing scroll position, aborting if scroll finished.
    if(!this.scroller.computeScrollOffset()) {
      // Stopping here ends the repost chain.
      return;
    }
    
    if(this.axisX != null) {
      FlingAnimator.scaleAxis(this.axisX, this.scroller.getCurrX(), this.rangeX);
    }
    
    if(this.axisY != null) {
      FlingAnimator.scaleAxis(this.axisY, this.scroller.getCurrY(), this.rangeY);
    }
    
    // schedule the next step
    this.listener.chartView.post(this);
  }
  
}
