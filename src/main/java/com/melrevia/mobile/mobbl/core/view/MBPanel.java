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
public class MBPanel extends MBComponent
{
  private final MBPanelDefinition definition;
  private final List<MBComponent>         children = new ArrayList<MBComponent>();
  private boolean                 diffable;
  private String                  markerPath;
  private String                  primaryPath;
  private String                  valuePath;

  /**
   * A panel of the page, which starts at the page's root path.
   */
  public MBPanel(MBPanelDefinition definition, MBDocument document, MBPage page)
  {
    // Reads the page's root path now, so setRootPath must set it before the panels are built.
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
        // A field shows this panel's element.
        add(new FieldView((MBFieldDefinition) child, document, page), path);
      }
      else if (((MBPanelDefinition) child).getPath() != null)
      {
        // An absolute path is used as it stands; otherwise "/Orders[0]" and "lines" give
        // "/Orders[0]/lines".
        String listPath = ((MBPanelDefinition) child).getPath().startsWith("/") ? ((MBPanelDefinition) child).getPath()
            : path + "/" + ((MBPanelDefinition) child).getPath();
        Object found = document.getValueForPath(listPath);
        // A list of n elements gives n panels, "…[0]" to "…[n-1]"; an empty list or a missing
        // value gives none.
        for (int i = 0; found instanceof List && i < ((List<?>) found).size(); i++)
        {
          // Passing null keeps the path that the new panel set for itself.
          add(new MBPanel((MBPanelDefinition) child, document, page, listPath + "[" + i + "]"), null);
        }
        // A text gives one panel at the parent's element, which keeps the text's path for its
        // outcome. An element at the path gives no panel.
        if (found instanceof String)
        {
          MBPanel single = new MBPanel((MBPanelDefinition) child, document, page, path);
          single.valuePath = listPath;
          add(single, null);
        }
      }
      else
      {
        // A child panel without a path shows the same element as this one.
        add(new MBPanel((MBPanelDefinition) child, document, page, path), null);
      }
    }
  }

  private void add(MBComponent part, String path)
  {
    // Path and parent are set before the diff handler sees the part, so it can read them. The
    // part's own children were added already, so the handler sees inner parts before outer ones.
    if (path != null)
    {
      part.setPath(path);
    }
    part.setParent(this);
    children.add(part);
    if (part instanceof FieldView)
    {
      MBViewBuilderFactory.getInstance().getDiffHandler().fieldAdded((FieldView) part);
    }
    else
    {
      MBViewBuilderFactory.getInstance().getDiffHandler().panelAdded((MBPanel) part);
    }
  }

  /**
   * The path that the panel's outcome passes: the path of its value, or of its element with a
   * closing "/".
   */
  public String getOutcomePath()
  {
    // An element panel at "/Orders[2]" gives "/Orders[2]/".
    return valuePath != null ? valuePath : getPath() + "/";
  }

  /**
   * The nearest panel above this one of the type, or null.
   */
  public MBPanel findParentOfType(String type)
  {
    Object parent = getParent();
    // The page, or no parent, ends the walk with null.
    while (parent instanceof MBPanel && !type.equals(((MBPanel) parent).getType()))
    {
      parent = ((MBPanel) parent).getParent();
    }
    return parent instanceof MBPanel ? (MBPanel) parent : null;
  }

  /**
   * Whether the panel's values are shown with their difference.
   */
  public boolean isDiffable()
  {
    return diffable;
  }

  public void setDiffable(boolean diffable)
  {
    this.diffable = diffable;
  }

  /**
   * The path of the value that the panel's values are compared with (the marker), or null.
   */
  public String getMarkerPath()
  {
    return markerPath;
  }

  public void setMarkerPath(String markerPath)
  {
    this.markerPath = markerPath;
  }

  /**
   * The path of the value whose difference is shown (the primary value), or null.
   */
  public String getPrimaryPath()
  {
    return primaryPath;
  }

  public void setPrimaryPath(String primaryPath)
  {
    this.primaryPath = primaryPath;
  }

  /**
   * This panel or the first panel below it of the type, or null.
   */
  public MBPanel findPanelOfType(String type)
  {
    // This panel counts too; the search then goes depth first through the children.
    if (type.equals(getType()))
    {
      return this;
    }
    for (MBComponent child : children)
    {
      MBPanel found = child instanceof MBPanel ? ((MBPanel) child).findPanelOfType(type) : null;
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
  public void setStyle(String style)
  {
    // Written to the definition, so every panel repeated from that definition gets the style.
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
  public String getStyle()
  {
    return definition.getStyle();
  }

  /**
   * The panel's type ("MATRIX", "MATRIX-ROW", ...).
   */
  public String getType()
  {
    return definition.getType();
  }

  /**
   * The mode of an editable matrix.
   */
  public String getEditMode()
  {
    return definition.getMode();
  }

  /**
   * The outcome raised when the panel is tapped, or null.
   */
  public String getOutcomeName()
  {
    return definition.getOutcomeName();
  }

  /**
   * The child panels and fields.
   */
  public List<MBComponent> getChildren()
  {
    return children;
  }

  /**
   * The child panel or field of this name, at any depth, or null.
   */
  public MBComponent findChildByName(String name)
  {
    for (MBComponent child : children)
    {
      // A panel matches by name or by type; a parent is checked before its children.
      if (name.equals(child.getName()) || name.equals(child instanceof MBPanel ? ((MBPanel) child).getType() : null))
      {
        return child;
      }
      if (child instanceof MBPanel)
      {
        MBComponent found = ((MBPanel) child).findChildByName(name);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }
}
