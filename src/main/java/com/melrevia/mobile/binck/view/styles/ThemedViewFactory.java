/*
 * Builds each component's view with the base MBComponentViewBuilder, then passes it to
 * InfoBarWrapper.wrapWithInfoBar. Callers get back whatever ViewGroup the wrapper returns, not the
 * group the base builder made.
 */
package com.melrevia.mobile.binck.view.styles;

import android.view.ViewGroup;

import com.melrevia.mobile.binck.view.infobar.InfoBarWrapper;
import com.melrevia.mobile.mobbl.core.view.a.MBComponentViewBuilder;
import com.melrevia.mobile.mobbl.core.view.a.MBNamedComponent;

import java.util.List;

public final class ThemedViewFactory extends MBComponentViewBuilder
{
  @Override
  public final ViewGroup buildComponentView(MBNamedComponent componentDefinition,
    List list)
  {
    ViewGroup viewGroup = super.buildComponentView(componentDefinition, list);
    return InfoBarWrapper.wrapWithInfoBar(viewGroup);
  }
}
