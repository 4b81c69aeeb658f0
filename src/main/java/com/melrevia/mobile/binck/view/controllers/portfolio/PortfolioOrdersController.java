package com.melrevia.mobile.binck.view.controllers.portfolio;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBDocumentLoadCallback;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.Date;
import java.util.List;

public class PortfolioOrdersController extends DefaultRefreshController
{
   @Override
   public final void handleOnWindowActivated()
   {
      // The backend is only called when the page has services; the current view state is shown in either case.
      if (hasServices())
      {
         String accountID = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");

         MBProgressIndicator loading = MBProgressIndicator.show(MBIndicatorType.activity);

         // Call backend
         final String OUTCOMExTRIGGER = "EXT-PortefeuillesOrdersGetResponse";
         MBDocument document = Operation.portefeuillesOrdersGet.createRequest();

         MBRequestUtil.INSTANCE.setParameter(accountID, "rekening_id", document);
         // Asks for at most 20 orders.
         MBRequestUtil.INSTANCE.setParameter("20", "max_aantal", document);

         // The loading indicator goes to the response handler, which takes care of it when the
         // answer arrives.
         MBDataManagerService.getInstance().loadDocumentAsync(OUTCOMExTRIGGER, document, new MBDocumentLoadCallback(this, loading));
         onServicesProcessed();
      }
      // Show the resulting viewstate
      MBViewManager.getInstance().refreshView(getPage());
   }

   @Override
   public final void onDocumentRetrieved(MBDocument pResponse)
   {
      List<MBElement> ordersList = (List<MBElement>) pResponse
            .getValueForPath(this.ordersPath);
      for (int c = 0; c < ordersList.size(); c++)
      {
         MBElement order = ordersList.get(c);

         String expirationDate = order.getValueForAttribute("Vervaldatum");
         // Only non-empty expiration dates are parsed; the server's date is replaced by its
         // dd-MM-yyyy text at the same order index.
         if (StringUtil.isNotBlank(expirationDate))
         {
            String dateTime = DateUtil.formatDate(expirationDate, "dd-MM-yyyy");
            pResponse.setValue(dateTime, this.ordersPath + "[" + c + "]/@Vervaldatum");
         }
      }

      // Set the number of results
      pResponse.setValue(String.valueOf(ordersList.size()), "/EXT-PortefeuillesOrdersGetResult[0]/@Hits");

      // Set the orders in the current model
      getPage().setDocument(pResponse);

      // Let the refresh take over to build and show the view
      onRefresh(true);
   }

   private final String ordersPath = "/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder";
}
