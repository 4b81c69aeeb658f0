package com.melrevia.mobile.mobbl.core.controller;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.mobbl.core.controller.dialog.MBViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The dialogs of the application: each shows the view of the controller on top of its stack of
 * pages. One dialog is active at a time.
 */
public class MBDialogManager
{
  /**
   * Linked maps keep the dialogs in the order they were added; activate and shown go through them
   * in that order.
   */
  private final Map<String, ViewGroup> containers = new LinkedHashMap<String, ViewGroup>();
  private final Map<String, List<MBViewController>>   stacks     = new LinkedHashMap<String, List<MBViewController>>();
  /**
   * Only dialogs added with a group have an entry; the value is the group's name.
   */
  private final Map<String, String>    groups     = new HashMap<String, String>();
  /**
   * Most recent first; activate removes a name before pushing it, so each name is there once.
   */
  private final LinkedList<String>     previous   = new LinkedList<String>();
  private String                       activeDialog;

  /**
   * Adds a dialog that shows its pages in the container.
   */
  public final void addDialog(String dialogName, ViewGroup container)
  {
    containers.put(dialogName, container);
    stacks.put(dialogName, new ArrayList<MBViewController>());
    if (activeDialog == null)
    {
      // The first dialog added stays active until another is activated.
      activeDialog = dialogName;
    }
  }

  /**
   * Adds a dialog of the group: it is seen, beside the group's other dialogs, while the group is
   * active.
   */
  public final void addDialog(String dialogName, ViewGroup container, String groupName)
  {
    addDialog(dialogName, container);
    // activate makes the group's name the active one, so this dialog is seen with the group.
    groups.put(dialogName, groupName);
  }

  public final boolean hasDialog(String dialogName)
  {
    return containers.containsKey(dialogName);
  }

  /**
   * Shows the controller on top of its dialog's stack and makes that dialog the active one.
   */
  public final void show(MBViewController controller, String dialogName, LayoutInflater inflater)
  {
    // The dialog must have been added, or the stack is null.
    List<MBViewController> stack = stacks.get(dialogName);
    for (int i = 0; i < stack.size(); i++)
    {
      // Matching is by page name. Everything from the match up is destroyed, which also ends the
      // loop, as i then equals the size.
      if (stack.get(i).getPage().getPageName().equals(controller.getPage().getPageName()))
      {
        // Showing a page that is already in the dialog goes back to it, as a new page.
        while (stack.size() > i)
        {
          remove(stack);
        }
      }
    }
    if (!stack.isEmpty())
    {
      // The old top is told it is left and hidden, but is neither paused nor destroyed; it stays
      // on the stack.
      stack.get(stack.size() - 1).handleOnLeavingWindow();
      stack.get(stack.size() - 1).onViewHidden();
    }
    stack.add(controller);
    // These steps come before showTop's start, resume and shown, in the order of a fragment's life
    // cycle.
    controller.onCreate(controller.getArguments());
    controller.readExtras(controller.getArguments());
    controller.onControllerCreated(controller.getArguments());
    showTop(dialogName, inflater);
  }

  private void showTop(String dialogName, LayoutInflater inflater)
  {
    List<MBViewController> stack = stacks.get(dialogName);
    MBViewController top = stack.get(stack.size() - 1);
    ViewGroup container = containers.get(dialogName);
    container.removeAllViews();
    View view = top.buildView(inflater);
    // A view a controller kept from an earlier showing may still have a parent, and addView throws
    // when a view already has one.
    if (view.getParent() instanceof ViewGroup)
    {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    container.addView(view);
    top.restoreState(top.getArguments());
    activate(dialogName);
    top.onStart();
    top.onResume();
    top.onViewShown();
    top.handleOnWindowActivated();
  }

  private static void remove(List<MBViewController> stack)
  {
    MBViewController removed = stack.remove(stack.size() - 1);
    removed.handleOnLeavingWindow();
    removed.onViewHidden();
    removed.onPause();
    removed.onDestroy();
  }

  /**
   * Makes the dialog, or the group it is in, the one that is seen; the one seen before is
   * remembered.
   */
  public final void activate(String dialogName)
  {
    String next = groups.containsKey(dialogName) ? groups.get(dialogName) : dialogName;
    if (!next.equals(activeDialog))
    {
      // A name is pushed only when the active dialog changes, so activating the active dialog
      // again leaves the history as it is.
      previous.remove(activeDialog);
      previous.push(activeDialog);
    }
    activeDialog = next;
    for (Map.Entry<String, ViewGroup> container : containers.entrySet())
    {
      // A container is seen when it is the active one or in the active group: with group "main"
      // holding "left" and "right", activating "left" shows "main", "left" and "right".
      container.getValue().setVisibility(container.getKey().equals(activeDialog) || activeDialog.equals(groups.get(container.getKey())) ? View.VISIBLE
          : View.GONE);
    }
  }

  /**
   * Takes the pages off the dialog.
   */
  public final void close(String dialogName)
  {
    List<MBViewController> stack = stacks.get(dialogName);
    while (!stack.isEmpty())
    {
      remove(stack);
    }
    containers.get(dialogName).removeAllViews();
  }

  /**
   * Lets the top page of the active dialog take the back key, or else takes it off and shows the
   * one below it; false when there is none below it.
   */
  public final boolean back(LayoutInflater inflater)
  {
    List<MBViewController> stack = stacks.get(activeDialog);
    // The top page gets the back key first.
    if (stack != null && !stack.isEmpty() && stack.get(stack.size() - 1).onBackPressed())
    {
      return true;
    }
    // Back never takes off the last page of a dialog; the caller decides what happens then.
    if (stack == null || stack.size() < 2)
    {
      return false;
    }
    remove(stack);
    showTop(activeDialog, inflater);
    return true;
  }

  /**
   * Takes the pages off the active dialog and shows the dialog that was active before it again;
   * false when there is none.
   */
  public final boolean backToPrevious()
  {
    if (previous.isEmpty())
    {
      return false;
    }
    String closed = activeDialog;
    close(closed);
    activate(previous.pop());
    // activate has pushed the closed dialog; it is removed so that back never returns to it.
    previous.remove(closed);
    return true;
  }

  /**
   * The name of the active dialog.
   */
  public String getActiveDialogName()
  {
    return activeDialog;
  }

  /**
   * The controller on top of the dialog, or null.
   */
  public MBViewController getTopController(String dialogName)
  {
    List<MBViewController> stack = stacks.get(dialogName);
    return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  /**
   * The controllers on top of the dialogs that are seen.
   */
  public final List<MBViewController> shown()
  {
    List<MBViewController> result = new ArrayList<MBViewController>();
    for (String dialogName : containers.keySet())
    {
      MBViewController top = getTopController(dialogName);
      // Hidden dialogs are left out, so only what is on screen is returned.
      if (containers.get(dialogName).getVisibility() == View.VISIBLE && top != null)
      {
        result.add(top);
      }
    }
    return result;
  }

  /**
   * The controllers of all dialogs.
   */
  public List<MBViewController> getAllControllers()
  {
    List<MBViewController> result = new ArrayList<MBViewController>();
    for (List<MBViewController> stack : stacks.values())
    {
      result.addAll(stack);
    }
    return result;
  }

  /**
   * The controllers of the type.
   */
  @SuppressWarnings("unchecked")
  public <T> List<T> getControllersOfType(Class<T> type)
  {
    List<T> result = new ArrayList<T>();
    for (MBViewController controller : getAllControllers())
    {
      if (type.isInstance(controller))
      {
        result.add((T) controller);
      }
    }
    return result;
  }

  /**
   * Sees a touch before the views do; true when it is consumed.
   */
  public boolean interceptTouchEvent(MotionEvent event)
  {
    // Nothing is consumed here; the class the property "dialogsClass" names may override this.
    return false;
  }

  /**
   * Starts a search; false when there is none.
   */
  public boolean startSearch()
  {
    // No search here; the class the property "dialogsClass" names may override this.
    return false;
  }
}
