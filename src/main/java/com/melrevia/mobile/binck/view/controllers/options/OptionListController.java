/*
 * Shows call and put option matrices for an underlying stock in a segmented control, with the
 * stock's symbol and price as the header title. readExtras copies the page document and caches the
 * underlying id and the option id strings. Each refresh requests real-time quotes for the
 * underlying plus the ids of the selected segment. applyUpdate merges the returned prices into a
 * copy of the document and hands it back on the request; handleUpdate installs a request's
 * document and rebuilds the page when its delta has changes. After a change,
 * updateViewsInBackground posts a runnable that resets the title and rebuilds both matrices.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlBar;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlContainer;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.view.a.MBPanelViewBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionListController extends AutoRefreshController implements View.OnClickListener {

  private String underlyingStockId = null;
  /**
   * This holds the fund list sent in the quote request, not the header text; it is rebuilt on
   * every refresh.
   */
  private StringBuffer title = null;
  /**
   * Read in readExtras; the string for the selected segment is appended to the request's fund
   * list.
   */
  private String callStockIds = null;
  private String putStockIds = null;
  /**
   * Package-visible so that OptionListRefreshRunnable can set the title and remove the refresh
   * button.
   */
  MBHeader header = null;
  private ViewStyles styler = null;
  /**
   * Null until onCreateView finds a SEGMENTEDCONTROL panel. Segment 0 is calls and segment 1 is
   * puts, both here and in rebuildMatrices.
   */
  MBSegmentedControlContainer segmentedControl = null;
  private boolean pendingRefresh;

  @Override
  public final void refreshDataInBackground() {
    // The fund list always starts with the underlying id; without a control bar only that id is
    // requested.
    title = new StringBuffer(underlyingStockId);

    String optionTypeSelected = null;
    if (segmentedControl != null) {
      MBSegmentedControlBar bar = segmentedControl.getSegmentedControlBar();
      if (bar != null) {
        int i = bar.getSelectedIndex();
        if (i == 0) {
          // The comma is added only before ids, for example "X, id1,id2".
          title.append(StringUtil.isBlank(callStockIds) ? "" : ", " + callStockIds);
          optionTypeSelected = "CallOption";
        } else {
          title.append(StringUtil.isBlank(putStockIds) ? "" : ", " + putStockIds);
          optionTypeSelected = "PutOption";
        }
      }
    }
    // Stored in the page document so that applyUpdate knows which option list to update; the value
    // is null when there is no selection bar.
    getPage().getDocument().setValue(optionTypeSelected, "/OptionSelection[0]/@optionTypeSelected");

    // Request quotes for the underlying stock and the selected options
    MBDocument requestDocument = Operation.koersenGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(title.toString(), "fondsen", requestDocument);
    MBRequestUtil.INSTANCE.setBooleanParameter(false, "dieptevanboek", requestDocument);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", requestDocument);

    // The response is loaded on this background thread, and updateDocument's result tells
    // updateViewsInBackground whether anything changed.
    pendingRefresh = updateDocument(MBDataManagerService.getInstance().loadDocument("EXT-KoersenGetResponse", requestDocument));
  }

  @Override
  protected final void updateViewsInBackground() {
    super.updateViewsInBackground();
    if (pendingRefresh) {
      refreshTitleAsync(false);
    }
  }

  /**
   * Returns the symbol followed by the locale-formatted underlying value in parentheses. When the
   * symbol has no text it returns an empty string, so the value is never shown on its own.
   */
  final String buildTitle() {
    String underlyingStockValue = (String) getPage().getDocument().getValueForPath("/OptionSelection[0]/@underlyingStockValue");
    String underlyingStockSymbol = (String) getPage().getDocument().getValueForPath("/OptionSelection[0]/@underlyingStockSymbol");
    final String formattedStockValue =
      StringUtil.hasText(underlyingStockSymbol) ? "" + underlyingStockSymbol + " (" + StringUtil.formatPrice(MBLocalizationService.getInstance().getLocale(),
                                                                                                                underlyingStockValue) + ")" : "";
    return formattedStockValue;
  }

  // Builds the call and put matrices and shows them in the segmented control's scroll views
  static void rebuildMatrices(OptionListController controller) {
    MBPanelViewBuilder factory = MBViewBuilderFactory.getInstance().getPanelViewBuilder();
    MBPanel call = (MBPanel) controller.getPage().findViewOfType(MBPanel.class, "MATRIX_CALL");
    MBPanel put = (MBPanel) controller.getPage().findViewOfType(MBPanel.class, "MATRIX_PUT");
    // The panel views are built on the calling thread; only the swap into the scroll views is
    // posted to the UI thread.
    ViewGroup parsedCall = factory.buildPanelView(call);
    ViewGroup parsedPut = factory.buildPanelView(put);

    ScrollView callScroll = (ScrollView) controller.segmentedControl.getSegmentViews().get(0);
    ScrollView putScroll = (ScrollView) controller.segmentedControl.getSegmentViews().get(1);

    controller.getActivity().runOnUiThread(new UpdateMatrixRunnable(controller, callScroll, parsedCall, putScroll, parsedPut));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.styler = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();
    // Builds the full page from its definition, unlike the detail page, which starts from an empty
    // view.
    ViewGroup pageView = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPageView(getPage(), getPage().getViewState());

    // The segmented control may be absent; refreshDataInBackground then treats the selection as
    // missing.
    MBPanel ps = (MBPanel) getPage().findViewOfType(MBPanel.class, "SEGMENTEDCONTROL");
    if (ps != null) {
      segmentedControl = (MBSegmentedControlContainer) ps.getView();
    }

    header = (MBHeader) pageView.findViewWithTag("PAGE-CONTENT-HEADER-VIEW");

    header.getTitleView().setText(buildTitle());

    // A manual refresh button appears only on phones with auto refresh off;
    // OptionListRefreshRunnable removes it later if auto refresh is turned on.
    if (!DeviceUtil.isTablet()) {
      if (!isAutoRefreshEnabled()) {
        ImageButton refreshButton = new ImageButton(header.getContext());
        refreshButton.setTag("option_list_refresh");
        refreshButton.setOnClickListener(this);
        styler.styleImageButton(refreshButton, "UTILITY_REFRESH");
        header.addRightButton(refreshButton);
      }
    }

    String tokenSource = MBLocalizationService.getInstance().getText("SourceMorningstar");

    // Wraps the page with a localized source attribution label.
    return ViewStyles.wrapWithLabel(tokenSource, pageView);
  }

  /**
   * Merges a quote response into a deep copy of the page document. A Laatste quote for the
   * underlying stock sets underlyingStockValue. Any other quote is matched by Fondsid to an option
   * of the selected type: Bied, Laat, Laatste and VorigSlot prices go to bid, ask, last and
   * lastClose, and Verschil sets difference from Price and differencePercentage from Pricedate.
   * The copy, and a delta against the unchanged current document, are put back on the request.
   */
  @Override
  protected final boolean applyUpdate(RefreshRequest update) {
    MBDocument koersenGetResponse = update.getDocument();

    MBDocument diff = getPage().getDocument().deepCopy();
    String optionStockId = (String) getPage().getDocument().getValueForPath("OptionSelection[0]/@underlyingStockId");
    String optionType = (String) getPage().getDocument().getValueForPath("/OptionSelection[0]/@optionTypeSelected");

    ArrayList quoteIds = (ArrayList) koersenGetResponse.getValueForPath("/EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote");
    Iterator i = quoteIds.iterator();
    while (i.hasNext()) {
      MBElement quote = (MBElement) i.next();
      String stockId = quote.getValueForAttribute("Fondsid");
      // Quotes for the underlying that are not Laatste fall into the else branch and are matched
      // against the options like any other id.
      if (optionStockId.equals(stockId) && "Laatste".equals(quote.getValueForAttribute("Soort"))) {
        diff.setValue(quote.getValueForAttribute("Price"), "OptionSelection[0]/@underlyingStockValue");
      } else {
        // Looks at the element with this "Fondsid"
        String fondsId = quote.getValueForAttribute("Fondsid");

        // Find the option with this stock id
        ArrayList options = (ArrayList) diff.getValueForPath("OptionSelection[0]/" + optionType);
        // A linear search in which the first option with an equal stockId wins.
        Iterator j = options.iterator();
        MBElement option = null;
        while (j.hasNext()) {
          MBElement test = (MBElement) j.next();
          String testStockId = test.getValueForAttribute("stockId");
          if (fondsId.equals(testStockId)) {
            option = test;
            break;
          }
        }

        // Quotes with no matching option, or of another Soort, change nothing.
        if (option != null) {
          if (quote.getValueForAttribute("Soort").equals("Bied")) {
            option.setAttributeValue(quote.getValueForAttribute("Price"), "bid");
          }
          if (quote.getValueForAttribute("Soort").equals("Laat")) {
            option.setAttributeValue(quote.getValueForAttribute("Price"), "ask");
          }
          if (quote.getValueForAttribute("Soort").equals("Laatste")) {
            option.setAttributeValue(quote.getValueForAttribute("Price"), "last");
          }
          if (quote.getValueForAttribute("Soort").equals("VorigSlot")) {
            option.setAttributeValue(quote.getValueForAttribute("Price"), "lastClose");
          }
          if (quote.getValueForAttribute("Soort").equals("Verschil")) {
            String difference = quote.getValueForAttribute("Price");
            String differencePercentage = quote.getValueForAttribute("Pricedate");
            option.setAttributeValue(difference, "difference");
            option.setAttributeValue(differencePercentage, "differencePercentage");
          }
        }
      }
    }

    // Hand the updated document and a model built on it back to the request
    DocumentDelta modelUpdate = new DocumentDelta(diff, getPage().getDocument());
    update.setModel(modelUpdate);
    update.setDocument(diff);

    return true;
  }

  /**
   * Posts the title and matrix refresh to the UI thread, and does nothing while the controller has
   * no activity.
   */
  @Override
  public final void refreshTitleAsync(final boolean updateModel) {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new OptionListRefreshRunnable(this));
    }
  }

  /**
   * Installs the request's delta and document and calls super; unlike the detail controller, it
   * writes no cached identifiers back. The page is rebuilt, and true returned, only when the delta
   * has changes.
   */
  @Override
  public final boolean handleUpdate(RefreshRequest request) {
    DocumentDelta model = request.getModel();
    getPage().setDelta(model);
    getPage().setDocument(request.getDocument());

    super.handleUpdate(request);

    if (model.hasChanges()) {
      getPage().rebuildView();
      return true;
    }

    return false;
  }

  @Override
  public final void readExtras(final Bundle extra) {
    super.readExtras(extra);

    // The page works on its own deep copy, so refresh edits do not reach the document it was
    // opened with.
    MBDocument document = getPage().getDocument().deepCopy();

    getPage().setDocument(document);

    underlyingStockId = (String) getPage().getDocument().getValueForPath("OptionSelection[0]/@underlyingStockId");
    callStockIds  = (String) getPage().getDocument().getValueForPath("OptionSelection[0]/@callStockIDs");
    putStockIds   = (String) getPage().getDocument().getValueForPath("OptionSelection[0]/@putStockIDs");
  }

  @Override
  public void onClick(View view) {
    // The refresh button is the only view given this listener, so every click means refresh now.
    refreshNow();
  }
}
