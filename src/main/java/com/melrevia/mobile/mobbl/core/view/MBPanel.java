package com.melrevia.mobile.mobbl.core.view;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of a page: its definition, and its child panels and fields, which show the same
 * document; the diff handler sees each child as it is added and may mark the panel diffable, with
 * the paths of its marker and primary values.
 */
public class MBPanel extends c_2
{
  private final MBPanelDefinition definition;
  private final List<c_2>         children = new ArrayList<c_2>();
  private boolean                 diffable;
  private String                  markerPath;
  private String                  primaryPath;
  private String                  valuePath;

  /**
   * A panel of the page, which starts at the page's root path.
   */
  public MBPanel(MBPanelDefinition definition, MBDocument document, MBPage page)
  {
    this(definition, document, page, page.rootPath);
  }

  /**
   * The panel shows the element at the path ("" for the document). A child panel with a path
   * repeats for each element of the list at that path, absolute or relative to its parent's
   * element; a path to a value makes one panel, whose fields start at its parent's element and
   * whose outcome passes that path.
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
          MBPanel single = new MBPanel((MBPanelDefinition) child, document, page, path);
          single.valuePath = listPath;
          add(single, null);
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
    if (part instanceof FieldView)
    {
      MBViewBuilderFactory.getInstance().getDiffHandler().a((FieldView) part);
    }
    else
    {
      MBViewBuilderFactory.getInstance().getDiffHandler().a((MBPanel) part);
    }
  }

  /**
   * The path that the panel's outcome passes: the path of its value, or of its element with a
   * closing "/".
   */
  public String getOutcomePath()
  {
    return valuePath != null ? valuePath : getPath() + "/";
  }

  /**
   * The nearest panel above this one of the type, or null.
   */
  public MBPanel h(String type)
  {
    Object parent = d();
    while (parent instanceof MBPanel && !type.equals(((MBPanel) parent).p()))
    {
      parent = ((MBPanel) parent).d();
    }
    return parent instanceof MBPanel ? (MBPanel) parent : null;
  }

  /**
   * Whether the panel's values are shown with their difference.
   */
  public boolean H()
  {
    return diffable;
  }

  public void b(boolean diffable)
  {
    this.diffable = diffable;
  }

  /**
   * The path of the value that the panel's values are compared with (the marker), or null.
   */
  public String I()
  {
    return markerPath;
  }

  public void k(String markerPath)
  {
    this.markerPath = markerPath;
  }

  /**
   * The path of the value whose difference is shown (the primary value), or null.
   */
  public String J()
  {
    return primaryPath;
  }

  public void l(String primaryPath)
  {
    this.primaryPath = primaryPath;
  }

  /**
   * This panel or the first panel below it of the type, or null.
   */
  public MBPanel g(String type)
  {
    if (type.equals(p()))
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
   * The panel's style.
   */
  public String e()
  {
    return definition.getStyle();
  }

  /**
   * The panel's type ("MATRIX", "MATRIX-ROW", ...).
   */
  public String p()
  {
    return definition.getType();
  }

  /**
   * The mode of an editable matrix.
   */
  public String F()
  {
    return definition.getMode();
  }

  /**
   * The outcome raised when the panel is tapped, or null.
   */
  public String E()
  {
    return definition.getOutcomeName();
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
      if (name.equals(child.getName()) || name.equals(child instanceof MBPanel ? ((MBPanel) child).p() : null))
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
