package com.melrevia.mobile.mobbl.core.controller.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBDialogManager;
import com.melrevia.mobile.mobbl.core.services.MBService;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.MBValuesController;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;

import java.util.List;

/**
 * The view controller of a page: it builds the page's view and is told when the page is created,
 * shown, left, paused and destroyed. The dialogs controller it belongs to shows its view.
 */
public class MBViewController
{
  private MBPage    page;
  private MBDialogManager parentController;
  private Bundle    arguments;
  private View      view;
  private boolean   refreshEnabled;

  /**
   * Joins the controller to its page and to the dialogs controller that shows it.
   */
  public final void attach(MBPage page, MBDialogManager parentController, Bundle arguments)
  {
    this.page = page;
    this.parentController = parentController;
    this.arguments = arguments;
    // The page is told its controller, so the page can reach it back.
    page.setViewController(this);
  }

  public MBPage getPage()
  {
    return page;
  }

  public MBDialogManager getParentController()
  {
    return parentController;
  }

  public FragmentActivity getActivity()
  {
    // May be null when no view manager is running, as rebuildView and the progress indicator
    // check.
    return MBViewManager.getInstance();
  }

  public Resources getResources()
  {
    return MBApplicationController.getInstance().getResources();
  }

  public Bundle getArguments()
  {
    return arguments;
  }

  public void startActivity(Intent intent)
  {
    getActivity().startActivity(intent);
  }

  /**
   * The view this controller built, or null before it is shown.
   */
  public View getView()
  {
    return view;
  }

  /**
   * The header in the view, or null.
   */
  public MBHeader findHeader(View view)
  {
    // Depth first, so the first header met in child order wins; a null view gives null.
    if (view instanceof MBHeader)
    {
      return (MBHeader) view;
    }
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        MBHeader header = findHeader(((ViewGroup) view).getChildAt(i));
        if (header != null)
        {
          return header;
        }
      }
    }
    return null;
  }

  /**
   * The header of the controller's view.
   */
  public MBHeader getHeader()
  {
    return findHeader(view);
  }

  /**
   * Called when the page is to be shown again from its document; transientUpdate when only its
   * values changed.
   */
  public void postRefresh(boolean transientUpdate)
  {
  }

  /**
   * Shows the page's values again, later, on the UI thread.
   */
  public void refreshTitleAsync(boolean updateModel)
  {
  }

  /**
   * Reads the page's arguments, once the controller is made and before its view is built.
   */
  public void readExtras(Bundle extras)
  {
  }

  /**
   * Called with the page's arguments each time its view is put on the screen.
   */
  public void restoreState(Bundle savedState)
  {
  }

  /**
   * Called once the controller is made, after onCreate.
   */
  public void onControllerCreated(Bundle savedInstanceState)
  {
  }

  /**
   * Takes the controller that works on the page's values; the page view controller itself needs
   * nothing more from it.
   */
  public void setValuesController(MBValuesController controller)
  {
  }

  /**
   * Registers the panel whose values a refresh changes; the page view is built anew on a change,
   * so it needs nothing more of it.
   */
  public void registerPanel(MBPanel panel)
  {
  }

  /**
   * Makes the view the one the controller shows.
   */
  public void setupView(ViewGroup view)
  {
    this.view = view;
  }

  /**
   * The scroll view that holds the content of the page view.
   */
  public ScrollView getContentScrollView(ViewGroup pageView)
  {
    // Null when no view carries the tag; the view that does must be a ScrollView for the cast.
    return (ScrollView) pageView.findViewWithTag("PAGE-CONTENT-VIEW");
  }

  /**
   * Builds the view when the controller is shown the first time.
   */
  public final View buildView(LayoutInflater inflater)
  {
    // Built only once; later calls return the same view, so a new one needs rebuildView.
    if (view == null)
    {
      // There is no container here, and the page's arguments stand in for the saved state.
      view = onCreateView(inflater, null, arguments);
    }
    return view;
  }

  /**
   * The view of the controller.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return createView(inflater);
  }

  /**
   * The view of the page, built from its definition.
   */
  protected ViewGroup createView(LayoutInflater inflater)
  {
    return MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPageView(page, page.getViewState());
  }

  /**
   * Builds the view again and puts it where the old one was.
   */
  public void rebuildView()
  {
    final MBViewManager viewManager = MBViewManager.getInstance();
    // Nothing to replace before the first build or without a running activity.
    if (viewManager == null || view == null)
    {
      return;
    }
    // Views may only be changed on the UI thread, and the caller may be on any thread.
    viewManager.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Read inside the runnable, so the view current at run time is the one replaced.
        View old = view;
        ViewGroup container = (ViewGroup) old.getParent();
        view = onCreateView(LayoutInflater.from(viewManager), container, arguments);
        // A view not yet attached is only swapped in the field; the next buildView returns the new
        // one.
        if (container != null)
        {
          // The new view takes the old one's index, so its siblings keep their order.
          int index = container.indexOfChild(old);
          container.removeView(old);
          container.addView(view, index);
        }
      }
    });
  }

  public void onCreate(Bundle savedInstanceState)
  {
  }

  public void onStart()
  {
  }

  public void onResume()
  {
  }

  public void onPause()
  {
  }

  public void onDestroy()
  {
  }

  /**
   * Called when the page is shown in its dialog; it shows its document again when refreshing is
   * enabled.
   */
  public void handleOnWindowActivated()
  {
    // Off by default, so showing the page again keeps its current view.
    if (refreshEnabled)
    {
      onRefresh(false);
    }
  }

  public void setRefreshEnabled(boolean refreshEnabled)
  {
    this.refreshEnabled = refreshEnabled;
  }

  /**
   * Called when the controller's view is put on the screen.
   */
  public void onViewShown()
  {
  }

  /**
   * Called when the controller's view is taken off the screen.
   */
  public void onViewHidden()
  {
  }

  /**
   * Whether the controller took the back key; otherwise the page below is shown.
   */
  public boolean onBackPressed()
  {
    return false;
  }

  /**
   * Whether the controller takes the key, so that nothing else acts on it.
   */
  public boolean consumesKey(int keyCode)
  {
    return false;
  }

  /**
   * Called when the page is left.
   */
  public void handleOnLeavingWindow()
  {
  }

  /**
   * Called after the page was shown, when its services are processed.
   */
  public void onServicesProcessed()
  {
  }

  /**
   * Shows the page's document again.
   */
  public void onRefresh(boolean reset)
  {
    // reset is not used here; every refresh builds the view anew.
    rebuildView();
  }

  /**
   * The user asked for the page to be refreshed.
   */
  public void onRefreshRequested(boolean forceReload)
  {
    // forceReload is passed on as the reset of onRefresh.
    onRefresh(forceReload);
  }

  /**
   * Whether the controller adapted itself to the new configuration.
   */
  public boolean onConfigurationChanged(Configuration newConfig)
  {
    return false;
  }

  public void handleError(Exception exception)
  {
    MBApplicationController.getInstance().handleException(exception, null);
  }

  public boolean hasServices()
  {
    // Asks the application controller on every call; nothing is cached here.
    return !getServices().isEmpty();
  }

  /**
   * The services registered for the page.
   */
  public List<MBService> getServices()
  {
    // Keyed on the page name, so attach must have been called first.
    return MBApplicationController.getInstance().getServices(page.getPageName());
  }
}
