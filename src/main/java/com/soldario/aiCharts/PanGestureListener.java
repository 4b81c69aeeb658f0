package com.soldario.aiCharts;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soldario.aiCharts.axis.Axis;
import com.soldario.aiCharts.axis.AxisScale;
import com.soldario.aiCharts.axis.MathUtils;
import com.soldario.aiCharts.axis.Plot;
import com.soldario.aiCharts.enums.CoordinateSystem;

import java.util.Iterator;

/**
 * The class supports actions such as dragging a chart to a different position or flicking the content exceeds
 * the visible boundaries.  
 */
final class PanGestureListener implements GestureDetector.OnGestureListener {

  /**
   * This field stores instance of chart view for those we perform panning
   */
  final ChartView chartView;  
  
  /**
   * This field stores enumeration of the panning support modes. 
   */
  private int panMode = 0x7; // default mode is {horizontal|vertical|all}
  
  /**
   * Supporting enumeration of the scrolling constants
   */
  private final static int PAN_DISABLE = 0x0;
  private final static int PAN_VERTICAL = 0x1;
  private final static int PAN_HORIZONTAL = 0x2;
  /**
   * These are bit flags and are combined with OR. The default value 0x7 sets all three.
   */
  private final static int PAN_ALL = 0x4;
  
  /**
   * This field stores animation object that supports dragging out of 
   * visible chart boundaries. 
   */
  private final FlingAnimator flinger;
  
  /**
   * Creates an instance of object
   * 
   * @param view instance of {@link ChartView} for those panning actions must be supported.
   */
  public PanGestureListener(final ChartView view) {
    this.chartView = view; 
    // The animator holds this listener so it can post to the chart view.
    this.flinger = new FlingAnimator(PanGestureListener.this, view.getContext());
  }
  
  /**
   * Sets the panning mode flags.
   * 
   * @param mode - combination of the following values:
   * <p>'1'/'PAN_VERTICAL' - allows panning for y direction</p>
   * <p>'2'/'PAN_HORIZONTAL' - allows panning for x direction</p>
   * <p>'4'/'PAN_ALL' - allows fling gestures</p>
   */
  public final void enablePanning(final int mode) { 
        // Replaces the mode, so a flag left out restricts or disables panning.
        this.panMode = mode; 
  }	
  
  /**
   * Finds first suitable for panning object 
   * 
   * @param chartView instance of chart view
   * @param event initial gesture event.
   * @return instance of {@link Plot}
   */
  private static Plot findSeriesAt(final ChartView chartView, final MotionEvent event) {
      Plot selection = null;
      
      // iterate other all data entries
      for(final Iterator<Plot> iter = chartView.getDataModel().iterator(); iter.hasNext(); ) {
          final Plot plot = iter.next();
          
          // found first suitable object.
          if (plot.getCoordinateSystem() == CoordinateSystem.Cartesian &&
                 plot.getHitBounds().contains((int)event.getX(), (int)event.getY())) {
               selection = plot;
               break;
          }
      }
      
      return selection;
  }
  
  /**
   * Shifts the axis origin by the given fraction of its maximum span, keeping
   * the visible span within the axis range.
   *
   * @param axis is an instance of {@link Axis}
   * @param factor is a ratio of movement
   */
  private static void panAxis(final Axis axis, final float factor) {
      final AxisScale scale = axis.getScale();
      final Double span = scale.getMaxSpan();
      if(span != null) {
          // The new origin moves by factor spans and is clamped so the visible window stays inside
          // [min, max]. For example, factor 0.1, span 20 and origin 50 give 48. A null max span
          // leaves the axis unchanged.
          scale.setOrigin(MathUtils.clamp(-factor * span + scale.getOrigin(), scale.getMinValue(), scale.getMaxValue() - span));
      }
  }

  /**
   * Returns true if panning is enabled, so that all subsequent events
   * are received.
   *
   * @param event The motion event that occurred.
   * @return True to continue receiving more events, false to ignore the remaining events.
   */    
  @Override
  public final boolean onDown(final MotionEvent event) {
      // Returning false on down makes the detector drop the rest of the gesture.
      return this.panMode != PAN_DISABLE;
  }  
  
  /**
   * Fling initializes animation object.
   * 
   * @param event1 first down motion event that started the fling.
   * @param event2 the move motion event that triggered the current onFling.
   * @param velocityX the velocity of this fling measured in pixels per second along the x axis.
   * @param velocityY the velocity of this fling measured in pixels per second along the y axis.
   */
  @Override
  public final boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {
      // define possible pan directions.
      final boolean canDragHorizontal = (this.panMode & PAN_ALL) != 0;
      // Fling needs the 0x4 bit plus at least one direction bit. Bit 0x2 drives the x axis and bit
      // 0x1 drives the y axis.
      final boolean canDragVertical = (this.panMode & PAN_HORIZONTAL) != 0;
      final boolean canDragRadial = (this.panMode & PAN_VERTICAL) != 0;
 
      if(!canDragHorizontal || (!canDragVertical && !canDragRadial)) {
          return false;
      }
        
      // process dragging.
      final Plot selection = PanGestureListener.findSeriesAt(this.chartView, event1);
  
      // get selected coordinate axis for processing.
      if(selection != null) {
        Axis xAxis = null;
        Axis yAxis = null;
          
        if(canDragVertical) {
          xAxis = selection.getXAxis();
        }
        
        if(canDragRadial){
          yAxis = selection.getYAxis();
        }
          
        // cancel any previous animation
        this.flinger.cancel();
          
        // start new animation sequence 
        this.flinger.fling(xAxis, yAxis, -velocityX, velocityY);
        
        return true;
      }
           
      return false;
  }  
 
  /**
   * Not used.
   * 
   * @param event The initial on down motion event that started the longpress.
   */
  @Override
  public final void onLongPress(final MotionEvent event) {
  }  
  
  /**
   * Drag the content of this {@link ChartView} container to the different place (depending on the {@code panMode} field).
   * 
   * @param event1 The first down motion event that started the scrolling.
   * @param event2 The move motion event that triggered the current onScroll.
   * @param distanceX The distance along the X axis that has been scrolled since the last call to onScroll.
   * This is NOT the distance between motionEvent1 and motionEvent2.
   * @param distanceY The distance along the Y axis that has been scrolled since the last call to onScroll.
   * This is NOT the distance between motionEvent1 and motionEvent2.
   * @return true if the event is consumed, false if the event should continue dispatching.
   * @see ChartView#setPanning(int)
   */
  @Override
  public final boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float distanceX, final float distanceY) {
      // define possible pan directions.
      final boolean canDragVertical = (this.panMode & PAN_HORIZONTAL) != 0;
      // Bit 0x2 pans the x axis and bit 0x1 pans the y axis.
      final boolean canDragRadial = (this.panMode & PAN_VERTICAL) != 0;
      
      // cancel scrolling animation (if one exists)
      this.flinger.cancel();
      
      // Any running fling is stopped even when scrolling is disabled.
      if(!canDragVertical && !canDragRadial) {
          return false;
      }
      
      // process dragging.
      final Plot selection = PanGestureListener.findSeriesAt(this.chartView, event1);    
      
      // get selected, 'to support dragging' coordinate axis.
      if(selection != null) {
          Axis xAxis = null;
          Axis yAxis = null;
          
          if(canDragVertical) {
              xAxis = selection.getXAxis();
          }
          
          if(canDragRadial){
              yAxis = selection.getYAxis();
          }
          
          final Rect box = selection.getBounds(); 

          // shift the axes
          if(canDragVertical) {
              // Pixel distance becomes a fraction of the plot width. For example, a 30 px move
              // across 300 px is 0.1 of the span. A zero-width box yields an infinite factor.
              PanGestureListener.panAxis(xAxis, -distanceX / box.width());
          }
          
          if(canDragRadial) {
              // The y sign is kept as is because screen y grows downward.
              PanGestureListener.panAxis(yAxis, distanceY / box.height());
          }
          
          return true;
      }
      
      return false; 
  }      
  
  /**
   *  The user have pressed this view, but they may not
   *  have pressed hard enough so there may be no up or move event yet. 
   *  
   *  @param event The motion event that occurred.
   */
  @Override
  public final void onShowPress(final MotionEvent event) {
      // not implemented
  }  
  
  /**
   * The view is pressed within a very short time, it is a view click.
   * <p>
   * Always returns false.
   * 
   * @param event The motion event that occurred.
   */
  @Override
  public final boolean onSingleTapUp(final MotionEvent event) {
      // Returning false leaves taps unconsumed.
      return false;
  }
  
}
