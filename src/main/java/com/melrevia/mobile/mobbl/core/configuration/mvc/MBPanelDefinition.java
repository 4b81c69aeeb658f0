package com.melrevia.mobile.mobbl.core.configuration.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that a page shows: its type ("MATRIX", "MATRIX-HEADER", "MATRIX-ROW", ...), its style,
 * its child panels and fields, and for a row the outcome raised when it is tapped, with the path
 * that outcome carries; an editable matrix has a mode and the class of the row manager that handles
 * its rows.
 */
public class MBPanelDefinition
{
  /**
   * Child panels and fields share one list so that their relative order is kept; whoever reads it
   * checks the type of each element.
   */
  private final List<Object> children = new ArrayList<Object>();
  private String             name;
  private String             type;
  private String             style;
  private String             outcomeName;
  private String             path;
  private String             mode;
  private String             rowManager;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getStyle()
  {
    return style;
  }

  public void setStyle(String style)
  {
    this.style = style;
  }

  /**
   * The child panels and fields, in the order they were added.
   */
  public List<Object> getChildren()
  {
    // This is the live list, not a copy: changes to it change the panel.
    return children;
  }

  /**
   * Child panels and fields are never rejected or deduplicated; adding the same one twice lists it
   * twice.
   */
  public void addChildPanel(MBPanelDefinition child)
  {
    children.add(child);
  }

  public void addField(MBFieldDefinition field)
  {
    children.add(field);
  }

  public String getOutcomeName()
  {
    return outcomeName;
  }

  /**
   * Sets the outcome raised when the panel is tapped.
   */
  public void setOutcomeName(String outcomeName)
  {
    this.outcomeName = outcomeName;
  }

  public String getPath()
  {
    return path;
  }

  /**
   * Sets the path, relative to the panel's element, that the outcome carries.
   */
  public void setPath(String path)
  {
    this.path = path;
  }

  /**
   * The mode of an editable matrix ("EDIT", "EDITONLY", ...).
   */
  public String getMode()
  {
    return mode;
  }

  public void setMode(String mode)
  {
    this.mode = mode;
  }

  /**
   * The class of the row manager of an editable matrix.
   */
  public String getRowManager()
  {
    return rowManager;
  }

  public void setRowManager(String rowManager)
  {
    this.rowManager = rowManager;
  }
}
