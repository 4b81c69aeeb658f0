/*
 * Before the standard view is built, writes into the page's LastUpdate field a localized label
 * followed by the current device time with a two-digit year, so each createView call updates the
 * time shown.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.android.util.DateUtil;

import java.util.Date;

public class PortfolioHeaderController extends DefaultRefreshController
{
   @Override
   public final ViewGroup createView(LayoutInflater pInflater)
   {
      FieldView lastUpdate = (FieldView) getPage().findViewOfType(FieldView.class, "LastUpdate");

      // A page without a LastUpdate field skips the stamp but is still built.
      if (lastUpdate != null)
      {
         lastUpdate.setDisplayText(MBLocalizationService.getInstance().getText("PortfolioTimeLabel") + DateUtil.formatDate(new Date(), "dd-MM-yy HH:mm:ss"));
      }

      // The superclass builds the view after the text has been set.
      return super.createView(pInflater);
   }
}
