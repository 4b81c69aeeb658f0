/*
 * Loads one order's details for the order detail page. perform reads the order number, main fund
 * type number and status id from the request under a source path, and asks the order detail
 * service for that order on the session document's account. It rewrites the reply's dates through
 * formatDates and copies the two request values into the reply. The reply is then returned with
 * the order detail outcome.
 */
package com.melrevia.mobile.binck.order;

import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class OrderDetailPage extends ServiceAction implements MBAction
{

  /**
   * Rewrites dates in place and returns the same document. A non-blank expiry date becomes
   * dd-MM-yyyy, and each execution's non-null DatumTijd becomes dd-MM-yyyy HH:mm:ss. Each value is
   * written back at the same index i, so it lands on the execution it came from.
   */
  private static MBDocument formatDates(MBDocument theDocument)
  {

    String expiryDate = theDocument.getValueForPath("/EXT-PortefeuillesOrderDetailGetResult[0]/@Vervaldatum");
    if (StringUtil.isNotBlank(expiryDate))
    {
      expiryDate = DateUtil.formatDate(expiryDate, "dd-MM-yyyy");

      theDocument.setValue(expiryDate, "/EXT-PortefeuillesOrderDetailGetResult[0]/@Vervaldatum");
    }
    List<MBElement> orderExecutions = theDocument.getValueForPath("/EXT-PortefeuillesOrderDetailGetResult[0]/Uitvoeringen[0]/EXTPortefeuillesOrderDetailGetReplyUitvoeringenUitvoering");

    for (int i = 0; i < orderExecutions.size(); i += 1)
    {
      MBElement executionElem = orderExecutions.get(i);
      String datumTijd = executionElem.getValueForAttribute("DatumTijd");
      if (datumTijd != null)
      {
        datumTijd = DateUtil.formatDate(datumTijd, "dd-MM-yyyy HH:mm:ss");
        theDocument.setValue(datumTijd, "/EXT-PortefeuillesOrderDetailGetResult[0]/Uitvoeringen[0]/EXTPortefeuillesOrderDetailGetReplyUitvoeringenUitvoering[" + i + "]/@DatumTijd");
      }
    }
    return theDocument;
  }

  /*
   * (non-Javadoc)
   * @see com.melrevia.mobile.mobbl.core.controller.MBAction#perform(MBDocument theRequest, java.lang.String theFromPath)
   */
  @Override
  public final MBOutcome perform(MBDocument theRequest, String theFromPath)
  {

    String accountId = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");

    String fromPath;
    // Without a source path, the fields are read from the root of an order placement result, where
    // OrderPlacer's reply carries Ordernummer and gets OrderstatusId and HoofdfondstypeNr added.
    // Attribute names are appended directly, so a supplied path must end with a slash like this
    // default.
    if (theFromPath == null)
    {
      fromPath = "/EXT-OrdersOrderInleggenResult[0]/";
    }
    else
    {
      fromPath = theFromPath;
    }

    String orderId = theRequest.getValueForPath(fromPath + "@Ordernummer");
    String fundTypeNr = theRequest.getValueForPath(fromPath + "@HoofdfondstypeNr");
    String orderStatusId = theRequest.getValueForPath(fromPath + "@OrderstatusId");

    MBDocument serviceOut = Operation.portefeuillesOrderDetailGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", serviceOut);
    MBRequestUtil.INSTANCE.setParameter(orderId, "ordernummer", serviceOut);
    MBDocument serviceIn = callService("EXT-PortefeuillesOrderDetailGetResponse", serviceOut);
    serviceIn = formatDates(serviceIn);
    serviceIn.setValue(fundTypeNr, "/EXT-PortefeuillesOrderDetailGetResult[0]/@HoofdfondstypeNr");
    serviceIn.setValue(orderStatusId, "/EXT-PortefeuillesOrderDetailGetResult[0]/@OrderstatusId");
    MBOutcome outcome = new MBOutcome("OUTCOME-page_my_orders_detail", serviceIn);
    return outcome;
  }
}
