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
      else if (isRepeated((MBPanelDefinition) child))
      {
        List<?> elements = document.getValueForPath(((MBPanelDefinition) child).getPath());
        for (int i = 0; i < elements.size(); i++)
        {
          add(new MBPanel((MBPanelDefinition) child, document, page, ((MBPanelDefinition) child).getPath() + "[" + i + "]"), null);
        }
      }
      else
      {
        add(new MBPanel((MBPanelDefinition) child, document, page, path), null);
      }
    }
  }

  /**
   * A row of the configuration repeats for each element of the list at its path.
   */
  private static boolean isRepeated(MBPanelDefinition definition)
  {
    return "MATRIX-ROW".equals(definition.getType()) && definition.getPath() != null && definition.getPath().startsWith("/");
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
