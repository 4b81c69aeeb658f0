package com.melrevia.mobile.mobbl.core.view.components;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A segmented control bar above its segments; the segment of the selected button is shown.
 */
public class MBSegmentedControlContainer extends LinearLayout
{
  private final MBSegmentedControlBar bar;
  private final List<View>            segments;

  public MBSegmentedControlContainer(Context context, List<View> segments, String style)
  {
    super(context);
    setOrientation(VERTICAL);
    this.segments = new ArrayList<View>();
    List<String> labels = new ArrayList<String>();
    FrameLayout content = new FrameLayout(context);
    for (View segment : segments)
    {
      // The labels are blank, one for each segment, so button indexes match segment indexes. The
      // bar's setTitle names them.
      labels.add("");
      // Each segment is wrapped in its own ScrollView, and getSegmentViews returns these wrappers.
      ScrollView scroll = new ScrollView(context);
      scroll.addView(segment);
      this.segments.add(scroll);
      content.addView(scroll);
    }
    bar = new MBSegmentedControlBar(context, labels, style);
    bar.setMBOnSelectedListener(new MBOnSelectedListener()
    {
      @Override
      public void onSelected(int index)
      {
        show(index);
      }
    });
    addView(bar);
    addView(content);
    // The first segment shows at first, matching the bar's first selection. With no segments,
    // nothing shows.
    show(0);
  }

  private void show(int index)
  {
    for (int i = 0; i < segments.size(); i++)
    {
      // GONE rather than INVISIBLE, so hidden segments take no room in the frame.
      segments.get(i).setVisibility(i == index ? VISIBLE : GONE);
    }
  }

  /**
   * The scroll views that hold the views of the segments.
   */
  public List<View> getSegmentViews()
  {
    return segments;
  }

  /**
   * The bar with a button for each segment.
   */
  public MBSegmentedControlBar getSegmentedControlBar()
  {
    return bar;
  }
}
