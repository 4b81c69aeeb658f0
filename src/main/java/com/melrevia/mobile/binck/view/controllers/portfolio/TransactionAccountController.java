package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.a.s;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlBar;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlContainer;
import com.melrevia.mobile.mobbl.core.view.g;
import com.melrevia.mobile.mobbl.core.view.n;

import java.util.List;

public class TransactionAccountController extends DefaultRefreshController
{
   public TransactionAccountController()
   {
      super();
   }

   @Override
   protected final ViewGroup a(LayoutInflater pInflater)
   {
      // create layout from viewdefinition
      ViewGroup root = s.a().c().a(V(), V().y());
      b(root);

      // Each account's currency and balance becomes the title of the segment at the same index, so
      // there must be no more accounts than segments.
      n segmentedController = (n) V().b(n.class, "SEGMENTEDCONTROL");
      if (segmentedController != null)
      {
         MBSegmentedControlContainer container = (MBSegmentedControlContainer) segmentedController.o();
         MBSegmentedControlBar controlBar = container.b();
         List<MBElement> accounts = (List<MBElement>) V().j().a("/TransactionAccountSelection[0]/Accounts[0]/Account");
         for (int controlIndex = 0; controlIndex < accounts.size(); ++controlIndex)
         {
            MBElement account = accounts.get(controlIndex);
            controlBar.setTitle(controlIndex, formatAccountTitle(account));
         }
      }

      g control = (g) V().b(g.class, "TransactionTitle");
      if (control != null)
      {
         TextView textView = (TextView) control.o();
         // The title always shows the first account, whatever segment is selected.
         MBElement account = (MBElement) V().j().a("/TransactionAccountSelection[0]/Accounts[0]/Account[0]");
         textView.setText(formatAccountTitle(account));

         // trigger the viewstyler and let it lay itself on the page
         s.a().g().a(textView, (g) null);
      }
      return root;
   }

   private static String formatAccountTitle(MBElement pAccount)
   {
      // The balance is formatted with the locale setting from d.a().c(), for example giving a
      // title like EUR (1.234,56).
      String balance = StringUtil.formatNumber(MBLocalizationService.getInstance().getLocale(), pAccount.getValueForAttribute("balance"));
      String title = pAccount.getValueForAttribute("currencyCode") + " (" + balance + ")";

      return title;
   }
}
