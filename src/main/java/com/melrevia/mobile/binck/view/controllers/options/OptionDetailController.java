/*
 * Shows one option's detail page: a bar with buy, sell and favourites buttons sits above a scroll
 * view holding the page's first panel, its second panel and a generated matrix row for the
 * underlying stock. onCreate caches identifiers from the quote result document, and onCreateView
 * builds the layout. On auto refresh, refreshDataInBackground reloads the document and
 * updateViewsInBackground rebuilds the scroll content when the data changed. handleUpdate writes
 * the cached identifiers back into each new document, so the paths read by onClick and by the
 * underlying-stock row still resolve.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;

import java.util.List;

public class OptionDetailController extends AutoRefreshController implements View.OnClickListener, DocumentCallback {

  /**
   * Set by refreshDataInBackground from the result of updateDocument, and read and cleared by
   * updateViewsInBackground; it is the only link between the two steps.
   */
  private boolean pendingRefresh;

  @Override
  protected final void refreshDataInBackground() {
    super.refreshDataInBackground();
    // The boolean returned by updateDocument for the reloaded document decides whether the next
    // view update rebuilds the content.
    pendingRefresh = updateDocument(getPage().getDocument().reload());
  }

  @Override
  protected final void updateViewsInBackground() {
    super.updateViewsInBackground();
    if (pendingRefresh) {
      // A null result means the page has no panels, and the current content is then left as it is.
      ViewGroup headerLabel = blockThreadOnTouch();
      if (headerLabel != null) {
        // onCreateView adds this button only when auto refresh is off, so it is removed once auto
        // refresh has been turned on.
        if (!DeviceUtil.isTablet() && isAutoRefreshEnabled()) {
          header.removeViewWithTag("option_detail_refresh");
        }

        // The content is replaced wholesale, in the same order onCreateView uses: the header panel
        // first, then the quote panels.
        contentLayout.removeAllViews();
        contentLayout.addView(headerLabel);
        addQuotePanels(contentLayout);
      }
      // The flag is cleared even when no header could be built, so another refresh has to report a
      // change before the content is rebuilt.
      pendingRefresh = false;
    }
  }

  /**
   * Builds a fresh view for the page's first panel, which serves as the top of the scroll content;
   * it returns null when the page has no panels.
   */
  private ViewGroup blockThreadOnTouch() {
    ViewGroup headerLabel = null;
    List panels = getPage().getPanels();
    if (panels.size() > 0) {
      MBPanel headerPanel = (MBPanel) panels.get(0);
      headerLabel = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(headerPanel);
    }
    return headerLabel;
  }

  /**
   * The vertical layout inside the scroll view; it is created in onCreateView and emptied and
   * refilled by updateViewsInBackground.
   */
  private LinearLayout contentLayout = null;
  private MBHeader header = null;
  private ViewStyles styler = null;

  /**
   * Label for the underlying-stock row, built in onCreate. The four identifier fields below are
   * read once from the result document, and handleUpdate copies them into every replacement
   * document.
   */
  private String underlyingStockLabel = null;
  private String underlyingStockId = null;
  private String stockId = null;
  private String stockDescription = null;
  private String currencyCode = null;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    styler = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();
    // The page starts out empty, and its default content view is swapped for the custom layout
    // built below.
    ViewGroup pageView = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildEmptyPageView(getPage(), getPage().getViewState());
    header = (MBHeader) pageView.findViewWithTag("PAGE-CONTENT-HEADER-VIEW");

    // The refresh button is added only on phones with auto refresh off; its tag is what onClick
    // and the later removal look for.
    if (!DeviceUtil.isTablet()) {
      if (!isAutoRefreshEnabled()) {
        ImageButton refreshButton = new ImageButton(header.getContext());
        refreshButton.setTag("option_detail_refresh");
        refreshButton.setOnClickListener(this);
        styler.styleImageButton(refreshButton, "UTILITY_REFRESH");
        header.addRightButton(refreshButton);
      }
    }

    View defaultPanel = pageView.findViewWithTag("PAGE-CONTENT-VIEW");
    pageView.removeView(defaultPanel);
    styler.styleContainer(pageView);

    RelativeLayout contentView = new RelativeLayout(pageView.getContext());
    LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    contentView.setLayoutParams(relativeLayoutParams);

    Context context = MBApplicationController.getInstance().getBaseContext();
    RelativeLayout relativeLayout = new RelativeLayout(context);
    // A generated id lets the scroll view be placed below this bar with RelativeLayout.BELOW.
    relativeLayout.setId(ViewIdGenerator.next());
    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    styler.styleDetailHeaderLayout(relativeLayout);

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    Button issue = new Button(context);
    issue.setTag("BUY");
    String labelBuy = MBLocalizationService.getInstance().getText("BuyButtonLabel");
    issue.setText(labelBuy);
    issue.setOnClickListener(this);
    // Buy and sell each get weight 1, so they share their container's width equally.
    issue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    styler.styleButton(issue, "BUY_OPTIONS");

    Button paid = new Button(context);
    paid.setTag("SELL");
    String labelSell = MBLocalizationService.getInstance().getText("SellButtonLabel");
    paid.setText(labelSell);
    paid.setOnClickListener(this);
    paid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    styler.styleButton(paid, "SELL_OPTIONS");

    Button favorites = new Button(context);
    favorites.setTag("FAV");
    // Favourites needs an id because the buy/sell container is laid out LEFT_OF it; layoutParams
    // pin it to the right edge.
    favorites.setId(ViewIdGenerator.next());
    String labelFav = MBLocalizationService.getInstance().getText("FavouritesButtonLabel");
    favorites.setText(labelFav);
    favorites.setOnClickListener(this);
    favorites.setLayoutParams(layoutParams);
    styler.styleButton(favorites, "FAVOURITES_OPTIONS");

    RelativeLayout.LayoutParams buyAndSellContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    buyAndSellContainerLayoutParams.addRule(RelativeLayout.LEFT_OF, favorites.getId());

    LinearLayout buyAndSellContainer = new LinearLayout(context);
    buyAndSellContainer.setLayoutParams(buyAndSellContainerLayoutParams);

    buyAndSellContainer.addView(issue);
    buyAndSellContainer.addView(paid);

    relativeLayout.addView(favorites);
    relativeLayout.addView(buyAndSellContainer);

    // Only the top padding is set, to MBScreenConstants.g; the other sides keep the values the
    // styler applied.
    relativeLayout.setPadding(relativeLayout.getPaddingLeft(),
                              MBScreenConstants.g,
                              relativeLayout.getPaddingRight(),
                              relativeLayout.getPaddingBottom());

    contentView.addView(relativeLayout);

    ScrollView scrollView = new ScrollView(pageView.getContext());

    // Create contentLayout
    contentLayout = new LinearLayout(MBApplicationController.getInstance().getBaseContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams compatLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    contentLayout.setLayoutParams(compatLayoutParams);

    RelativeLayout.LayoutParams relativeScrollLayoutParams =
      new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                    LinearLayout.LayoutParams.MATCH_PARENT));
    // The scroll view fills the remaining space below the button bar.
    relativeScrollLayoutParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
    scrollView.setLayoutParams(relativeScrollLayoutParams);

    styler.stylePageScrollView(getPage(), (View) scrollView);

    // Add header panel
    ViewGroup headerLabel = blockThreadOnTouch();
    contentLayout.addView(headerLabel);
    // The same header-then-quotes sequence is repeated by updateViewsInBackground after a reload.
    addQuotePanels(contentLayout);

    scrollView.addView(contentLayout);
    contentView.addView(scrollView);

    pageView.addView(contentView);

    return pageView;
  }

  /**
   * Adds the page's second panel as built, followed by a generated borderless matrix with one row
   * for the underlying stock. That row's first cell is the cached label, and tapping the row fires
   * the stock info outcome with the underlyingStockId path. Price cells come only from quotes
   * whose Fondsid equals underlyingStockId. VorigSlot cells are added as they are found, then the
   * Laatste cell and then the Verschil cell, so the cell order does not depend on the order of the
   * quotes.
   */
  private void addQuotePanels(LinearLayout contentLayout2) {
    if (getPage().getPanels().size() > 0) {
      MBPanel matrixPanelDefinition = (MBPanel) getPage().getPanels().get(1);
      ViewGroup matrixPanel = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(matrixPanelDefinition);
      contentLayout2.addView(matrixPanel);

      MBPanelDefinition matrixDefinition = new MBPanelDefinition();
      matrixDefinition.setType("MATRIX");
      matrixDefinition.setStyle("MATRIX_NO_BORDER");

      MBPanelDefinition matrixHeaderRow = new MBPanelDefinition();
      matrixHeaderRow.setType("MATRIX-ROW");
      matrixHeaderRow.setStyle("MATRIX_ROW_UNDERLYINGSTOCKVALUE");
      matrixHeaderRow.setOutcomeName("OUTCOME-page_stock_info");
      matrixHeaderRow.setPath("EXT-KoersenGetResult[0]/@underlyingStockId");
      matrixDefinition.addChildPanel(matrixHeaderRow);

      MBFieldDefinition matrixHeaderCell = new MBFieldDefinition();
      matrixHeaderCell.setDisplayType("MATRIX-CELL");
      matrixHeaderCell.setLabel(underlyingStockLabel);
      matrixHeaderRow.addField(matrixHeaderCell);
      List quotes = (List) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote");

      MBFieldDefinition lastPartialCell = null;
      MBFieldDefinition differencePartialCell = null;
      for (int i = 0; i < quotes.size(); i++) {
        MBElement quote = (MBElement) quotes.get(i);
        String id = quote.getValueForPath("@Fondsid");
        String type = quote.getValueForPath("@Soort");
        // Quotes for other funds are skipped, as are all quotes when either id is null.
        if (id != null && underlyingStockId != null && underlyingStockId.equals(id)) {
          MBFieldDefinition partialCell = new MBFieldDefinition();
          partialCell.setDisplayType("MATRIX-CELL");

          // The prefix indexes this same quote; for i = 2 it ends in
          // EXTKoersenGetReplyQuotesQuote[2]/, so each cell reads its own quote's attributes.
          String prefix = "EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote[" + i + "]/";

          // Depending on the element type,
          // set the value and style of the partial cell.
          if (type.equals("Laatste")) {
            partialCell.setPath(prefix + "@Price");
            partialCell.setStyle("DIFFABLE_PRIMARY");
            partialCell.setFormatMask("numberWithThreeDecimals");
            partialCell.setText("---");
          } else if (type.equals("Verschil")) {
            // Verschil cells show the Pricedate attribute as a percentage, not Price.
            partialCell.setPath(prefix + "@Pricedate");
            partialCell.setStyle("DIFFABLE_SECONDARY");
            partialCell.setFormatMask("percentageWithTwoDecimals");
          } else if (type.equals("VorigSlot")) {
            partialCell.setPath(prefix + "@Price");
            partialCell.setStyle("DIFFABLE_MARKER");
            partialCell.setFormatMask("numberWithThreeDecimals");
            partialCell.setText("---");
          }

          // Link the cell to the proper variable,
          // using the type to determine the orders of the cells
          if (partialCell.getPath() != null) {
            // Quotes of any other type leave the path null and are dropped. A later Laatste or
            // Verschil quote replaces an earlier one, whereas each VorigSlot cell is added
            // straight away.
            if (type.equals("Laatste")) {
              lastPartialCell = partialCell;
            } else if (type.equals("Verschil")) {
              differencePartialCell = partialCell;
            } else {
              matrixHeaderRow.addField(partialCell);
            }
          }
        }
      }

      if (lastPartialCell != null) {
        matrixHeaderRow.addField(lastPartialCell);
      }

      if (differencePartialCell != null) {
        matrixHeaderRow.addField(differencePartialCell);
      }

      // Parse the current panel definition and add it as a view
      MBPanel pd = new MBPanel(matrixDefinition, getPage().getDocument(), getPage());
      // The panel is bound to the page's current document, which is why updateViewsInBackground
      // calls this method again after a reload.
      ViewGroup panelView = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(pd);
      contentLayout2.addView(panelView);
    }
  }

  /**
   * Reads identifiers from the quote result, filling each field only while it is still null. The
   * label is the symbol followed by the name in parentheses with no space: symbol ABC and name Foo
   * give "ABC(Foo)". StringBuffer appends a missing value as the text "null".
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String _underlyingStockLabel = (String) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/@symbol");
    String name = (String) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/@underlyingStockName");
    if (underlyingStockLabel == null) {
      StringBuffer buf = new StringBuffer();
      buf.append(_underlyingStockLabel).append("(").append(name).append(")");
      underlyingStockLabel = buf.toString();
    }
    if (underlyingStockId == null) {
      underlyingStockId = (String) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/@underlyingStockId");
    }
    if (stockId == null) {
      stockId = (String) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/@stockId");
    }
    if (stockDescription == null) {
      stockDescription = (String) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/@stockDescription");
    }
    if (currencyCode == null) {
      currencyCode = (String) getPage().getDocument().getValueForPath("EXT-KoersenGetResult[0]/@currencyCode");
    }
  }

  /**
   * Installs the refreshed delta and document on the page, then writes the four cached identifiers
   * into the new document before calling super. The page view is rebuilt, and true returned, only
   * when the delta has changes.
   */
  @Override
  public final boolean handleUpdate(RefreshRequest request) {
    DocumentDelta model = request.getModel();
    getPage().setDelta(model);
    getPage().setDocument(request.getDocument());

    getPage().getDocument().setValue(underlyingStockId, "EXT-KoersenGetResult[0]/@underlyingStockId");
    getPage().getDocument().setValue(stockId, "EXT-KoersenGetResult[0]/@stockId");
    getPage().getDocument().setValue(stockDescription, "EXT-KoersenGetResult[0]/@stockDescription");
    getPage().getDocument().setValue(currencyCode, "EXT-KoersenGetResult[0]/@currencyCode");

    super.handleUpdate(request);

    if (model.hasChanges()) {
      getPage().rebuildView();
      return true;
    }

    return false;
  }

  /**
   * The refresh button triggers an immediate refresh. The other buttons map their tag to an
   * outcome and pass the stockId path of the result document.
   */
  @Override
  public void onClick(View view) {
    if (view.getTag().equals("option_detail_refresh")) {
      refreshNow();
    } else {
      String outcome = null;
      if (view.getTag().equals("BUY")) {
        outcome = "OUTCOME-buy_share";
      } else if (view.getTag().equals("SELL")) {
        outcome = "OUTCOME-sell_share";
      } else if (view.getTag().equals("FAV")) {
        outcome = "OUTCOME-add_to_favourites";
      }
      getPage().handleOutcomeWithPath(outcome, "EXT-KoersenGetResult[0]/@stockId");
    }
  }
}
