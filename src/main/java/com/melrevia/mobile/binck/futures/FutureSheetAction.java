/*
 * Fetches the future sheet for the class and underlying held in a request document and opens the
 * future sheet page, or tells the user that no futures were found. perform reads four fields from
 * the request and calls the sheet service. If the first Futures element has children, it copies a
 * currency code and the underlying details into the sheet and returns the page outcome. Otherwise
 * it posts a message dialog through ShowFutureSheetDialog and returns null.
 */
package com.melrevia.mobile.binck.futures;

import android.app.AlertDialog;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class FutureSheetAction extends ServiceAction implements MBAction {
  
  @SuppressWarnings("unchecked")
  @Override
  public final MBOutcome perform(MBDocument mbdoc, String pXPath) {
    
    MBOutcome mbOutcome = null;
    MBDocument koerseFutureSheet = Operation.koersenFutureSheetGet.createRequest();
    // The four inputs are always read from the EXTKoersenFutureSheetGet fields, even when the
    // currency below is taken from another document type.
    String futureFondsId = mbdoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_class");
    String olwName = mbdoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_symbol");
    String fondsId = mbdoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockID");
    String fondsName = mbdoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockName");
    
    MBRequestUtil.INSTANCE.setParameter(futureFondsId, "fondsid", koerseFutureSheet);
    MBRequestUtil.INSTANCE.setParameter(fondsId, "fondsid_olw", koerseFutureSheet);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", koerseFutureSheet);
    MBDocument futureSheet = callService("EXT-KoersenFutureSheetGetResponse", koerseFutureSheet);
    
    List<MBElement> futureRootElements = futureSheet.getValueForPath("/EXT-KoersenFutureSheetGetResult[0]/Futures");
    
    // Only the first Futures element is checked; if it has no children, the dialog branch runs.
    if (futureRootElements.get(0).getElements().size() > 0) {
      // A document type matched by none of the branches leaves the currency as an empty string.
      String currencyCode = "";
      if ("FavouritesKoersenLijsten".equals(mbdoc.getName())) {
        currencyCode = mbdoc.getValueForPath("/KoersenlijstType[0]/@Valutacode");
      } else if ("MBRequestDoc-EXTKoersenFutureSheetGet".equals(mbdoc.getName())) {
        currencyCode = mbdoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_currency_code");
      } else if ("EXT-FondsenGetResponse".equals(mbdoc.getName())) {
        currencyCode = mbdoc.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Valutacode");
      }
      
      futureSheet.setValue(currencyCode, "/EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      futureSheet.setValue(fondsId, "/EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
      futureSheet.setValue(olwName, "/EXT-KoersenFutureSheetGetResult[0]/@symbol");
      futureSheet.setValue(fondsName, "/EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
      
      mbOutcome = new MBOutcome("OUTCOME-page_futuresheet", futureSheet);
    } else {
      final MBViewManager activity = MBApplicationController.getInstance().getViewManager();
      final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
      // The dialog is only built here and is shown on the UI thread by ShowFutureSheetDialog;
      // mbOutcome stays null in this branch.
      alertDialog.setTitle(MBLocalizationService.getInstance().getText("MessageTitle")).setMessage(MBLocalizationService.getInstance().getText("NoFuturesFoundMessage")).setPositiveButton(MBLocalizationService.getInstance().getText("Ok"), new FutureSheetDismissListener(this));
      
      activity.runOnUiThread(new ShowFutureSheetDialog(this, alertDialog));
    }
    return mbOutcome;
  }
}
