/*
 * Click handler for the main index full-screen close button; it sends the matching close outcome
 * through the matrix controller's page.
 */
package com.melrevia.mobile.binck.view.controllers.fund.fullscreen;

import android.view.View;

final class FullScreenCloseListener implements View.OnClickListener {
   final FullScreenMatrixController controller;

   FullScreenCloseListener(final FullScreenMatrixController matrixController) {
      controller = matrixController;
   }

   @Override
   public final void onClick(final View view) {
      controller.getPage().handleOutcome("OUTCOME-page_mainindex_cis_fullScreen_close");
   }
}
