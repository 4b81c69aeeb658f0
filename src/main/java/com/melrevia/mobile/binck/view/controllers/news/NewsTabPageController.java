/*
 * Loads news headers for the news tab and drives the detail pane from them. When logged in,
 * onResume requests up to 50 headers from the current date. onDocumentRetrieved counts the
 * headers, normalizes their titles, sets the page document and calls refreshNews. refreshNews
 * opens the first item once per load cycle while logged in; when logged out, it closes the split
 * detail dialog and resets the count and flag.
 */
package com.melrevia.mobile.binck.view.controllers.news;

import android.os.Bundle;
import android.util.Log;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBDocumentLoadCallback;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.Date;
import java.util.List;

/**
 * Controller for the news tab: it loads the news headers and, when the session is logged in, opens the
 * first item in the detail pane once per load cycle.
 */
public class NewsTabPageController extends DefaultRefreshController {

  /**
   * Once set, later refreshes do not reopen the first item until resetState clears the flag.
   */
  private boolean newsDetailOpened = false;
  /**
   * Header count from the last retrieved document; zero means there is nothing to open.
   */
  private int newsCount = 0;

  /**
   * *******************************************************************************************
   * LOADING
   * *******************************************************************************************
   */

  private void resetState() {
    newsDetailOpened = false;
    newsCount = 0;
  }

  /**
   * onRefreshRequested(true) runs first in every case. Example: logged in, 12 headers and nothing
   * opened, header 0 opens and the flag is set, so a second call opens nothing. Logged out with 12
   * headers, the dialog closes and the state resets.
   */
  private void refreshNews() {
    onRefreshRequested(true);
    if (MBSession.getInstance().isLoggedIn()) {
      if (!newsDetailOpened) {
        if (newsCount > 0) {
          // open the first news item
          getPage().handleOutcomeWithPath("OUTCOME-page_news_detail",
            "/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader[0]/@NieuwsberichtId");

          if (newsCount > 0) {
            newsDetailOpened = true;
          }

        }

      }
    } else {
      if (newsCount > 0) {
        MBViewManager.getInstance().closeDialog("DIALOG-split_news_right");
      }
      resetState();
    }
  }

  @Override
  public void onResume() {
    Log.d("MOBBL", "NewsTabPageController.handleOnWindowActivated");
    super.onResume();

        // The header request only goes out when the session is logged in; otherwise the existing state is
        // only refreshed.
        if (MBSession.getInstance().isLoggedIn()) {
          MBProgressIndicator progress = MBProgressIndicator.show(MBIndicatorType.activity);
          MBDocument doc = Operation.nieuwsHeadersGet.createRequest();
          MBRequestUtil.INSTANCE.setParameter(DateUtil.formatRequestDate(new Date()), "datum_vanaf", doc);
          MBRequestUtil.INSTANCE.setParameter("50", "aantal_resultaten", doc);

          // The response goes to onDocumentRetrieved; onDocumentError does nothing, so a failed
          // load leaves the state and page unchanged.
          MBDataManagerService.getInstance().loadDocumentAsync("EXT-NieuwsHeadersGetResponse", doc, new MBDocumentLoadCallback(this, progress));
        } else {
          refreshNews();
        }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    resetState();
  }

  @Override
  public void onDocumentRetrieved(MBDocument document) {
    if (document.getElements().size() > 0) {
      // The count is also written back into the document as Aantal; for example, 12 headers give
      // Aantal 12.
      List<MBElement> headers = document.getValueForPath("/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader");
      newsCount = headers.size();
      document.setValue(Integer.toString(newsCount), "/EXT-NieuwsHeadersGetResult[0]/@Aantal");

      // loop is each header's position, so its normalized title goes back to the matching indexed
      // path.
      int loop = 0;
      for (MBElement header : headers) {
        document
            .setValue(TextUtil.normalize(header.getValueForAttribute("Titel")), "/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader["
            + loop + "]/@Titel");
        loop++;
      }

    } else {
      // An empty response still gets a result element with Aantal 0, so the same path exists as
      // for a filled response.
      document.createElement("EXT-NieuwsHeadersGetResult").setAttributeValue("0", "Aantal");
      newsCount = 0;
    }

    // Set before refreshNews, so the detail outcome's path resolves against these headers.
    getPage().setDocument(document);
    refreshNews();
  }

  @Override
  public void onDocumentError(Exception e) {
  }

}
