package com.melrevia.mobile.mobbl.core.view.a;

import android.view.ViewGroup;

import com.melrevia.mobile.mobbl.core.view.MBPanel;

/**
 * Builds the view of a type of panel in place of the panel view builder; the property
 * "panelViewFactory." followed by the type names its class.
 */
public interface MBPanelViewFactory
{
  /**
   * The view of the panel; the builder builds the views of the panel's parts.
   */
  ViewGroup buildPanelView(MBPanel panel, MBChildViewsBuilder builder);
}
