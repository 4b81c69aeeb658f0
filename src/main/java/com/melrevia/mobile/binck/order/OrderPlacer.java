/*
 * Places an order that has already been validated. perform copies the fields of the validation
 * result into an order placement request and sends it. On success it adds a confirmation text,
 * then looks up the new order's status id and main fund type number among the account's recent
 * orders, matching by fund. Every failure in building or sending goes through showOrderError,
 * which never returns because it ends by throwing, so code after each call to it runs only when no
 * error occurred. The placement reply is returned with the order confirmation outcome.
 */
package com.melrevia.mobile.binck.order;

import android.util.Log;

import com.melrevia.mobile.binck.BinckSession;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckSessionException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class OrderPlacer extends ServiceAction implements MBAction
{

  /**
   * Logs the cause when there is one and, if asked, dispatches the dismiss-modal-dialog outcome
   * first. It then always throws a BinckSessionException whose message comes from the localized
   * text for the given key and whose title comes from OrderPlaceErrorTitle.
   */
  private static void showOrderError(Exception e, String theMessage, boolean closeOrderPage)
  {
	
	if (e != null)
	{
		Log.e("MOBBL", e.getMessage(), e);
	}
	
    if (closeOrderPage)
    {
      MBOutcome outcome = new MBOutcome();
      outcome.setOutcomeName("OUTCOME-dismiss_modal_dialog");
      MBApplicationController.getInstance().handleOutcome(outcome);
    }

    BinckSessionException binckException = new BinckSessionException(MBLocalizationService.getInstance().getText(theMessage));
    binckException.setTitle(MBLocalizationService.getInstance().getText("OrderPlaceErrorTitle"));
    throw binckException;
  }

  /**
   * Returns the first order in the list whose FondsId equals fonds, or null when none does. fonds
   * must be non-null because equals is called on it. When the fund has several orders, the
   * earliest listed one wins.
   */
  private static MBElement findOrderForFund(MBDocument theOrdersDoc, String fonds) {
	  List<MBElement> orders = theOrdersDoc.getValueForPath("/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder/");
	  for (MBElement order : orders) {
		  String orderFondsId = order.getValueForAttribute("FondsId");
		  if (fonds.equals(orderFondsId)) {
			  return order;
		  }
	  }
	  return null;
  }
  
  /*
   * (non-Javadoc)
   * @see com.melrevia.mobile.mobbl.core.controller.MBAction#perform(MBDocument theRequest, java.lang.String theFromPath)
   */
  @Override
  public final MBOutcome perform(MBDocument theRequest, String theFromPath)
  {

    // prepare the order
    MBDocument orderOut = null;
    try
    {
      orderOut = Operation.ordersOrderInleggen.createRequest();

      // Put the request into the oder request
      // first copy the parameters into the request
      String accountId = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Rekeningid");
      MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", orderOut);

      String orderAmount = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Aantal");
      MBRequestUtil.INSTANCE.setParameter(orderAmount, "aantal", orderOut);

      String fondsId = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Fondsid1");
      MBRequestUtil.INSTANCE.setParameter(fondsId, "fondsid1", orderOut);

      String isKoop = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Iskoop1");
      MBRequestUtil.INSTANCE.setParameter(isKoop, "iskoop1", orderOut);

      String orderType = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Opdrachttype");
      MBRequestUtil.INSTANCE.setParameter(orderType, "opdrachttype", orderOut);

      String priceCondition = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Prijsconditie");
      MBRequestUtil.INSTANCE.setParameter(priceCondition, "prijsconditie", orderOut);

      String timeType = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Tijdsconditie");
      MBRequestUtil.INSTANCE.setParameter(timeType, "tijdsconditie", orderOut);

      // if a stop price is defined use this
      String stoppPrice = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Stopprijs");
      // Stop price, limit and limit time are optional: a null or empty value leaves the parameter
      // out of the request instead of sending it empty.
      if (!(stoppPrice == null || stoppPrice.length() == 0))
      {
        MBRequestUtil.INSTANCE.setParameter(stoppPrice, "stopprijs", orderOut);
      }

      // if a limiet price is defined use this
      String limitePrice = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Limiet");
      if (!(limitePrice == null || limitePrice.length() == 0))
      {
        MBRequestUtil.INSTANCE.setParameter(limitePrice, "limiet", orderOut);
      }

      // if a limietTime is defined use this
      String limiteTime = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Limiettijd");
      if (!(limiteTime == null || limiteTime.length() == 0))
      {
        MBRequestUtil.INSTANCE.setParameter(limiteTime, "limiettijd", orderOut);
      }

      // set the parameters to direct placed
      MBRequestUtil.INSTANCE.setBooleanParameter(true, "direct_geplaatst", orderOut);
    }
    catch (Exception e)
    {
      // Building errors keep the order page open; because this call throws, the service is never
      // called with a half-built request.
      showOrderError(e, "OrderPlaceErrorMessage", false);
    }

    // Execute the service call
    MBDocument orderIn = null;
    String orderStatusId;
    try
    {
      orderIn = callService("EXT-OrdersOrderInleggenResponse", orderOut);
      // Despite its name, this variable holds the order number from the placement reply.
      orderStatusId = orderIn.getValueForPath("/EXT-OrdersOrderInleggenResult[0]/@Ordernummer");
    }
    catch (Exception e)
    {
      // Send errors close the order page before the error is shown. The assignment after the call
      // never runs, but Java's definite-assignment rule needs orderStatusId set on this path.
      showOrderError(e, "OrderPlaceNetworkErrorMessage", true);
      orderStatusId = null;
    }

    // On success the confirmation text becomes the localized OrderConfirmationMessage, a space and
    // the order number, so for order 123456 it ends in " 123456". The else branch means the reply
    // had no order number, since a null reply already fails inside the try; orderStatusId is then
    // null, so the error also closes the order page.
    if (orderIn != null && orderStatusId != null)
    {
      // Add text to the response
      orderIn.setValue(MBLocalizationService.getInstance().getText("OrderConfirmationMessage") + " " + orderStatusId, "/EXT-OrdersOrderInleggenResult[0]/@Ordertekst");
      
      // call OrdersGetRequest and ftech the order information
      String rekeningId = ((BinckSession)MBSession.getInstance()).getAccountId();
      MBDocument serviceOut = Operation.portefeuillesOrdersGet.createRequest();
      MBRequestUtil.INSTANCE.setParameter(rekeningId, "rekening_id", serviceOut);
      // Only the 20 most recent orders are requested. When the new order's fund is not among
      // them, the confirmation shows without its status and type number.
      MBRequestUtil.INSTANCE.setParameter("20", "max_aantal", serviceOut);
      // This lookup is outside any try, so its failures propagate directly rather than through
      // showOrderError, and they happen after the order has already been placed.
      MBDocument serviceIn = callService("EXT-PortefeuillesOrdersGetResponse", serviceOut);
      
      //read the orderstatus
      String fondsId = theRequest.getValueForPath("/EXT-OrdersOrderValiderenResult[0]/@Fondsid1"); 
      MBElement order = findOrderForFund(serviceIn, fondsId);
      if (order != null)
      {
        // Status id and main fund type number are stored beside Ordernummer under the placement
        // result root, the default path OrderDetailPage reads when it gets no source path.
        orderIn.setValue(order.getValueForAttribute("OrderstatusId"), "/EXT-OrdersOrderInleggenResult[0]/@OrderstatusId");
        orderIn.setValue(order.getValueForAttribute("HoofdfondstypeNr"), "/EXT-OrdersOrderInleggenResult[0]/@HoofdfondstypeNr");
      }
    }
    else
    {
      // there has been a error, and so throw an exception
      showOrderError(null, "OrderPlaceErrorMessage", orderStatusId == null);
    }

     MBOutcome outcome = new MBOutcome("OUTCOME-page_order_confirmation", orderIn);
     return outcome;

  }
}
