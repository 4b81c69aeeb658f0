/*
 * Draws one dot for each page, centred across the bar, with the active page's dot in its own
 * colour. Each setter stores its value and calls invalidate, so the next onDraw shows it. An
 * active index outside 0 to count minus 1 leaves every dot inactive.
 */
package com.melrevia.mobile.mobbl.core.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

/**
 * A row of dots, one for each page of a pager, the dot of the page that is shown in its own colour.
 */
public class MBCirclePageIndicatorBar extends LinearLayout
{
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int         count;
  private int         active;
  private int         activeColor   = 0xFF404040;
  private int         inactiveColor = 0xFFB0B0B0;

  public MBCirclePageIndicatorBar(Context context)
  {
    super(context);
    // LinearLayout skips onDraw by default, and without this call no dots would be drawn.
    setWillNotDraw(false);
    // Sets the bar's minimum height to 12 dp; onDraw also uses a third of it to cap the radius at
    // 4 dp.
    setMinimumHeight((int) (12 * context.getResources().getDisplayMetrics().density));
  }

  public void setIndicatorCount(int count)
  {
    this.count = count;
    invalidate();
  }

  public void setActiveIndicator(int active)
  {
    this.active = active;
    invalidate();
  }

  public void setActiveIndicatorColor(int color)
  {
    activeColor = color;
    invalidate();
  }

  public void setInactiveIndicatorColor(int color)
  {
    inactiveColor = color;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Example at density 1, height 12, width 100 and count 3: radius is min(3, 4) = 3 and step is
    // 9, so left is 36.5 + 4.5 = 41 and the centres fall at 41, 50 and 59, around the middle.
    float radius = Math.min(getHeight() / 4f, getMinimumHeight() / 3f);
    float step = radius * 3;
    float left = (getWidth() - step * count) / 2 + step / 2;
    for (int i = 0; i < count; i++)
    {
      paint.setColor(i == active ? activeColor : inactiveColor);
      canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
    }
  }
}
