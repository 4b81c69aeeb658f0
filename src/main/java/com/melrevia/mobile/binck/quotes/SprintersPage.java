/*
 * Reads the Fondsid and Hoofdfondstype of the selected Koersenlijst entry and asks the
 * leverage-product service for related funds, using list number 120 for indices and 119 for other
 * types. The returned Fondsids are joined into one list, and their quotes are loaded and shown
 * under page_sprinters. If no fund comes back, the page stops with a display exception and no
 * quote request is sent.
 */
package com.melrevia.mobile.binck.quotes;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckDisplayException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.ProductType;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

/**
 * Uses the Fondsid of the selected stock to retrieve the sprinters that have this stock as underlying stock.
 */
public class SprintersPage extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument doc, String xPath) {
    // Get the Fondsid of the selected stock from the doc
    @SuppressWarnings("unchecked")
    String olwsFondsId = doc.getValueForPath(xPath + "Koersenlijst[0]/Fondsid[0]/@text()");

    MBDocument sprintersRequest = Operation.fondsenHefboomproductenGet.createRequest();

    // The type code is text that is parsed as an int, so non-numeric text throws
    // NumberFormatException before any request is sent.
    ProductType productType = ProductType.fromCode(Integer.parseInt(doc.getValueForPath(xPath + "Koersenlijst[0]/Hoofdfondstype[0]/@text()")));
    // Set fondenlijstnummer according to the type of stock
    switch (productType) {
    case Index:
      MBRequestUtil.INSTANCE.setParameter("120", "fondsenlijstnummer", sprintersRequest);
      break;
    default:
      MBRequestUtil.INSTANCE.setParameter("119", "fondsenlijstnummer", sprintersRequest);
    }

    MBRequestUtil.INSTANCE.setParameter(olwsFondsId, "fondsid_olw", sprintersRequest);

    // The request document goes in as the argument of loadDocument, which produces the
    // leverage-product response.
    MBDocument responseDoc = MBDataManagerService.getInstance().loadDocument("EXT-FondsenHefboomproductenGetResponse", sprintersRequest);

    // Collect the Fondsids of the retrieved stocks
    String fondsenlijst = "";
    @SuppressWarnings("unchecked")
    List<MBElement> indexElements = (List<MBElement>) responseDoc
        .getValueForPath("/EXT-FondsenHefboomproductenGetResult[0]/RetrievedFondsen[0]/FondsLijstTypeRetrievedFonds");
    // Ids are joined with commas only between entries, so funds 5 and 8 give "5,8".
    for (MBElement stock : indexElements) {
      if (fondsenlijst.length() > 0) {
        fondsenlijst += ",";
      }

      String fondsId = stock.getValueForAttribute("Fondsid");
      fondsenlijst += fondsId;
    }

    MBDocument kl = Operation.koersenLijstenGetByFondsen.createRequest();

    // An empty list means no funds were returned, and the page throws a display exception so it
    // never asks for quotes with an empty fondsen value.
    if (fondsenlijst.length() > 0) {
      MBRequestUtil.INSTANCE.setParameter(fondsenlijst, "fondsen", kl);
    }
    else {
      throw new BinckDisplayException("NoSprintersForThisStockMessage");
    }

    responseDoc = MBDataManagerService.getInstance().loadDocument("EXT-KoersenLijstenGetByFondsenResponse", kl);

    MBOutcome mbho = new MBOutcome("OUTCOME-page_sprinters", responseDoc);

    return mbho;
  }
}
