package com.melrevia.mobile.mobbl.core.view.a;

/**
 * The base of the panel view factories (see MBPanelViewFactory).
 */
public abstract class MBBasePanelViewFactory implements MBPanelViewFactory
{
}
