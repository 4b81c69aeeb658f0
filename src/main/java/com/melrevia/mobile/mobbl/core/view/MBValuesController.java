package com.melrevia.mobile.mobbl.core.view;

/**
 * A view controller that works on the values of its page (see MBViewController.setValuesController).
 */
public interface MBValuesController
{
}
