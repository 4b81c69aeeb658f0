package com.melrevia.mobile.mobbl.core.configuration.mvc;

/**
 * Where an outcome leads: to an action, or to a page shown in a dialog.
 */
public class MBOutcomeDefinition
{
  private final String name;
  private final String action;
  private final String page;
  private final String dialog;

  public MBOutcomeDefinition(String name, String action, String page, String dialog)
  {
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
}
