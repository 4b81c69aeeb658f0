/*
 * Dialog manager that adds search launching, info bar handling and touch forwarding.
 * configureSearch sets the outcome, page, result outcomes and path prefix that startSearch later
 * reads. startSearch builds the search page, stores it with the application controller and posts
 * the actual start to the UI thread. The info bar view is looked up once by tag and cached, and
 * both info bar methods change it only inside UI-thread runnables.
 */
package com.melrevia.mobile.binck.search;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.BinckSession;
import com.melrevia.mobile.binck.view.components.BinckInfoBar;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBPageFactory;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.controller.MBViewState;
import com.melrevia.mobile.mobbl.core.controller.MBDialogManager;

import java.util.List;

public final class SearchPageController extends MBDialogManager
{
  /**
   * Cached after the first successful lookup; while no view carries the tag it stays null and is
   * looked up again on the next call.
   */
  private BinckInfoBar infoBar;
  /**
   * Defaults used by startSearch until configureSearch replaces them.
   */
  private String      searchActionOutcome        = "OUTCOME-SearchAction";
  private String      normalSearchResult         = "OUTCOME-page_search_cis_name";
  private String      progressiveSearchResult    = "OUTCOME-select_search_result";

  private String      searchPage                 = "PAGE-page_search_cis_name";

  /**
   * Path prefix passed to the search in the bundle; it is empty until configured.
   */
  private String      searchPath                 = "";

  
  
  /**
   * Returns the infoBar.
   * 
   * @return the infoBar
   */
  public BinckInfoBar getInfoBar()
  {
    if (infoBar == null)
    {
      infoBar = (BinckInfoBar) MBViewManager.getInstance().getWindow().getDecorView().findViewWithTag("BINCK-INFOBAR");
    }
    
    return infoBar;
  }

  /**
   * Hides the info bar on the pages that should not show it and shows it on all others.
   */
  public void updateInfoBarVisibility(final String infoBarText)
  {
    final BinckInfoBar infoBar = getInfoBar();
    if (infoBar != null)
    {
      MBViewManager.getInstance().runOnUiThread(new Runnable()
        {
         
          @Override
          public void run()
          {
            boolean tablet = DeviceUtil.isTablet();

            // disclaimer, stock order and accounts summary only hide the info bar when not on a tablet
            boolean hidden = !tablet && infoBarText.contains("PAGE-page_disclaimer") || infoBarText.contains("PAGE-page_disclaimer_info")
                             || !tablet && infoBarText.contains("PAGE-page_stock_order") || infoBarText.contains("PAGE-page_info")
                             || infoBarText.contains("PAGE-page_info_important_messages") || infoBarText.contains("PAGE-page_build_environment")
                             || !tablet && infoBarText.contains("PAGE-page_accounts_summary");
        
            infoBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
          }
        });
    }
  }

  public void configureSearch(String actionOutcome, String page, String resultNormal, String resultProgressive, String prefix)
  {
    searchActionOutcome = actionOutcome;
    searchPage = page;
    normalSearchResult = resultNormal;
    progressiveSearchResult = resultProgressive;
    searchPath = prefix;
  }

  @Override
  public boolean interceptTouchEvent(MotionEvent event)
  {
    // Pass touches on to the auto refresh controllers
    final List<AutoRefreshController> controllers = getControllersOfType(AutoRefreshController.class);
    if (!controllers.isEmpty())
    {
      for (AutoRefreshController controller : controllers)
      {
        controller.onTouchEvent(event);
      }
    }
    
    // The controllers see every touch, but whether it is intercepted is still decided by the
    // superclass.
    return super.interceptTouchEvent(event);
  }

  public void showDelayedQuotesNotice()
  {
    if (getInfoBar() != null)
    {
      // Uses the session's info bar text and falls back to the localized default when that text is
      // null. The text is read here on the calling thread, and only the view update runs on the UI
      // thread.
      final String text = ((BinckSession)MBSession.getInstance()).getInfoBarText() == null ? MBLocalizationService.getInstance().getText("Vertraagde koersen") : ((BinckSession)MBSession.getInstance()).getInfoBarText();
      MBViewManager.getInstance().runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            getInfoBar().getStatusText().setText(text);
          }
        });
    }
  }

  @Override
  public boolean startSearch()
  {
    // Accounts of type 5 get no search
    if (MBSession.getInstance().isLoggedIn() && "5".equals(MBSession.getInstance().getDocument().getValueForPath("Session[0]/@accountType")))
    {
      return false;
    }

    MBPageDefinition definition = MBMetadataService.getInstance().getPageDefinition(searchPage);
    MBDocument doc = new MBDocument(MBMetadataService.getInstance().getDefinitionForDocumentName(definition.getDocumentName()));
    MBPage newState = MBPageFactory.getInstance().createPage(definition, doc, null, MBViewState.MBViewStatePlain);

    newState.setController(MBApplicationController.getInstance());

    // Stored under the outcome and page names joined with no separator, which with the defaults
    // gives OUTCOME-SearchActionPAGE-page_search_cis_name.
    MBApplicationController.getInstance().storePage(searchActionOutcome + searchPage, newState);

    // Carries the result outcomes and path prefix to the search under fixed keys.
    Bundle bundle = new Bundle();
    bundle.putString("searchResultNormal", normalSearchResult);
    bundle.putString("searchResultProgressive", progressiveSearchResult);
    bundle.putString("searchPath", searchPath);

    MBViewManager.getInstance().runOnUiThread(new StartSearchTask(newState, bundle));

    // true is returned right after posting, before the search has actually started.
    return true;
  }

  /**
   * Task actually starting the search
   */
  private final class StartSearchTask extends MBThread
  {
    private final Bundle            searchBundle;
    
    public StartSearchTask(MBPage view, Bundle bundle)
    {
      // The page goes to the MBThread base, and this task keeps only the bundle for its run.
      super(view);
      searchBundle = bundle;
    }
    
    @Override
    public void runMethod()
    {
      MBViewManager.getInstance().startSearch(null, false, searchBundle, false);
    }
  }

}
