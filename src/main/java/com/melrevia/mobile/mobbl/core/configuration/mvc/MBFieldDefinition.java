package com.melrevia.mobile.mobbl.core.configuration.mvc;

/**
 * A field that a panel shows: its display type ("MATRIX-CELL", "MATRIX-TITLE", "TEXT"), a label or
 * the value at a path (with a format mask), the text shown when there is no value, its style and
 * alignment, and the domain of the values it offers.
 */
public class MBFieldDefinition
{
  /**
   * Every field is null until set.
   */
  private String name;
  private String displayType;
  private String label;
  private String path;
  private String formatMask;
  private String text;
  private String style;
  private String alignment;
  /**
   * Kept as text and compared as text, not as a boolean.
   */
  private String custom;
  private String outcomeName;
  private String domain;

  public String getDomain()
  {
    return domain;
  }

  /**
   * Holds the domain's name, not the domain.
   */
  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDisplayType()
  {
    return displayType;
  }

  /**
   * The type is kept as the configured text, such as "MATRIX-CELL".
   */
  public void setDisplayType(String displayType)
  {
    this.displayType = displayType;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  /**
   * The path of the value, or null.
   */
  public String getPath()
  {
    return path;
  }

  /**
   * Sets the path of the value: relative to the panel's element, or "Document:path".
   */
  public void setPath(String path)
  {
    this.path = path;
  }

  public String getFormatMask()
  {
    return formatMask;
  }

  /**
   * Sets the format mask ("numberWithThreeDecimals", "percentageWithTwoDecimals").
   */
  public void setFormatMask(String formatMask)
  {
    this.formatMask = formatMask;
  }

  public String getText()
  {
    return text;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public String getStyle()
  {
    return style;
  }

  public void setStyle(String style)
  {
    this.style = style;
  }

  public String getAlignment()
  {
    return alignment;
  }

  public void setAlignment(String alignment)
  {
    this.alignment = alignment;
  }

  public String getCustom()
  {
    return custom;
  }

  /**
   * Sets the custom flag ("TRUE" on a marker cell).
   */
  public void setCustom(String custom)
  {
    this.custom = custom;
  }

  /**
   * The outcome a button raises, or null.
   */
  public String getOutcomeName()
  {
    return outcomeName;
  }

  public void setOutcomeName(String outcomeName)
  {
    this.outcomeName = outcomeName;
  }
}
