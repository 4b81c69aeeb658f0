/*
 * Builds the outcome that opens the future details page, either from a future sheet response
 * already at hand or by fetching a new one. For a sheet response it only tags the name with a
 * non-euro currency. Otherwise it looks up the selected instrument together with related rows,
 * then requests the sheet for the future class and underlying. It copies the underlying name,
 * symbol, id and a currency code into the sheet, and points the outcome at the future whose
 * Fondsid matches the selection. The second service call needs ids from the first, so the two
 * calls run in that order.
 */
package com.melrevia.mobile.binck.futures;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class FutureDetailsAction extends ServiceAction implements MBAction {
  
  @SuppressWarnings("unchecked")
  @Override
  public final MBOutcome perform(MBDocument mbdoc, String pXPath) {
    if ("EXT-KoersenFutureSheetGetResponse".equals(mbdoc.getName())) {
      // The information is already present, just use it.
      String currencyCode = mbdoc.getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      // Non-euro futures get the currency appended to the name once, e.g. "AEX (USD)".
      Object fondsnaam = mbdoc.getValueForPath(pXPath + "/@Fondsnaam");
      String suffix = " (" + currencyCode + ")";
      // A null currency or EUR leaves the name as it is, and the endsWith test leaves an already
      // suffixed name unchanged on repeated calls.
      if (currencyCode != null && !"EUR".equals(currencyCode) && !String.valueOf(fondsnaam).endsWith(suffix)) {
        mbdoc.setValue(fondsnaam + suffix, pXPath + "/@Fondsnaam");
      }
      MBOutcome mbOutcome = new MBOutcome("OUTCOME-page_future_details", mbdoc);
      // The path is kept as given, so it still points at the selected row inside this same
      // document.
      mbOutcome.setPath(pXPath);
      return mbOutcome;
    } else {
      String fondsId = mbdoc.getValueForPath(pXPath);
      
      MBDocument fondsenGetRequest = Operation.fondsenGet.createRequest();
      MBRequestUtil.INSTANCE.setParameter(fondsId, "fondsid", fondsenGetRequest);
      // include_olws is set to true so that the response holds rows besides the selected
      // instrument; the loop below depends on those extra rows.
      MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_olws", fondsenGetRequest);
      MBDocument fondsenGetResults = callService("EXT-FondsenGetResponse", fondsenGetRequest);
      String futureFondsId = null;
      String olwFondsId = null;
      String fondsName = null;
      String olwName = null;
      List<MBElement> allElements = fondsenGetResults.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");
      // Rows whose Fondsid differs from the selected id supply the underlying name and id, and the
      // selected row supplies the symbol and the future class id. When there are several other
      // rows, the last one wins.
      for (MBElement rowEle: allElements) {
        String rowFondsId = rowEle.getValueForPath("./@Fondsid");
        if (!rowFondsId.equals(fondsId)) {
          fondsName = rowEle.getValueForAttribute("Fondsnaam");
          olwFondsId = rowEle.getValueForAttribute("Fondsid");
        } else {
          olwName = rowEle.getValueForAttribute("Symbool");
          futureFondsId = rowEle.getValueForPath("/FonFondsid[0]/@text()");
        }
      }
      
      MBDocument koerseFutureSheet = Operation.koersenFutureSheetGet.createRequest();
      MBRequestUtil.INSTANCE.setParameter(futureFondsId, "fondsid", koerseFutureSheet);
      MBRequestUtil.INSTANCE.setParameter(olwFondsId, "fondsid_olw", koerseFutureSheet);
      MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", koerseFutureSheet);
      
      MBDocument futureSheet = callService("EXT-KoersenFutureSheetGetResponse", koerseFutureSheet);
      // The fetched sheet is enriched with values from the first call: the underlying name, the
      // symbol and the underlying id.
      futureSheet.setValue(fondsName, "EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
      futureSheet.setValue(olwName, "EXT-KoersenFutureSheetGetResult[0]/@symbol");
      futureSheet.setValue(olwFondsId, "EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
      
      // The currency comes from the caller's document when its type is recognised; any other type
      // leaves it as an empty string.
      String currencyCode = "";
      if ("FavouritesKoersenLijsten".equals(mbdoc.getName())) {
        currencyCode = mbdoc.getValueForPath("/KoersenlijstType[0]/@Valutacode");
      } else if ("EXT-FondsenGetResponse".equals(mbdoc.getName())) {
        currencyCode = mbdoc.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Valutacode");
      } else if ("EXT-PortefeuillesGetResponse".equals(mbdoc.getName())) {
        // For a portfolio response, the path is cut at its '@' and "Valutacode[0]/@text()" is
        // appended; for example, "Row[2]/@Fondsid" becomes "Row[2]/Valutacode[0]/@text()".
        currencyCode = (String) mbdoc.getValueForPath(pXPath.substring(0, pXPath.indexOf("@")) + "Valutacode[0]/@text()");
      }
      futureSheet.setValue(currencyCode, "/EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      MBOutcome mbOutcome = new MBOutcome("OUTCOME-page_future_details", futureSheet);
      
      // Find the selected future
      List<MBElement> listOfFutures = futureSheet.getValueForPath("EXT-KoersenFutureSheetGetResult[0]/Futures[0]/EXTKoersenFutureSheetGetReplyFuturesFuture");
      if (!listOfFutures.isEmpty()) {
        String indexToAdd = null;
        
        // The index is kept as text because it is spliced into the outcome path; a match at
        // position 3 gives "...Future[3]".
        for (int j = 0; j < listOfFutures.size(); j++) {
          MBElement futureElement = listOfFutures.get(j);
          if (futureElement.getValueForAttribute("Fondsid").equals(fondsId)) {
            indexToAdd = j + "";
            break;
          }
        }
        String addToLastPart = null;
        if (indexToAdd != null) {
          addToLastPart = "/EXT-KoersenFutureSheetGetResult[0]/Futures[0]/EXTKoersenFutureSheetGetReplyFuturesFuture[" + indexToAdd + "]";
        }
        // When no future matches the selected id, the path is set to null but the outcome is still
        // returned.
        mbOutcome.setPath(addToLastPart);
        return mbOutcome;
      }
      
      // An empty future list gives no outcome at all.
      return null;
    }
  }
}
