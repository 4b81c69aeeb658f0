package com.melrevia.mobile.mobbl.core.view;

/**
 * A listener of the values of a page's fields, registered for a field's path (MBPage.a).
 */
public interface q
{
  /**
   * Whether the listener takes the changes of the field with the identifier, its path.
   */
  boolean a(String viewIdentifier);

  /**
   * The user gave the field at the path the value.
   */
  void a(String value, String path);
}
