package com.melrevia.mobile.mobbl.core.view;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of a page: its definition, and its child panels and fields, which show the same
 * document.
 */
public class MBPanel extends c_2
{
  private final MBPanelDefinition definition;
  private final List<c_2>         children = new ArrayList<c_2>();

  public MBPanel(MBPanelDefinition definition, MBDocument document, MBPage page)
  {
    this(definition, document, page, "");
  }

  /**
   * A child panel with a path repeats for each element of the list at that path, absolute or
   * relative to its parent's element; a path to a value makes one panel, whose outcome passes it.
   */
  private MBPanel(MBPanelDefinition definition, MBDocument document, MBPage page, String path)
  {
    super(document, page);
    this.definition = definition;
    setPath(path);
    for (Object child : definition.getChildren())
    {
      if (child instanceof MBFieldDefinition)
      {
        add(new FieldView((MBFieldDefinition) child, document, page), path);
      }
      else if (((MBPanelDefinition) child).getPath() != null)
      {
        String listPath = ((MBPanelDefinition) child).getPath().startsWith("/") ? ((MBPanelDefinition) child).getPath()
            : path + "/" + ((MBPanelDefinition) child).getPath();
        Object found = document.getValueForPath(listPath);
        for (int i = 0; found instanceof List && i < ((List<?>) found).size(); i++)
        {
          add(new MBPanel((MBPanelDefinition) child, document, page, listPath + "[" + i + "]"), null);
        }
        if (found instanceof String)
        {
          add(new MBPanel((MBPanelDefinition) child, document, page, listPath), null);
        }
      }
      else
      {
        add(new MBPanel((MBPanelDefinition) child, document, page, path), null);
      }
    }
  }

  private void add(c_2 part, String path)
  {
    if (path != null)
    {
      part.setPath(path);
    }
    part.setParent(this);
    children.add(part);
  }

  /**
   * This panel or the first panel below it of the type, or null.
   */
  public MBPanel g(String type)
  {
    if (type.equals(e()))
    {
      return this;
    }
    for (c_2 child : children)
    {
      MBPanel found = child instanceof MBPanel ? ((MBPanel) child).g(type) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /**
   * Gives the panel the style.
   */
  public void c(String style)
  {
    definition.setStyle(style);
  }

  public MBPanelDefinition getDefinition()
  {
    return definition;
  }

  @Override
  public String getName()
  {
    return definition.getName();
  }

  /**
   * The panel's type ("MATRIX", "MATRIX-ROW", ...).
   */
  public String e()
  {
    return definition.getType();
  }

  /**
   * The child panels and fields.
   */
  public List<c_2> q()
  {
    return children;
  }

  /**
   * The child panel or field of this name, at any depth, or null.
   */
  public c_2 findChildByName(String name)
  {
    for (c_2 child : children)
    {
      if (name.equals(child.getName()) || name.equals(child instanceof MBPanel ? ((MBPanel) child).e() : null))
      {
        return child;
      }
      if (child instanceof MBPanel)
      {
        c_2 found = ((MBPanel) child).findChildByName(name);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }
}
