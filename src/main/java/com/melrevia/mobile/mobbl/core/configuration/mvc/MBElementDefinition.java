package com.melrevia.mobile.mobbl.core.configuration.mvc;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definition of an element: its name, its attributes with their default values, and its child
 * elements with the number of them that a new element gets. Children that the configuration does
 * not name are defined when they are first used.
 */
public class MBElementDefinition
{
  private final String                           name;
  /**
   * Linked maps keep attributes and children in the order they were added.
   */
  private final Map<String, String>              attributes = new LinkedHashMap<String, String>();
  private final Map<String, MBElementDefinition> children   = new LinkedHashMap<String, MBElementDefinition>();
  /**
   * Zero unless set.
   */
  private int                                    minOccurs;

  public MBElementDefinition(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public Map<String, String> getAttributes()
  {
    return attributes;
  }

  public Collection<MBElementDefinition> getChildren()
  {
    return children.values();
  }

  /**
   * Synchronized so that two threads asking for an unknown child get the same definition.
   */
  public synchronized MBElementDefinition getChildDefinition(String childName)
  {
    MBElementDefinition child = children.get(childName);
    if (child == null)
    {
      // An unknown name gets an empty definition, which later calls reuse.
      child = new MBElementDefinition(childName);
      children.put(childName, child);
    }
    return child;
  }

  public int getMinOccurs()
  {
    return minOccurs;
  }

  public void setMinOccurs(int minOccurs)
  {
    this.minOccurs = minOccurs;
  }
}
