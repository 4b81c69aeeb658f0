package com.melrevia.mobile.mobbl.core.view;

/**
 * A view controller that works on the values of its page (see controller.dialog.c.a(k)).
 */
public interface k
{
}
