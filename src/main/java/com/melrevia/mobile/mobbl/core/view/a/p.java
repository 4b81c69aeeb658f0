package com.melrevia.mobile.mobbl.core.view.a;

/**
 * The base of the panel view factories (see n).
 */
public abstract class p implements n
{
}
