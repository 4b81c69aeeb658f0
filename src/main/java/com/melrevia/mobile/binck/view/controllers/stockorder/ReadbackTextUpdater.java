/*
 * Sets the order controller's submit button text from localized texts, choosing by device type and
 * a mode number, and then runs the base MBThread work with the page container it was given.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.text.Html;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.MBPage;

final class ReadbackTextUpdater extends MBThread
{
   ReadbackTextUpdater(StockOrderValidationController pController, MBPage pContainer, int pCounter)
   {
      super(pContainer);
      this.controller = pController;
      // On a tablet, mode 1 selects the short text and any other value selects the long one.
      this.mode = pCounter;
   }

   @Override
   public final void runMethod()
   {
      // On a phone the long HTML text is always used and mode is ignored.
      if (!DeviceUtil.isTablet())
      {
         // The phone text is HTML, which Html.fromHtml turns into styled text.
         this.controller.submitButton.setText(Html.fromHtml(MBLocalizationService.getInstance().getText("Readback_long_html")));
      }
      else
      {
         if (this.mode == 1)
         {
            this.controller.submitButton.setText(MBLocalizationService.getInstance().getText("Readback_short"));
         }
         else
         {
            this.controller.submitButton.setText(MBLocalizationService.getInstance().getText("Readback_long"));
         }
      }
      // The base thread work runs only after the button text has been set.
      super.runMethod();
   }

   private final StockOrderValidationController controller;

   private final int mode;
}
