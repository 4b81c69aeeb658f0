package com.melrevia.mobile.mobbl.core.configuration.mvc;

/**
 * Where an outcome leads: to an action, to a page shown in a dialog, or back to the page below the
 * active one.
 */
public class MBOutcomeDefinition
{
  private final String name;
  private final String action;
  private final String page;
  private final String dialog;
  private final boolean back;

  /**
   * Every field is fixed once built; action, page and dialog may each be null.
   */
  public MBOutcomeDefinition(String name, String action, String page, String dialog, boolean back)
  {
    this.back = back;
    this.name = name;
    this.action = action;
    this.page = page;
    this.dialog = dialog;
  }

  public String getName()
  {
    return name;
  }

  public String getAction()
  {
    return action;
  }

  public String getPage()
  {
    return page;
  }

  public String getDialog()
  {
    return dialog;
  }

  public boolean isBack()
  {
    return back;
  }
}
