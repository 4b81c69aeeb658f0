/*
 * Builds the transaction account page from its view definition in the page's current view state,
 * then writes account titles into it. Each segment of the SEGMENTEDCONTROL bar gets the title of
 * the account with the same index, and the TransactionTitle field shows the first account. Both
 * titles come from formatAccountTitle.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlBar;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlContainer;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

import java.util.List;

public class TransactionAccountController extends DefaultRefreshController
{
   public TransactionAccountController()
   {
      super();
   }

   @Override
   public final ViewGroup createView(LayoutInflater pInflater)
   {
      // create layout from viewdefinition
      ViewGroup root = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPageView(getPage(), getPage().getViewState());
      // setupView runs on the built root before any titles are written.
      setupView(root);

      MBPanel segmentedController = (MBPanel) getPage().findViewOfType(MBPanel.class, "SEGMENTEDCONTROL");
      if (segmentedController != null)
      {
         MBSegmentedControlContainer container = (MBSegmentedControlContainer) segmentedController.getView();
         MBSegmentedControlBar controlBar = container.getSegmentedControlBar();
         // The segment at index i is titled from the account at index i, so the account order in
         // the document decides the segment labels. This code expects the Accounts list to be
         // present, because size() is called on it.
         List<MBElement> accounts = (List<MBElement>) getPage().getDocument().getValueForPath("/TransactionAccountSelection[0]/Accounts[0]/Account");
         for (int controlIndex = 0; controlIndex < accounts.size(); ++controlIndex)
         {
            MBElement account = accounts.get(controlIndex);
            controlBar.setTitle(controlIndex, formatAccountTitle(account));
         }
      }

      FieldView control = (FieldView) getPage().findViewOfType(FieldView.class, "TransactionTitle");
      if (control != null)
      {
         TextView textView = (TextView) control.getView();
         // The title field always shows Account[0], whatever segment is selected.
         MBElement account = (MBElement) getPage().getDocument().getValueForPath("/TransactionAccountSelection[0]/Accounts[0]/Account[0]");
         textView.setText(formatAccountTitle(account));

         // trigger the viewstyler and let it lay itself on the page
         MBViewBuilderFactory.getInstance().getStyleHandler().styleFieldText(textView, (FieldView) null);
      }
      return root;
   }

   private static String formatAccountTitle(MBElement pAccount)
   {
      // The balance is formatted with the locale of the localization service, for example giving a
      // title like EUR (1.234,56).
      String balance = StringUtil.formatNumber(MBLocalizationService.getInstance().getLocale(), pAccount.getValueForAttribute("balance"));
      String title = pAccount.getValueForAttribute("currencyCode") + " (" + balance + ")";

      return title;
   }
}
