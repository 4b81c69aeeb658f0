package com.melrevia.mobile.mobbl.core.view;

/**
 * A listener of the values of a page's fields, registered for a field's path (MBPage.registerValueChangeListener).
 */
public interface MBValueChangeListener
{
  /**
   * Whether the listener takes the changes of the field with the identifier, its path.
   */
  boolean isObservedPath(String viewIdentifier);

  /**
   * The user gave the field at the path the value.
   */
  void onValueChanged(String value, String path);
}
