package com.melrevia.mobile.mobbl.core.configuration.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * A page: its name, title, the document it shows, the class of its view controller and its
 * panels.
 */
public class MBPageDefinition
{
  private final String                  name;
  private final String                  documentName;
  /**
   * Only the name of the class.
   */
  private final String                  controllerClass;
  private final String                  title;
  /**
   * The only part that can change: panels are added through the returned list.
   */
  private final List<MBPanelDefinition> panels = new ArrayList<MBPanelDefinition>();

  public MBPageDefinition(String name, String documentName, String controllerClass, String title)
  {
    this.name = name;
    this.documentName = documentName;
    this.controllerClass = controllerClass;
    this.title = title;
  }

  public String getName()
  {
    return name;
  }

  /**
   * The name of the document the page shows, or null.
   */
  public String getDocumentName()
  {
    return documentName;
  }

  public String getControllerClass()
  {
    return controllerClass;
  }

  public String getTitle()
  {
    return title;
  }

  public List<MBPanelDefinition> getPanels()
  {
    // The list itself, in panel order; changes to it change the page.
    return panels;
  }
}
