package com.melrevia.mobile.mobbl.core.b.f.a;

/**
 * A background task was interrupted; it stops without an error to show.
 */
public class MBInterruptedException extends RuntimeException
{
}
