/*
 * Serves each view as its own page, in the order addController added them. The pager asks getCount
 * for the number of pages, instantiateItem to attach a page, and destroyItem to detach it.
 */
package com.melrevia.mobile.mobbl.core.view.components;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.dialog.MBViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a pager, each a view that controls itself.
 */
public class MBContentPagerAdapter extends PagerAdapter
{
  private final List<View> controllers = new ArrayList<View>();

  public void addController(View controller)
  {
    controllers.add(controller);
  }

  public View getController(int index)
  {
    return controllers.get(index);
  }

  @Override
  public int getCount()
  {
    return controllers.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    View view = controllers.get(position);
    // Adding a view that already has a parent throws, so a view that is still attached is returned
    // as it is.
    if (view.getParent() == null)
    {
      container.addView(view);
    }
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    // instantiateItem returns the view itself as the page's key, so identity is the match.
    return view == object;
  }
}
