package com.melrevia.mobile.mobbl.core.model;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBElementDefinition;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the child elements of a document or an element, and resolves paths such as
 * "/Root[0]/Child[1]/@attr", "Child[0]/@text()", "../@attr" or "Root[0]/Child" (the list of
 * children of that name). Empty and "." steps are skipped, so a leading "/" reads from this
 * container too.
 */
public abstract class MBElementContainer
{
  /**
   * Names keep their first-added order, which sets the order in which documents are written and
   * compared.
   */
  private final Map<String, List<MBElement>> elements = new LinkedHashMap<String, List<MBElement>>();
  private MBElementContainer                 parent;

  public abstract MBElementDefinition getDefinition();

  public MBElementContainer getParent()
  {
    return parent;
  }

  /**
   * The child elements by name.
   */
  public Map<String, List<MBElement>> getElements()
  {
    return elements;
  }

  /**
   * The live list of children with this name; it is empty when there are none.
   */
  public List<MBElement> getElementsWithName(String name)
  {
    // An empty list is stored for an unknown name, so asking for a name adds a key.
    List<MBElement> list = elements.get(name);
    if (list == null)
    {
      list = new ArrayList<MBElement>();
      elements.put(name, list);
    }
    return list;
  }

  /**
   * Adds a new, empty child element with this name and returns it.
   */
  public MBElement createElement(String name)
  {
    MBElement element = new MBElement(getDefinition().getChildDefinition(name));
    addElement(element);
    return element;
  }

  public void addElement(MBElement element)
  {
    ((MBElementContainer) element).parent = this;
    getElementsWithName(element.getDefinition().getName()).add(element);
  }

  /**
   * Removes all child elements.
   */
  public void removeAllElements()
  {
    elements.clear();
  }

  /**
   * The value at the path: an attribute value or body text (String), an element (MBElement), the
   * list of elements of a name (List), or null when an element on the way is missing. A path that
   * names a document ("Document:path") is read in that document.
   */
  @SuppressWarnings("unchecked")
  public <T> T getValueForPath(String path)
  {
    // A colon after the first character splits off a document name: "Session:Session[0]/@loggedIn"
    // loads Session and reads the rest there.
    if (path.indexOf(':') > 0)
    {
      return MBDataManagerService.getInstance().loadDocument(path.substring(0, path.indexOf(':'))).getValueForPath(path.substring(path.indexOf(':') + 1));
    }
    // "/A[0]" splits with an empty first step, which is skipped.
    String[] steps = path.split("/");
    MBElementContainer current = this;
    for (int i = 0; i < steps.length && current != null; i++)
    {
      String step = steps[i];
      if (step.length() == 0 || ".".equals(step))
      {
        continue;
      }
      if ("..".equals(step))
      {
        // A document has no parent, so ".." from it gives null and the walk returns null.
        current = current.parent;
      }
      else if (step.startsWith("@"))
      {
        // An attribute step ends the walk, and later steps are ignored; on a document it gives
        // null.
        return current instanceof MBElement ? (T) ((MBElement) current).getValueForAttribute(step.substring(1)) : null;
      }
      else if (step.endsWith("]"))
      {
        int open = step.indexOf('[');
        // An index past the end gives null; a non-number throws NumberFormatException and a
        // negative index throws from list.get.
        int index = Integer.parseInt(step.substring(open + 1, step.length() - 1));
        List<MBElement> list = current.elements.get(step.substring(0, open));
        current = list != null && index < list.size() ? list.get(index) : null;
      }
      else if (lastStep(steps, i))
      {
        // A name without an index is allowed only as the last step; it gives the live list,
        // created empty if missing.
        return (T) current.getElementsWithName(step);
      }
      else
      {
        throw new IllegalArgumentException("Path step " + step + " needs an index: " + path);
      }
    }
    // A path of only empty or "." steps returns this container.
    return (T) current;
  }

  private static boolean lastStep(String[] steps, int i)
  {
    // Trailing empty and "." steps do not count, so "Root[0]/Child/" still ends at Child.
    for (int j = i + 1; j < steps.length; j++)
    {
      if (steps[j].length() > 0 && !".".equals(steps[j]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Sets the attribute (or "@text()") at the path, creating the elements on the way.
   */
  public void setValue(String value, String path)
  {
    // "A[0]/@b" sets b on A[0]; "@b" sets b on this container, which must then be an element. With
    // no "@" the whole path is taken as the attribute name.
    int at = path.lastIndexOf("/@");
    String attribute = path.substring(at < 0 ? path.indexOf('@') + 1 : at + 2);
    MBElement element = (MBElement) createPath(at < 0 ? "" : path.substring(0, at));
    element.setAttributeValue(value, attribute);
  }

  private MBElementContainer createPath(String path)
  {
    MBElementContainer current = this;
    for (String step : path.split("/"))
    {
      if (step.length() == 0 || ".".equals(step))
      {
        continue;
      }
      if ("..".equals(step))
      {
        current = current.parent;
        continue;
      }
      int open = step.indexOf('[');
      String name = open < 0 ? step : step.substring(0, open);
      // A step without an index means index 0.
      int index = open < 0 ? 0 : Integer.parseInt(step.substring(open + 1, step.length() - 1));
      List<MBElement> list = current.getElementsWithName(name);
      // Creates elements up to the index, each with its required children; A[2] under no A creates
      // three.
      while (list.size() <= index)
      {
        current.createElement(name);
      }
      current = list.get(index);
    }
    return current;
  }

  public void setBooleanValue(boolean value, String path)
  {
    setValue(Boolean.toString(value), path);
  }

  public boolean getBooleanForPath(String path)
  {
    return Boolean.parseBoolean((String) getValueForPath(path));
  }

  /**
   * Copies the child elements of this container, deeply, into the target.
   */
  protected void copyChildrenInto(MBElementContainer target)
  {
    for (List<MBElement> list : elements.values())
    {
      for (MBElement element : list)
      {
        // Deep copies, so the target shares no elements with this container; they are added after
        // what it already holds.
        target.addElement(element.deepCopy());
      }
    }
  }
}
