/*
 * Click handler for the mid index full-screen close button; it sends the matching close outcome
 * through the matrix controller's page.
 */
package com.melrevia.mobile.binck.view.controllers.fund.fullscreen;

import android.view.View;

final class MidIndexCloseListener implements View.OnClickListener {
   final MidIndexMatrixController controller;

   MidIndexCloseListener(final MidIndexMatrixController matrixController) {
      controller = matrixController;
   }

   @Override
   public final void onClick(final View view) {
      controller.getPage().handleOutcome("OUTCOME-page_midindex_cis_fullScreen_close");
   }
}
