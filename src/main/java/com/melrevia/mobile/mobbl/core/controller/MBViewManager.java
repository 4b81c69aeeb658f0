package com.melrevia.mobile.mobbl.core.controller;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrevia.mobile.mobbl.core.controller.dialog.DialogController;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.nativeview.NativeView;
import com.melrevia.mobile.mobbl.core.view.components.tabbar.MBTab;
import com.melrevia.mobile.mobbl.core.controller.dialog.MBViewController;
import com.melrevia.mobile.mobbl.core.view.a.MBComponentViewBuilder;
import com.melrevia.mobile.mobbl.core.view.a.MBNamedComponent;
import com.melrevia.mobile.mobbl.core.a.MBSearchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's activity: it holds the dialogs the configuration defines, shows pages in them
 * and starts the application with its initial outcomes.
 */
public class MBViewManager extends FragmentActivity
{
  /**
   * Set in onCreate and replaced whenever the activity is made again.
   */
  private static MBViewManager instance;

  private MBDialogManager      dialogs;
  private LinearLayout         tabs;
  private boolean              paused;

  public static MBViewManager getInstance()
  {
    return instance;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    // The application's onCreate runs before any activity's, so its instance is set here.
    MBApplicationController.getInstance().registerLifecycleHandler();
    // The class the property "dialogsClass" names must extend MBDialogManager.
    dialogs = (MBDialogManager) newInstance(MBProperties.getInstance().getValue("dialogsClass"));
    List<ViewGroup> containers = new ArrayList<ViewGroup>();
    for (String dialogName : MBMetadataService.getInstance().getDialogs())
    {
      List<String> groupDialogs = MBMetadataService.getInstance().getGroupDialogs(dialogName);
      // A group gets a LinearLayout, horizontal by default; each group dialog below gets weight 1
      // and width 0, so they share the width equally.
      ViewGroup container = groupDialogs.isEmpty() ? new FrameLayout(this) : new LinearLayout(this);
      dialogs.addDialog(dialogName, container);
      // Only top-level containers go to the view factory; the containers of group dialogs sit
      // inside them.
      containers.add(container);
      for (String groupDialog : groupDialogs)
      {
        FrameLayout groupContainer = new FrameLayout(this);
        dialogs.addDialog(groupDialog, groupContainer, dialogName);
        container.addView(groupContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
      }
    }
    MBComponentViewBuilder viewFactory = (MBComponentViewBuilder) newInstance(MBProperties.getInstance().getValue("viewFactoryClass"));
    LinearLayout content = new LinearLayout(this);
    content.setOrientation(LinearLayout.VERTICAL);
    // The tab bar comes first, so it is above the dialogs.
    content.addView(tabs = new LinearLayout(this));
    for (final String dialogName : MBMetadataService.getInstance().getDialogs())
    {
      String title = MBMetadataService.getInstance().getDialogAttribute(dialogName, "title");
      // Only dialogs with a title get a tab. Its tag, the dialog name, is what selectTab and
      // onBackPressed look for.
      if (title != null)
      {
        MBTab tab = new MBTab(this);
        tab.setText(MBLocalizationService.getInstance().getText(title));
        tab.setTag(dialogName);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            showDialog(dialogName);
          }
        });
        MBViewBuilderFactory.getInstance().getStyleHandler().styleTab(tab);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      }
    }
    // A height of 0 with weight 1 fills the space below the tabs.
    content.addView(viewFactory.buildComponentView(new MBNamedComponent("MBViewManager"), containers), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(content);
    // Last, because the first outcomes show pages in dialogs that must exist by then.
    MBApplicationController.getInstance().startApplication();
  }

  private static Object newInstance(String className)
  {
    try
    {
      return Class.forName(className).newInstance();
    }
    catch (Exception ex)
    {
      throw new IllegalStateException(className, ex);
    }
  }

  /**
   * The dialogs.
   */
  public MBDialogManager getDialogManager()
  {
    return dialogs;
  }

  /**
   * Shows the page in its dialog, with a new view controller of the class its definition names and
   * the page's name as the argument "id", under which the application keeps the page; a dialog
   * controller shows the page over the screen.
   */
  void showPage(MBPage page)
  {
    String className = page.getDefinition().getControllerClass();
    // A definition without a controller class gets a plain MBViewController.
    Object made = newInstance(className == null ? MBViewController.class.getName() : className);
    if (made instanceof DialogController)
    {
      ((DialogController) made).show(page, this);
      return;
    }
    MBViewController controller = (MBViewController) made;
    Bundle arguments = new Bundle();
    arguments.putString("id", page.getPageName());
    // A later page of the same name replaces this one under the key.
    MBApplicationController.getInstance().storePage(page.getPageName(), page);
    controller.attach(page, dialogs, arguments);
    dialogs.show(controller, page.getDialogName(), LayoutInflater.from(this));
  }

  /**
   * Lays out and draws the view of the page again.
   */
  public void refreshView(MBPage page)
  {
    // Without a controller or a view there is nothing to refresh.
    final MBViewController controller = page.getViewController();
    if (controller != null && controller.getView() != null)
    {
      runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          controller.getView().requestLayout();
          controller.getView().invalidate();
        }
      });
    }
  }

  /**
   * A search of the platform's search dialog, with the settings of the search in its app data: a
   * typed query raises the search's normal result outcome, a picked suggestion (its data is the
   * path of the instrument found) the progressive one with the path and the search's "searchPath";
   * both with the document of what the query finds.
   */
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    final Bundle search = intent.getBundleExtra(SearchManager.APP_DATA);
    final String query = intent.getStringExtra(SearchManager.QUERY);
    // Intents without app data or query are ignored.
    if (search == null || query == null)
    {
      return;
    }
    final boolean typed = Intent.ACTION_SEARCH.equals(intent.getAction());
    // The two are joined with nothing between: data "a" and searchPath "/b" give "a/b".
    final String path = typed ? null : intent.getDataString() + search.getString("searchPath");
    // The search runs off the UI thread; its outcome is then handled on yet another thread.
    new Thread("search")
    {
      @Override
      public void run()
      {
        // The outcome is made before the try so that an error can name it.
        MBOutcome outcome = new MBOutcome(search.getString(typed ? "searchResultNormal" : "searchResultProgressive"), null);
        try
        {
          outcome.setDocument(((MBSearchRequest) newInstance(MBProperties.getInstance().getValue("searchRequestClass"))).search(query));
          outcome.setPath(path);
          MBApplicationController.getInstance().handleOutcome(outcome);
        }
        catch (Exception e)
        {
          MBApplicationController.getInstance().handleException(e, outcome);
        }
      }
    }.start();
  }

  /**
   * Shows the dialog of a tab, with the outcome of its definition raised again, so that its first
   * page shows what holds now.
   */
  public void showDialog(String dialogName)
  {
    String outcome = MBMetadataService.getInstance().getDialogAttribute(dialogName, "outcome");
    if (outcome != null)
    {
      MBOutcome first = new MBOutcome(outcome, null);
      first.setDialogName(dialogName);
      MBApplicationController.getInstance().handleOutcome(first);
    }
    dialogs.activate(dialogName);
    selectTab(dialogName);
  }

  private void selectTab(String dialogName)
  {
    for (int i = 0; i < tabs.getChildCount(); i++)
    {
      tabs.getChildAt(i).setSelected(dialogName.equals(tabs.getChildAt(i).getTag()));
    }
  }

  /**
   * Closes the dialog: its pages are taken off.
   */
  public void closeDialog(final String dialogName)
  {
    // Posted because callers may be on background threads; a name that is not a dialog is ignored.
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (dialogs.hasDialog(dialogName))
        {
          dialogs.close(dialogName);
        }
      }
    });
  }

  /**
   * Closes the keyboard that the view is typed in.
   */
  public void hideKeyboard(View view)
  {
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * The name of the active dialog.
   */
  public String getActiveDialogName()
  {
    return dialogs.getActiveDialogName();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    return dialogs.interceptTouchEvent(event) || super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onSearchRequested()
  {
    return dialogs.startSearch();
  }

  /**
   * A key that the page on top takes does nothing else.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    MBViewController top = top();
    // && binds tighter than ||: super sees the key only when the top page does not take it.
    return top != null && top.consumesKey(keyCode) || super.onKeyDown(keyCode, event);
  }

  /**
   * The activity is kept when the device turns (the manifest's configChanges): the page on top of
   * each dialog that is seen adapts itself.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    for (MBViewController top : dialogs.shown())
    {
      top.onConfigurationChanged(newConfig);
    }
  }

  /**
   * Back shows the page below in the active dialog; on the only page of a dialog without a tab of
   * its own, the dialog that was active before it, with its tab; else the app is left.
   */
  @Override
  public void onBackPressed()
  {
    if (dialogs.back(LayoutInflater.from(this)))
    {
      return;
    }
    // Only a dialog without a tab goes back to the one before it; on a tabbed dialog, back leaves
    // the app.
    if (tabs.findViewWithTag(dialogs.getActiveDialogName()) == null && dialogs.backToPrevious())
    {
      selectTab(dialogs.getActiveDialogName());
      return;
    }
    super.onBackPressed();
  }

  /**
   * The controller of the page on top of the active dialog, or null.
   */
  private MBViewController top()
  {
    return dialogs.getTopController(dialogs.getActiveDialogName());
  }

  /**
   * The page on top, when its controller handles the back key itself, else null.
   */
  public NativeView getActiveNativeView()
  {
    MBViewController top = top();
    return top instanceof NativeView ? (NativeView) top : null;
  }

  /**
   * The activity is resumed: so is the page on top, paused before.
   */
  public void resumeActivePage()
  {
    MBViewController top = top();
    // Only after pauseActivePage: showTop already resumed a page that is new, and resuming it
    // again would do so twice.
    if (paused && top != null)
    {
      top.onResume();
    }
    paused = false;
  }

  /**
   * The activity is paused: so is the page on top.
   */
  public void pauseActivePage()
  {
    paused = true;
    MBViewController top = top();
    if (top != null)
    {
      top.onPause();
    }
  }
}
