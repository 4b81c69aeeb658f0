package com.melrevia.mobile.binck.view.styles;

import android.view.ViewGroup;

import com.melrevia.mobile.binck.view.infobar.InfoBarWrapper;
import com.melrevia.mobile.mobbl.core.view.a.e;
import com.melrevia.mobile.mobbl.core.view.a.f;

import java.util.List;

/**
 * Builds the view group as the base factory does, then returns it wrapped with the info bar.
 * Callers get the wrapper, not the original group.
 */
public final class ThemedViewFactory extends e
{
  @Override
  public final ViewGroup a(f componentDefinition,
    List list)
  {
    ViewGroup viewGroup = super.a(componentDefinition, list);
    // The instance returned here is not used.
    InfoBarWrapper.getInstance();
    return InfoBarWrapper.wrapWithInfoBar(viewGroup);
  }
}
