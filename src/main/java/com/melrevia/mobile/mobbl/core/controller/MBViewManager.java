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
import com.melrevia.mobile.mobbl.core.controller.dialog.c;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.a.e;
import com.melrevia.mobile.mobbl.core.view.a.f;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.nativeview.NativeView;
import com.melrevia.mobile.mobbl.core.view.components.tabbar.MBTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's activity: it holds the dialogs the configuration defines, shows pages in them
 * and starts the application with its initial outcomes.
 */
public class MBViewManager extends FragmentActivity
{
  private static MBViewManager instance;

  private s                    dialogs;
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
    MBApplicationController.getInstance().registerLifecycleHandler();
    dialogs = (s) newInstance(MBProperties.getInstance().getValue("dialogsClass"));
    List<ViewGroup> containers = new ArrayList<ViewGroup>();
    for (String dialogName : MBMetadataService.getInstance().getDialogs())
    {
      List<String> groupDialogs = MBMetadataService.getInstance().getGroupDialogs(dialogName);
      ViewGroup container = groupDialogs.isEmpty() ? new FrameLayout(this) : new LinearLayout(this);
      dialogs.addDialog(dialogName, container);
      containers.add(container);
      for (String groupDialog : groupDialogs)
      {
        FrameLayout groupContainer = new FrameLayout(this);
        dialogs.addDialog(groupDialog, groupContainer, dialogName);
        container.addView(groupContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
      }
    }
    e viewFactory = (e) newInstance(MBProperties.getInstance().getValue("viewFactoryClass"));
    LinearLayout content = new LinearLayout(this);
    content.setOrientation(LinearLayout.VERTICAL);
    content.addView(tabs = new LinearLayout(this));
    for (final String dialogName : MBMetadataService.getInstance().getDialogs())
    {
      String title = MBMetadataService.getInstance().getDialogAttribute(dialogName, "title");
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
    content.addView(viewFactory.a(new f("MBViewManager"), containers), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(content);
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
  public s t()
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
    Object made = newInstance(className == null ? c.class.getName() : className);
    if (made instanceof DialogController)
    {
      ((DialogController) made).show(page, this);
      return;
    }
    c controller = (c) made;
    Bundle arguments = new Bundle();
    arguments.putString("id", page.n());
    MBApplicationController.getInstance().a(page.n(), page);
    controller.attach(page, dialogs, arguments);
    dialogs.show(controller, page.getDialogName(), LayoutInflater.from(this));
  }

  /**
   * Lays out and draws the view of the page again.
   */
  public void refreshView(MBPage page)
  {
    final c controller = page.getViewController();
    if (controller != null && controller.Y() != null)
    {
      runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          controller.Y().requestLayout();
          controller.Y().invalidate();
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
    if (search == null || query == null)
    {
      return;
    }
    final boolean typed = Intent.ACTION_SEARCH.equals(intent.getAction());
    final String path = typed ? null : intent.getDataString() + search.getString("searchPath");
    new Thread("search")
    {
      @Override
      public void run()
      {
        MBOutcome outcome = new MBOutcome(search.getString(typed ? "searchResultNormal" : "searchResultProgressive"), null);
        try
        {
          outcome.setDocument(((com.melrevia.mobile.mobbl.core.a.b) newInstance(MBProperties.getInstance().getValue("searchRequestClass"))).a(query));
          outcome.setPath(path);
          MBApplicationController.getInstance().b(outcome);
        }
        catch (Exception e)
        {
          MBApplicationController.getInstance().a(e, outcome);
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
      first.c(dialogName);
      MBApplicationController.getInstance().b(first);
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
  public void e(final String dialogName)
  {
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
  public void b(View view)
  {
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * The name of the active dialog.
   */
  public String m()
  {
    return dialogs.l();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    return dialogs.a(event) || super.dispatchTouchEvent(event);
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
    c top = top();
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
    for (c top : dialogs.shown())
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
    if (tabs.findViewWithTag(dialogs.l()) == null && dialogs.backToPrevious())
    {
      selectTab(dialogs.l());
      return;
    }
    super.onBackPressed();
  }

  /**
   * The controller of the page on top of the active dialog, or null.
   */
  private c top()
  {
    return dialogs.c(dialogs.l());
  }

  /**
   * The page on top, when its controller handles the back key itself, else null.
   */
  public NativeView getActiveNativeView()
  {
    c top = top();
    return top instanceof NativeView ? (NativeView) top : null;
  }

  /**
   * The activity is resumed: so is the page on top, paused before.
   */
  public void A()
  {
    c top = top();
    if (paused && top != null)
    {
      top.onResume();
    }
    paused = false;
  }

  /**
   * The activity is paused: so is the page on top.
   */
  public void B()
  {
    paused = true;
    c top = top();
    if (top != null)
    {
      top.onPause();
    }
  }
}
