package com.melrevia.mobile.mobbl.core.b.b;

/**
 * Runs when the application is closed (see a).
 */
public interface b
{
  void a();
}
