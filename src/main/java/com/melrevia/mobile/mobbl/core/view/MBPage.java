package com.melrevia.mobile.mobbl.core.view;

import android.view.ViewGroup;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.controller.MBViewState;
import com.melrevia.mobile.mobbl.core.controller.dialog.MBViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page: its definition, the document it shows, the dialog it is in, its panels and the view
 * controller that shows it. Outcomes raised on it carry its document and go to the application
 * controller.
 */
public class MBPage
{
  private final MBPageDefinition        definition;
  private final String                  dialogName;
  private final MBViewState             viewState;
  private final List<MBPanel>           panels = new ArrayList<MBPanel>();
  private final Map<String, List<MBValueChangeListener>> listeners = new HashMap<String, List<MBValueChangeListener>>();
  private MBDocument                    document;
  private DocumentDelta                 delta;
  private MBApplicationController       controller;
  private MBViewController              viewController;
  /**
   * Package-private so MBPanel's constructor can read it. It must hold the new path before
   * buildPanels runs.
   */
  String                                rootPath = "";

  public MBPage(MBPageDefinition definition, MBDocument document, String dialogName, MBViewState viewState)
  {
    this.definition = definition;
    this.document = document;
    this.dialogName = dialogName;
    this.viewState = viewState;
    // Built while rootPath is still "", so a new page starts at the document.
    buildPanels();
  }

  private void buildPanels()
  {
    // Cleared so a rebuild replaces the panels instead of adding to them.
    panels.clear();
    for (MBPanelDefinition panel : definition.getPanels())
    {
      MBPanel part = new MBPanel(panel, document, this);
      part.setParent(this);
      panels.add(part);
    }
  }

  /**
   * Starts the page's panels at the element at the path, when the path leads to an element of the
   * document.
   */
  public void setRootPath(String path)
  {
    // A path that is missing or leads to a list or a text is ignored, and the panels stay as they
    // are.
    if (path != null && document != null && document.getValueForPath(path) instanceof MBElement)
    {
      // Set before buildPanels, because each new top panel reads rootPath.
      rootPath = path;
      buildPanels();
    }
  }

  /**
   * The page's root path, with a closing "/".
   */
  public String getRootPath()
  {
    // "" gives "/"; "/Orders[0]" gives "/Orders[0]/".
    return rootPath + "/";
  }

  public MBPageDefinition getDefinition()
  {
    return definition;
  }

  /**
   * The name of the page.
   */
  public String getPageName()
  {
    return definition.getName();
  }

  /**
   * The title of the page, or null.
   */
  public Object getTitle()
  {
    return definition.getTitle();
  }

  public String getDialogName()
  {
    return dialogName;
  }

  public MBViewState getViewState()
  {
    return viewState;
  }

  public MBDocument getDocument()
  {
    return document;
  }

  /**
   * Shows the document: the panels are made again from it.
   */
  public void setDocument(MBDocument document)
  {
    // Listeners stay registered, because they are kept by path, not by panel.
    this.document = document;
    buildPanels();
  }

  public void setDelta(DocumentDelta delta)
  {
    this.delta = delta;
  }

  /**
   * The difference with the previous document, or null.
   */
  public DocumentDelta getDelta()
  {
    return delta;
  }

  /**
   * The panels of the page's definition.
   */
  public List<MBPanel> getPanels()
  {
    return panels;
  }

  public void setController(MBApplicationController controller)
  {
    this.controller = controller;
  }

  public MBViewController getViewController()
  {
    return viewController;
  }

  public void setViewController(MBViewController viewController)
  {
    this.viewController = viewController;
  }

  /**
   * Builds the view of the page again.
   */
  public void rebuildView()
  {
    if (viewController != null)
    {
      viewController.rebuildView();
    }
  }

  /**
   * Builds the views of the panels again into the view of the page's controller.
   */
  public void rebuildPanelViews()
  {
    // A view controller must be set, and its view must be a ViewGroup.
    MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPanelViews(this, (ViewGroup) viewController.getView());
  }

  /**
   * Shows the error.
   */
  public void handleException(Exception exception)
  {
    // Without a view controller, the error goes to the application controller.
    if (viewController != null)
    {
      viewController.handleError(exception);
    }
    else
    {
      MBApplicationController.getInstance().handleException(exception, null);
    }
  }

  public void handleOutcome(String outcomeName)
  {
    handleOutcomeWithPath(outcomeName, null);
  }

  /**
   * Handles the outcome with the page's document now, in this thread.
   */
  public void handleOutcomeNow(String outcomeName)
  {
    // Unlike handleOutcomeWithPath, this always uses the shared application controller, ignores
    // setController and carries no path.
    MBOutcome outcome = new MBOutcome(outcomeName, document);
    outcome.setDialogName(dialogName);
    MBApplicationController.getInstance().handleOutcomeNow(outcome);
  }

  /**
   * Raises the outcome with the page's document and the path, for the page's dialog.
   */
  public void handleOutcomeWithPath(String outcomeName, String path)
  {
    // A controller given by setController takes the outcome; otherwise the shared one does.
    MBOutcome outcome = new MBOutcome(outcomeName, document);
    outcome.setPath(path);
    outcome.setDialogName(dialogName);
    (controller != null ? controller : MBApplicationController.getInstance()).handleOutcome(outcome);
  }

  /**
   * The first panel of the type ("MATRIX", ...), at any depth, or null.
   */
  public MBPanel findPanelOfType(String type)
  {
    // Depth first, in panel order; the first match wins.
    for (MBPanel panel : panels)
    {
      MBPanel found = panel.findPanelOfType(type);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /**
   * Registers the listener for the values the user gives the field at the path.
   */
  public synchronized void registerValueChangeListener(MBValueChangeListener listener, String path)
  {
    // Kept per exact path string; a listener registered twice is told twice.
    if (!listeners.containsKey(path))
    {
      listeners.put(path, new ArrayList<MBValueChangeListener>());
    }
    listeners.get(path).add(listener);
  }

  /**
   * Tells the listeners of the field at the path of the value the user gave it.
   */
  public synchronized void valueChanged(String value, String path)
  {
    // A path with no listeners tells nobody. Callbacks run while holding the page's lock, which
    // registration shares.
    for (MBValueChangeListener listener : listeners.containsKey(path) ? listeners.get(path) : new ArrayList<MBValueChangeListener>())
    {
      if (listener.isObservedPath(path))
      {
        listener.onValueChanged(value, path);
      }
    }
  }

  /**
   * The first panel of the page of the type, or null.
   */
  @SuppressWarnings("unchecked")
  public <T> T getFirstChildOfType(Class<T> type)
  {
    // Only top-level panels are checked, not their children.
    for (MBPanel panel : panels)
    {
      if (type.isInstance(panel))
      {
        return (T) panel;
      }
    }
    return null;
  }

  /**
   * The first panel or field of the type with the name, at any depth, or null.
   */
  @SuppressWarnings("unchecked")
  public <T> T findViewOfType(Class<T> type, String name)
  {
    for (MBPanel panel : panels)
    {
      // For each top panel, the panel itself is checked by name, then its children at any depth by
      // name or type. A child found but of another type ends the search in that panel.
      if (type.isInstance(panel) && name.equals(panel.getName()))
      {
        return (T) panel;
      }
      MBComponent child = panel.findChildByName(name);
      if (type.isInstance(child))
      {
        return (T) child;
      }
    }
    return null;
  }
}
