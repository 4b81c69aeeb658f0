package com.melrevia.mobile.mobbl.core.model;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBElementDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a document: named by its definition, with attributes, a body text ("@text()")
 * and child elements.
 */
public class MBElement extends MBElementContainer
{
  private final MBElementDefinition definition;
  private final Map<String, String> attributes = new LinkedHashMap<String, String>();
  private String                    bodyText;

  public MBElement(MBElementDefinition definition)
  {
    this.definition = definition;
    for (Map.Entry<String, String> attribute : definition.getAttributes().entrySet())
    {
      // Attributes with a null default are left out, so only defaults start out set.
      if (attribute.getValue() != null)
      {
        attributes.put(attribute.getKey(), attribute.getValue());
      }
    }
    for (MBElementDefinition child : definition.getChildren())
    {
      // Required children are created here, and their constructors create theirs in turn.
      for (int i = 0; i < child.getMinOccurs(); i++)
      {
        createElement(child.getName());
      }
    }
  }

  @Override
  public MBElementDefinition getDefinition()
  {
    return definition;
  }

  public Map<String, String> getAttributes()
  {
    return attributes;
  }

  /**
   * The value of the attribute, or of the body text for "text()"; a name with a "/" is read as a
   * path from this element.
   */
  public String getValueForAttribute(String name)
  {
    // Any "/" sends the name to path lookup, as in "../@a" or "Child[0]/@text()".
    if (name.indexOf('/') >= 0)
    {
      return getValueForPath(name);
    }
    return "text()".equals(name) ? bodyText : attributes.get(name);
  }

  /**
   * The text of the first child element with the name, or else the attribute of the name.
   */
  public String getChildTextOrAttribute(String name)
  {
    // A missing child, or one without text, falls back to the attribute of the same name.
    String text = getValueForPath(name + "[0]/@text()");
    return text != null ? text : getValueForAttribute(name);
  }

  public void setAttributeValue(String value, String name)
  {
    // The body text is kept apart from the attributes, so it is never written as an attribute.
    if ("text()".equals(name))
    {
      bodyText = value;
    }
    else
    {
      attributes.put(name, value);
    }
  }

  public boolean getBooleanForAttribute(String name)
  {
    // Only "true" in any case gives true; a missing value gives false.
    return Boolean.parseBoolean(getValueForAttribute(name));
  }

  private MBElement(MBElement original)
  {
    // The definition is shared, attributes and text are copied, and the children are deep-copied
    // with this copy as their parent.
    definition = original.definition;
    attributes.putAll(original.attributes);
    bodyText = original.bodyText;
    original.copyChildrenInto(this);
  }

  /**
   * Copies the attributes, body text and child elements of this element into the target.
   */
  public void copyInto(MBElementContainer target)
  {
    // A document target has no attributes, so only its children are added. Attributes merge into
    // an element target's and overwrite same names.
    if (target instanceof MBElement)
    {
      ((MBElement) target).attributes.putAll(attributes);
      ((MBElement) target).bodyText = bodyText;
    }
    copyChildrenInto(target);
  }

  /**
   * A deep copy of this element, without a parent.
   */
  public MBElement deepCopy()
  {
    return new MBElement(this);
  }
}
