/*
 * Click handler for one row of the winners column. On tablets it clears the highlight on the
 * controller's shared selectedRow, then stores and highlights the clicked view. On every device it
 * sends the stock info outcome with the Fondsid path of the winner at this row's index; index 0,
 * for example, gives TopStijgersDalersTypeStijgersStijger[0]/@Fondsid.
 */
package com.melrevia.mobile.binck.view.controllers.ranking;

import android.view.View;

import com.melrevia.mobile.android.util.DeviceUtil;

final class WinnerClickListener implements View.OnClickListener {
   final int position;
   final WinnersLosersController controller;

   WinnerClickListener(final WinnersLosersController rankingsController, final int number) {
      controller = rankingsController;
      position = number;
   }

   @Override
   public final void onClick(final View view) {
      if (DeviceUtil.isTablet()) {
         if (controller.selectedRow != null) {
            controller.selectedRow.setSelected(false);
         }

         controller.selectedRow = view;
         controller.selectedRow.setSelected(true);
      }
      controller.getPage().handleOutcomeWithPath("OUTCOME-page_stock_info", "EXT-KoersenTopStijgersDalersGetResult[0]/Topstijgersdalers[0]/Stijgers[0]/TopStijgersDalersTypeStijgersStijger[" + position + "]/@Fondsid");
   }
}
