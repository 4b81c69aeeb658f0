package com.melrevia.mobile.binck.futures;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

import java.util.List;

/**
 * Opens the future details page, reusing a loaded future sheet or fetching the underlying stock
 * and sheet first.
 */
public class FutureDetailsAction extends ServiceAction implements a_2 {
  
  @SuppressWarnings("unchecked")
  @Override
  public final MBOutcome a(MBDocument mbdoc, String pXPath) {
    if ("EXT-KoersenFutureSheetGetResponse".equals(mbdoc.e())) {
      // The information is already present, just use it.
      String currencyCode = (String) mbdoc.a("EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      // Non-euro futures get the currency appended to the name, e.g. "AEX (USD)".
      if (!"EUR".equals(currencyCode)) {
        Object fondsnaam = mbdoc.a(pXPath + "/@Fondsnaam");
        mbdoc.a(fondsnaam + " (" + currencyCode + ")", pXPath + "/@Fondsnaam");
      }
      MBOutcome mbOutcome = new MBOutcome("OUTCOME-page_future_details", mbdoc);
      // The outcome's path points the page at the selected future within the same document.
      mbOutcome.d(pXPath);
      return mbOutcome;
    } else {
      String fondsId = (String) mbdoc.a(pXPath);
      
      MBDocument fondsenGetRequest = Operation.fondsenGet.createRequest();
      com.melrevia.mobile.mobbl.core.services.a.b.a.a(fondsId, "fondsid", fondsenGetRequest);
      com.melrevia.mobile.mobbl.core.services.a.b.a.a(true, "include_olws", fondsenGetRequest);
      MBDocument fondsenGetResults = callService("EXT-FondsenGetResponse", fondsenGetRequest);
      String futureFondsId = null;
      String olwFondsId = null;
      String fondsName = null;
      String olwName = null;
      List<MBElement> allElements = (List<MBElement>) fondsenGetResults.a("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");
      // The row whose id differs from the selected one is taken as the underlying; the matching
      // row supplies the symbol and future class id.
      for (MBElement rowEle: allElements) {
        String rowFondsId = (String) rowEle.a("./@Fondsid");
        if (!rowFondsId.equals(fondsId)) {
          fondsName = rowEle.b("Fondsnaam");
          olwFondsId = rowEle.b("Fondsid");
        } else {
          olwName = rowEle.b("Symbool");
          futureFondsId = (String) rowEle.a("/FonFondsid[0]/@text()");
        }
      }
      
      MBDocument koerseFutureSheet = Operation.koersenFutureSheetGet.createRequest();
      com.melrevia.mobile.mobbl.core.services.a.b.a.a(futureFondsId, "fondsid", koerseFutureSheet);
      com.melrevia.mobile.mobbl.core.services.a.b.a.a(olwFondsId, "fondsid_olw", koerseFutureSheet);
      // Requests realtime prices for the sheet.
      com.melrevia.mobile.mobbl.core.services.a.b.a.a(true, "realtime", koerseFutureSheet);
      
      MBDocument futureSheet = callService("EXT-KoersenFutureSheetGetResponse", koerseFutureSheet);
      // The sheet response lacks these fields, so underlying name, symbol and id are copied in for
      // the details page.
      futureSheet.a(fondsName, "EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
      futureSheet.a(olwName, "EXT-KoersenFutureSheetGetResult[0]/@symbol");
      futureSheet.a(olwFondsId, "EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
      
      // Currency stays empty for source document types not listed below.
      String currencyCode = "";
      if ("FavouritesKoersenLijsten".equals(mbdoc.e())) {
        currencyCode = (String) mbdoc.a("/KoersenlijstType[0]/@Valutacode");
      } else if ("EXT-FondsenGetResponse".equals(mbdoc.e())) {
        currencyCode = (String) mbdoc.a("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Valutacode");
      } else if ("EXT-PortefeuillesGetResponse".equals(mbdoc.e())) {
        // Example: path ".../Positie[2]/@Fondsid" reads ".../Positie[2]/Valutacode[0]/@text()";
        // the path must contain '@'.
        currencyCode = (String) mbdoc.a(pXPath.substring(0, pXPath.indexOf("@")) + "Valutacode[0]/@text()");
      }
      futureSheet.a(currencyCode, "/EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      MBOutcome mbOutcome = new MBOutcome("OUTCOME-page_future_details", futureSheet);
      
      // Find the selected future
      List<MBElement> listOfFutures = (List<MBElement>) futureSheet.a("EXT-KoersenFutureSheetGetResult[0]/Futures[0]/EXTKoersenFutureSheetGetReplyFuturesFuture");
      if (!listOfFutures.isEmpty()) {
        String indexToAdd = null;
        
        // The index of the future matching the selected id becomes the page path; if none matches,
        // the path is null.
        for (int j = 0; j < listOfFutures.size(); j++) {
          MBElement futureElement = (MBElement) listOfFutures.get(j);
          if (futureElement.b("Fondsid").equals(fondsId)) {
            indexToAdd = j + "";
            break;
          }
        }
        String addToLastPart = null;
        if (indexToAdd != null) {
          addToLastPart = "/EXT-KoersenFutureSheetGetResult[0]/Futures[0]/EXTKoersenFutureSheetGetReplyFuturesFuture[" + indexToAdd + "]";
        }
        mbOutcome.d(addToLastPart);
        return mbOutcome;
      }
      
      // An empty futures list yields no outcome, so no navigation happens.
      return null;
    }
  }
}
