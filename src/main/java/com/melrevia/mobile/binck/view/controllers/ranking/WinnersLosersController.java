/*
 * Shows a two-column list of winners and losers from the page document and keeps it refreshed.
 * Each background refresh performs WinnersLosersPage on the current document, stores the result
 * through updateDocument and records whether it changed. The next background view update rebuilds
 * the list once and clears that flag. onCreateView builds the styled page and keeps the scroll
 * view's first child as the container the list replaces. restoreState rebuilds the list at once.
 * The winner and loser click listeners share selectedRow for tablet highlighting.
 */
package com.melrevia.mobile.binck.view.controllers.ranking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.quotes.WinnersLosersPage;
import com.melrevia.mobile.binck.view.components.WinnerLoserItem;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.PageViewBuilder;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

import java.util.List;

public class WinnersLosersController extends AutoRefreshController {
  /**
   * Set in onCreateView; each buildList call replaces all of its children with the new list.
   */
  private ViewGroup listContainer;
  /**
   * Set by each background refresh to whether the document changed; read and cleared in
   * updateViewsInBackground.
   */
  private boolean pendingBuild = false;
  /**
   * Package-visible so both click listeners can clear the highlight on the previous row and
   * highlight the clicked one on tablets; null until the first tablet click.
   */
  View selectedRow;

  /**
   * Builds one horizontal row per index up to the length of the longer list, with the winner cell
   * first and the loser cell second.
   */
  private void buildList() {
      MBViewBuilderFactory factory = MBViewBuilderFactory.getInstance();
      factory.getStyleHandler();
      Context context = MBApplicationController.getInstance().getBaseContext();
      LinearLayout listLayout = new LinearLayout(context);
      listLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      listLayout.setOrientation(LinearLayout.VERTICAL);
      MBElement tStijgersElement = this.getPage().getDocument().getValueForPath("EXT-KoersenTopStijgersDalersGetResult[0]/Topstijgersdalers[0]/Stijgers[0]/");
      MBElement tDalersElement = this.getPage().getDocument().getValueForPath("EXT-KoersenTopStijgersDalersGetResult[0]/Topstijgersdalers[0]/Dalers[0]/");
      // Each count falls back to 0 when its list element is absent. For example, 5 losers and 3
      // winners give 5 rows, and rows 3 and 4 get a placeholder in the winner slot.
      int loserCount = tDalersElement != null?((List)tDalersElement.getElementsWithName("TopStijgersDalersTypeDalersDaler")).size():0;
      int winnerCount = tStijgersElement != null?((List)tStijgersElement.getElementsWithName("TopStijgersDalersTypeStijgersStijger")).size():0;
      int rowCount = Math.max(loserCount, winnerCount);
      int index = 0;

      String percentageString;
      while(index < rowCount) {
          LinearLayout rowLayout = new LinearLayout(context);
          LayoutParams tLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          rowLayout.setLayoutParams(tLayoutParams);
          // Per-index lookups are null past the end of the shorter list, which selects the
          // placeholder branch.
          tStijgersElement = this.getPage().getDocument().getValueForPath("EXT-KoersenTopStijgersDalersGetResult[0]/Topstijgersdalers[0]/Stijgers[0]/TopStijgersDalersTypeStijgersStijger[" + index + "]/");
          tDalersElement = this.getPage().getDocument().getValueForPath("EXT-KoersenTopStijgersDalersGetResult[0]/Topstijgersdalers[0]/Dalers[0]/TopStijgersDalersTypeDalersDaler[" + index + "]/");
          if(tStijgersElement != null) {
              String stockName = tStijgersElement.getValueForAttribute("Fondsnaamkort");
              MBLocalizationService percentageLocalization = MBLocalizationService.getInstance();
              String percentageLocale = percentageLocalization.getLocaleCode();
              String rawPercentage = tStijgersElement.getValueForAttribute("Percentage");
              percentageString = StringUtil.formatPercentage(percentageLocale, rawPercentage);
              MBLocalizationService valueLocalization = MBLocalizationService.getInstance();
              String valueLocale = valueLocalization.getLocaleCode();
              String rawLast = tStijgersElement.getValueForAttribute("Last");
              // The last price is formatted in the current locale with 0 to 4 decimals.
              int minDecimals = 0;
              int maxDecimals = 4;
              String stockValue = StringUtil.formatNumber(valueLocale, rawLast, minDecimals, maxDecimals);
              WinnerLoserItem line = new WinnerLoserItem(context);
              line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
              line.setName(stockName);
              // A winner percentage is shown with a leading plus: a formatted value without one
              // gets "+" prepended.
              if(percentageString.startsWith("+")) {
                  line.setPercentageValue(percentageString);
              } else {
                  line.setPercentageValue("+" + percentageString);
              }

              line.setStockValue(stockValue);
              // The listener keeps the row index so that a click resolves the winner at the same
              // position.
              line.setOnClickListener(new WinnerClickListener(this, index));
              // Colour styling uses the raw Percentage attribute parsed as a float, not the
              // formatted text; a missing or non-numeric value makes Float.valueOf throw.
              Float percentage = Float.valueOf(tStijgersElement.getValueForAttribute("Percentage"));
              ViewStyles.styleStockDifference(line.getPercentageView(), percentage.floatValue());

              String itemType = "WINNER";
              ViewStyles.styleWinnerLoserItem(line, itemType);
              ViewStyles.styleWinnerLoserValue(line.getStockView());
              rowLayout.addView(line);
          } else {
              addPlaceholder(rowLayout);
          }

          if(tDalersElement != null) {
              // In this branch percentageString holds the loser's short name, which becomes the
              // item's name below.
              percentageString = tDalersElement.getValueForAttribute("Fondsnaamkort");
              MBLocalizationService percentageLocalization = MBLocalizationService.getInstance();
              String percentageLocale = percentageLocalization.getLocaleCode();
              String rawPercentage = tDalersElement.getValueForAttribute("Percentage");
              String formattedPercentage = StringUtil.formatPercentage(percentageLocale, rawPercentage);
              MBLocalizationService valueLocalization = MBLocalizationService.getInstance();
              String valueLocale = valueLocalization.getLocaleCode();
              String rawLast = tDalersElement.getValueForAttribute("Last");
              int minDecimals = 0;
              int maxDecimals = 4;
              String stockValue = StringUtil.formatNumber(valueLocale, rawLast, minDecimals, maxDecimals);
              WinnerLoserItem loserItem = new WinnerLoserItem(context);
              LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F);
              loserItem.setLayoutParams(itemParams);
              loserItem.setName(percentageString);
              // A loser percentage is shown with a leading minus: a formatted value without one
              // gets "-" prepended.
              if(formattedPercentage.startsWith("-")) {
                  loserItem.setPercentageValue(formattedPercentage);
              } else {
                  loserItem.setPercentageValue("-" + formattedPercentage);
              }

              loserItem.setStockValue(stockValue);
              loserItem.setOnClickListener(new LoserClickListener(this, index));
              Float percentage = Float.valueOf(tDalersElement.getValueForAttribute("Percentage"));
              // The raw value is negated before styling, so a Percentage of 3.0 is styled as -3.0.
              Float negatedPercentage = Float.valueOf(-1.0F * percentage.floatValue());
              ViewStyles.styleStockDifference(loserItem.getPercentageView(), negatedPercentage.floatValue());

              String itemType = "LOSER";
              ViewStyles.styleWinnerLoserItem(loserItem, itemType);
              ViewStyles.styleWinnerLoserValue(loserItem.getStockView());
              rowLayout.addView(loserItem);
          } else {
              addPlaceholder(rowLayout);
          }

          listLayout.addView(rowLayout);
          ++index;
      }

      // The old content is cleared only after the new list is complete, so the container swaps its
      // content in one step.
      this.listContainer.removeAllViews();
      this.listContainer.addView(listLayout);
  }

  /**
   * Adds an empty TextView with the same weight and width as a list item, so each cell in a row
   * gets an equal share and a missing winner or loser keeps the other cell in its column.
   */
  private static void addPlaceholder(ViewGroup viewGroup) {
      Context context = MBApplicationController.getInstance().getBaseContext();
      TextView placeHolderView = new TextView(context);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F);
      placeHolderView.setLayoutParams(params);
      viewGroup.addView(placeHolderView);
  }

   /**
    * Performs the page with the current document. An exception goes to handleError and leaves
    * pendingBuild unchanged. A successful refresh overwrites the flag, so an unchanged result
    * clears any rebuild that has not yet run.
    */
   @Override
   protected final void refreshDataInBackground() {
      super.refreshDataInBackground();

      try {
         WinnersLosersPage page = new WinnersLosersPage();
         MBOutcome outcome = page.perform(this.getPage().getDocument(), "");
         boolean changed = this.updateDocument(outcome.getDocument());
         this.pendingBuild = changed;
      } catch (Exception e) {
         this.handleError(e);
      }
   }

   /**
    * Rebuilds the list at most once for each refresh that set the flag, and clears the flag after
    * buildList returns.
    */
   @Override
   protected final void updateViewsInBackground() {
      super.updateViewsInBackground();
      if(this.pendingBuild) {
         this.buildList();
         this.pendingBuild = false;
      }

   }

   /**
    * Builds the page with a new PageViewBuilder, styles it and attaches the refresh button. The
    * list container is the first child of the scroll view tagged PAGE-CONTENT-VIEW, so the page
    * must supply that scroll view with a ViewGroup child for the casts to succeed.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      PageViewBuilder pageBuilder = new PageViewBuilder();
      ViewGroup pageView = pageBuilder.buildPageView(this.getPage(), this.getPage().getViewState());
      MBViewBuilderFactory.getInstance().getStyleHandler().applyStyle(pageView);
      View rootView = (View)pageView;
      this.attachRefreshButton(rootView);

      ScrollView scrollView = (ScrollView)pageView.findViewWithTag("PAGE-CONTENT-VIEW");
      View firstChild = scrollView.getChildAt(0);
      this.listContainer = (ViewGroup)firstChild;
      return (View)pageView;
  }

   /**
    * Puts the delta and the document on the page before the base class handles the request.
    * Returns true only when the delta has changes and the page was rebuilt.
    */
   @Override
   public final boolean handleUpdate(RefreshRequest request) {
      DocumentDelta delta = request.getModel();
      this.getPage().setDelta(delta);
      this.getPage().setDocument(request.getDocument());
      super.handleUpdate(request);
      boolean changed = false;
      if(delta.hasChanges()) {
         this.getPage().rebuildView();
         changed = true;
      }

      return changed;
   }

   /**
    * Rebuilds the list right after the base restore, from whatever document the page holds,
    * without waiting for a refresh.
    */
   @Override
   public final void restoreState(Bundle data) {
      super.restoreState(data);
      this.buildList();
   }
}
