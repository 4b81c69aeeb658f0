/*
 * Builds a home screen whose title bar holds a login/logout button and a refresh button. Below the
 * title bar is a view pager with a page indicator, and the pager is filled from a settings
 * document. createView requests that document asynchronously. onDocumentRetrieved stores the
 * result, or onDocumentError reloads the stored copy, and both pass it to onSettingsLoaded, which
 * either refreshes the current page or starts HomeDetailLoadCallback to build the pages. The
 * package's helper classes share the package-private fields titleCache, titleView, viewPager,
 * indicatorBar and homeIndices. Each auto refresh tick calls refreshDataInBackground to load data
 * and updateViewsInBackground to redraw, and both choose their action from the refresh count.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.exceptions.BinckTimeoutFault;
import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.view.components.ButtonFactory;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.home.detail.HomeDetailController;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBDocumentLoadCallback;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBRefreshableService;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBCirclePageIndicatorBar;
import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.view.components.MBContentPagerAdapter;

import java.util.List;

/**
 * Home screen that shows one detail page per configured home index in a view pager, with a title bar holding the
 * login and refresh buttons.
 */
public class HomeController extends AutoRefreshController implements ViewPager.OnPageChangeListener {

  /**
   * Page titles keyed by pager index. onSettingsLoaded creates it, and the load, populate and
   * refresh callbacks fill it. It stays null until settings with at least one home index arrive.
   */
  SparseArray titleCache;
  TextView titleView;
  ViewPager viewPager;
  MBCirclePageIndicatorBar indicatorBar;
  /**
   * Elements read from the settings document, one per pager page in the same order.
   */
  List homeIndices;

  /**
   * Holds the login and refresh buttons; updateViewsInBackground looks up the refresh button here
   * by its BUTTON-REFRESH tag.
   */
  private RelativeLayout buttonContainer;
  private Button loginButton;

  /**
   * Returns null while the adapter has no pages, which is the case until HomeDetailLoadCallback
   * adds page 0.
   */
  private HomeDetailController currentDetailController() {
    MBContentPagerAdapter pagerAdapter = (MBContentPagerAdapter)viewPager.getAdapter();
    int currentPage = viewPager.getCurrentItem();

    HomeDetailController detailController = null;

    if (pagerAdapter.getCount() > 0) {
      detailController = (HomeDetailController)pagerAdapter.getController(currentPage);
    }
    return detailController;
  }

  
  /**
   * Static so that UiRefreshRunnable can call it with the flag stored in its callback.
   */
  static void setControllerVisible(HomeDetailController detailController, boolean visible) {
    if (visible) {
      detailController.rebuildLayout();
    } else {
      detailController.rebuildLayoutPeriodically();
    }
  }

  /**
   * A null controller, as before any page exists, does nothing. The thread is always started with
   * visible true, so it calls loadHomeData(true) and the page is later redrawn through
   * rebuildLayout.
   */
  private void refreshController(HomeDetailController detailController, boolean visible) {
    if (detailController != null) {
      MBProgressIndicator progressHandle = MBProgressIndicator.show(MBIndicatorType.indeterminate);
      new HomeDetailRefreshCallback(this, getPage(), detailController, true, progressHandle).start();
    }
  }

  /**
   * Falls back to the localized Moment... text for an index with no cached title, for example a
   * page whose controller gave a blank title.
   */
  String getTitle(int newIndex) {
    // lookup the title
    String title = (String)titleCache.get(newIndex);
    if (title == null) {
      title = MBLocalizationService.getInstance().getText("Moment...");
    }
    return title;
  }

  /**
   * Runs on both the success and the error path of the settings load. If pages already exist, only
   * the current page is refreshed. Otherwise the indices are read and, if there are any, the cache
   * is sized, the indicator is updated on the UI thread and page 0 is loaded in the background.
   */
  private void onSettingsLoaded(MBDocument pid) {
    if (viewPager.getAdapter().getCount() > 0) {
      // the binding was already loaded, this means that we need to refresh
      refreshController(currentDetailController(), true);

    } else {
      // we need to setup the binding
      MBContentPagerAdapter pagerAdapter = (MBContentPagerAdapter)viewPager.getAdapter();

      // indices
      homeIndices = pid.getValueForPath("/EXT-GebruikersInstellingenGetResult[0]/Homeindices[0]/"
          + "EXTGebruikersInstellingenGetReplyHomeindicesHomeindex");
      // With no indices, setup is skipped: titleCache stays null and the pager stays empty.
      if (CollectionUtil.isNotEmpty(homeIndices)) {
        titleCache = new SparseArray(homeIndices.size());

        // Runs on the UI thread because it touches views, and only after homeIndices is set,
        // because it reads its size.
        getActivity().runOnUiThread(new IndicatorUpdateCallback(this, getPage()));

        // populate with the first master
        HomeDetailLoadCallback loadCallback = new HomeDetailLoadCallback(this, getPage(), pagerAdapter);
        loadCallback.start();
      }
    }

  }

  @Override
  protected void refreshDataInBackground() {
    super.refreshDataInBackground();

    // We do not cache the current controller, always fetch it at the time of refresh:
    HomeDetailController detailController = currentDetailController();
    if (detailController != null) {
      // Schedule, with one tick every 15 s: the first tick loads fully, every 22nd tick does a
      // partial load (only when logged in), every 20th a full load, every 4th a load with false,
      // and every other tick a partial load. The order matters: tick 44 matches 22 before 4, and
      // tick 40 matches 20 before 4.
      if (getRefreshCount() == 0) {
        detailController.loadHomeData(true);
      } else if (getRefreshCount() % 22 == 0) {
        // When logged out, ticks 22, 44 and so on load nothing at all, because the later branches
        // are never tried.
        if (MBSession.getInstance().isLoggedIn()) {
          detailController.loadStockData();
        }
      } else if (getRefreshCount() % 20 == 0) {
        detailController.loadHomeData(true);
      } else if (getRefreshCount() % 4 == 0) {
        detailController.loadHomeData(false);
      } else if (getRefreshCount() % 1 == 0) {
        // n % 1 is always 0, so this branch takes every tick no earlier branch took, for example
        // ticks 1, 2, 3 and 5.
        detailController.loadStockData();
      }
    }
  }

  @Override
  protected void updateViewsInBackground() {

    // With no parent controller, the whole update is skipped, including the base class call.
    SearchPageController searchController = (SearchPageController)getParentController();
    if (searchController != null) {
      super.updateViewsInBackground();

      HomeDetailController detailController = currentDetailController();
      if (detailController != null) {
        boolean showLoader = true;
        boolean showCache = !MBSession.getInstance().isLoggedIn();
        // When not logged in (showCache), or on the first tick, the page is always fully redrawn.
        if (showCache || (!showCache && getRefreshCount() == 0)) {
          setControllerVisible(detailController, true);
        } else if (!showCache) {
          if (getRefreshCount() % 22 == 0) {
            // Ticks 22, 44 and so on rebuild but keep the chart, matching the stock-only load on
            // those ticks.
            detailController.rebuildLayoutKeepChart();
          } else if (getRefreshCount() % 20 == 0) {
            // showCache is false here, so the argument is !showLoader, which is false, and the
            // page goes to rebuildLayoutPeriodically. Ticks 20 and 4 therefore redraw the same
            // way.
            setControllerVisible(detailController, showCache ? showLoader : !showLoader);
          } else if (getRefreshCount() % 4 == 0) {
            setControllerVisible(detailController, showCache ? showLoader : !showLoader);
          } else if (getRefreshCount() % 1 == 0) {
            detailController.rebuildLayoutKeepChart();
          }
        }
      }
      // While auto refresh is on, the button reads as logout and the manual refresh button is
      // hidden; otherwise it reads as login and the refresh button shows.
      loginButton.setText(isAutoRefreshEnabled() ? MBLocalizationService.getInstance().getText("HomeScreenLogoutButton") : MBLocalizationService.getInstance().getText("HomeScreenLoginButton"));
      View refreshButton = buttonContainer.findViewWithTag("BUTTON-REFRESH");
      refreshButton.setVisibility(isAutoRefreshEnabled() ? View.GONE : View.VISIBLE);

      searchController.showDelayedQuotesNotice();
    }
  }

  @Override
  protected long getRefreshInterval() {
    // With one tick per interval, tick 4 falls 60 s after tick 0 and tick 20 falls five minutes
    // after it.
    return 15 * 1000;
  }

  @Override
  public void onResume() {
    // Forces an immediate refresh once for each pending HTTP request that is not up to date, before
    // the base class resumes.
    if (hasServices()) {
      // Services that are not MBRefreshableService are skipped; two stale services cause two
      // refreshNow calls.
      for (MBService request : (List<MBService>)getServices()) {
        if (request instanceof MBRefreshableService) {
          MBRefreshableService httpRequest = (MBRefreshableService)request;
          if (!(httpRequest.isUpToDate())) {
            refreshNow();
          }
        }
      }
    }
    super.onResume();
  }

  @Override
  public ViewGroup createView(LayoutInflater inflater) {

    markDataChanged(true);

    ViewGroup layout = null;

    // Covers only the building of the views and is dismissed in finally even if building throws.
    // The settings load below uses its own handle, which goes to the load callback.
    MBProgressIndicator progressHandle = MBProgressIndicator.show(MBIndicatorType.indeterminate);
    try {
      MBStyleHandler viewBuilder = MBViewBuilderFactory.getInstance().getStyleHandler();

      Context context = MBApplicationController.getInstance().getBaseContext();

      layout = new FrameLayout(context);
      layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

      indicatorBar = new MBCirclePageIndicatorBar(context);
      indicatorBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
      viewBuilder.styleCirclePageIndicatorBar(indicatorBar);

      // content view
      LinearLayout contentView = new LinearLayout(context);
      contentView.setOrientation(LinearLayout.VERTICAL);
      contentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
      viewBuilder.styleBackground((View) contentView);

      // title / header bar
      RelativeLayout titleView = new RelativeLayout(context);
      viewBuilder.styleTitleBarLayout(titleView);
      titleView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_VERTICAL);

      // The local RelativeLayout named titleView shadows the field here, so this.titleView is
      // needed to reach the TextView.
      this.titleView = new TextView(context);
      this.titleView.setText(MBLocalizationService.getInstance().getText("Moment..."));
      this.titleView.setLayoutParams(params);
      viewBuilder.styleHeaderTitle(this.titleView);
      titleView.addView(this.titleView);

      // Button 1 - refresh
      buttonContainer = new RelativeLayout(context);
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      buttonContainer.setLayoutParams(buttonParams);

      ImageButton refreshButton = ButtonFactory.createRefreshButton(MBApplicationController.getInstance().getBaseContext(), isAutoRefreshEnabled());
      refreshButton.setOnClickListener(new RefreshButtonListener(this));
      // The login button is placed LEFT_OF the refresh button by this id, so the id must be set
      // before loginParams reads it.
      refreshButton.setId(ViewIdGenerator.next());

      // Button 2 - login
      loginButton = new Button(context);
      loginButton.setSingleLine();
      
      String buttonId = isAutoRefreshEnabled() ? "HomeScreenLogoutButton" : "HomeScreenLoginButton";
      loginButton.setText(MBLocalizationService.getInstance().getText(buttonId));

      RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      loginParams.addRule(RelativeLayout.LEFT_OF, refreshButton.getId());
      loginButton.setLayoutParams(loginParams);

      loginButton.setOnClickListener(new LoginButtonListener(this));
      viewBuilder.styleButton(loginButton, "UTILITY");

      buttonContainer.addView(loginButton);
      buttonContainer.addView(refreshButton);
      titleView.addView(buttonContainer);

      contentView.addView(titleView);

      // pager
      MBContentPagerAdapter pagerAdapter = new MBContentPagerAdapter();
      viewPager = new ViewPager(context);
      viewPager.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

      // The controller itself listens for page changes; pages are added to the still-empty adapter
      // later by the load and populate callbacks.
      viewPager.setOnPageChangeListener(this);
      viewPager.setAdapter(pagerAdapter);
      contentView.addView(viewPager);

      // Add views
      layout.addView(contentView);
      layout.addView(indicatorBar);

      // Load settings
      MBProgressIndicator indicesLoadHandle = MBProgressIndicator.show(MBIndicatorType.indeterminate);
      // The result comes back in onDocumentRetrieved or onDocumentError on this controller, after
      // createView has already returned the layout with an empty pager.
      MBDocument doc = Operation.gebruikersInstellingenGet.createRequest();

      MBDataManagerService.getInstance().loadDocumentAsync("EXT-GebruikersInstellingenGetResponse", doc, new MBDocumentLoadCallback(this, indicesLoadHandle));
    } finally {
      progressHandle.dismiss();
    }

    return layout;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void handleError(Exception e) {
    // Only a timeout fault stops auto refresh, shows the delayed quotes notice and requests a
    // refresh. Errors from these steps are logged, so the base handler still runs for every error.
    if (e instanceof BinckTimeoutFault) {
      try {
        stopAutorefreshing();
        SearchPageController searchController = (SearchPageController)getParentController();
        searchController.showDelayedQuotesNotice();
        refreshNow();
      } catch (Exception e1) {
        Log.e("MOBBL", e1.getMessage(), e1);
      }
    }
    super.handleError(e);
  }

  public void navigate(String outcome) {
    navigate(outcome, null);
  }

  /**
   * Puts the current page's document on the page before handling the outcome, so the outcome sees
   * that page's data. There must be at least one page, because currentController is null
   * otherwise.
   */
  public void navigate(String outcome, String stepId) {
    HomeDetailController currentController = currentDetailController();
    getPage().setDocument(currentController.getDocument());
    if (stepId == null) {
      getPage().handleOutcome(outcome);
    } else {
      getPage().handleOutcomeWithPath(outcome, stepId);
    }
  }

  @Override
  public void onPageSelected(int newIndex) {
    MBProgressIndicator progressHandle = MBProgressIndicator.show(MBIndicatorType.indeterminate);
    try {
      // update title
      titleView.setText(getTitle(newIndex));

      indicatorBar.setActiveIndicator(newIndex);

      // Selecting a page reloads it in the background. The indicator above is dismissed as soon as
      // this method returns.
      refreshController(currentDetailController(), true);
    } finally {
      progressHandle.dismiss();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onDocumentRetrieved(MBDocument document) {
    // Storing through the file data handler uses the same handler that onDocumentError reads from
    // when a later request fails.
    document.getDefinition().setDataHandler("MBFileDataHandler");

    MBDataManagerService.getInstance().storeDocument(document);
    onSettingsLoaded(document);
  }

  @Override
  public void onDocumentError(Exception e) {
    // Uses the file handler so the load reads the copy that onDocumentRetrieved stored earlier.
    MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-GebruikersInstellingenGetResponse").setDataHandler("MBFileDataHandler");

    MBDocument pid = MBDataManagerService.getInstance().loadDocument("EXT-GebruikersInstellingenGetResponse");
    onSettingsLoaded(pid);
  }

  @Override
  public void onRefreshRequested(boolean forceReload) {
    refreshNow();
  }

  @Override
  public boolean onConfigurationChanged(Configuration newConfig) {
    HomeDetailController detailController = currentDetailController();
    if (detailController != null) {
      // Only the page on screen is rebuilt; other pages are left as they are.
      detailController.rebuildLayout();
    }
    return true;
  }

}
