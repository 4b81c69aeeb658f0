/*
 * Turns a tapped fund entry into a navigation outcome whose name, document and focus path depend
 * on the entry's product type. perform reads the fund's Fondsid and HoofdfondstypeNr from the
 * context, builds a fondsenGet request, and hands both to buildOutcome together with stock-info
 * defaults. Index, stock, bond and warrant keep those defaults. The option and future series and
 * class cases call the FondsenGet service and switch to their own page. Any other type throws
 * BinckOperationException. Every returned outcome is addressed to a dialog chosen by whether the
 * device is a tablet.
 */
package com.melrevia.mobile.binck.actions2;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckOperationException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.ProductType;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class StockInfoNavigation extends ServiceAction implements MBAction {

  /**
   * The parameters act as defaults that each case may overwrite. aRequest is only sent for the
   * option and future cases, so index, stock, bond and warrant make no service call and keep the
   * context document.
   */
  private MBOutcome buildOutcome(String aFondsid, ProductType aProductType, String aOutcomeName, MBDocument aDocument, String aDocumentPathIndFocus, MBDocument aRequest) {

    switch (aProductType) {
      case Index:
      case Stock:
      case Bond:
      case Warrant:
        break;
        
      // Series cases show the fetched FondsenGet response and focus on the Fondsid of its first
      // fund info entry.
      case Optionseries:
        aOutcomeName = "OUTCOME-page_option_details";
        aDocument = this.callService("EXT-FondsenGetResponse", aRequest);
        aDocumentPathIndFocus = "/EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsid";
        break;
        
      case Futureseries:
        aOutcomeName = "OUTCOME-page_future_details";
        aDocument = this.callService("EXT-FondsenGetResponse", aRequest);
        aDocumentPathIndFocus = "/EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsid";
        break;

      // Builds a separate future-sheet request document from the FondsenGet response. Currency,
      // name and id come from the first fund info entry, while the symbol comes from the second
      // entry (index 1).
      case Futureclass: {
        aOutcomeName = "OUTCOME-send_futuresheet_get";

        MBDocument result = this.callService("EXT-FondsenGetResponse", aRequest);

        aDocument = MBDataManagerService.getInstance().loadDocument("MBRequestDoc-EXTKoersenFutureSheetGet");
        String currencyCode = result.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Valutacode");
        String fondsName = result.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsnaam");
        String stockID = result.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsid");
        String stockSymbol = result.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[1]/@Symbool");

        aDocument.setValue(currencyCode, "/EXTKoersenFutureSheetGet[0]/@field_futures_currency_code");
        // The class field gets the tapped fund id rather than a value from the response, and the
        // focus path points at this field.
        aDocument.setValue(aFondsid, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");
        aDocument.setValue(stockSymbol, "/EXTKoersenFutureSheetGet[0]/@field_futures_symbol");
        aDocument.setValue(stockID, "/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockID");
        aDocument.setValue(fondsName, "/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockName");

        aDocumentPathIndFocus = "/EXTKoersenFutureSheetGet[0]/@field_futures_class";
        break;
      }
        
      // Scans every fund info entry for one whose Fondsid equals the tapped id. If several match,
      // the last one sets the path. If none match, the focus path stays the default built in
      // perform, which refers to the context document rather than the fetched one.
      case Optionclass:
        aOutcomeName = "OUTCOME-page_options";
        aDocument = this.callService("EXT-FondsenGetResponse", aRequest);

        List<MBElement> fondsinfoList = aDocument.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");
        for (int i = 0; i < fondsinfoList.size(); i++) {
          MBElement fondsinfo = fondsinfoList.get(i);
          if (fondsinfo.getValueForAttribute("Fondsid").equals(aFondsid)) {
            aDocumentPathIndFocus = "EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[" + i + "]/FonFondsid[0]/@text()";
          }
        }
        break;

      default:
        throw new BinckOperationException("Navigation for this stock type will be in the next release");
    }

    // Which dialog hosts the outcome depends on whether the device is a tablet.
    String dialogName = DeviceUtil.isTablet() ? "DIALOG-split_search_right" : "DIALOG-page_search_cis_name";

    MBOutcome outcome = new MBOutcome(aOutcomeName, aDocument);
    outcome.setPath(aDocumentPathIndFocus);
    outcome.setDialogName(dialogName);
    return outcome;
  }

  @Override
  public final MBOutcome perform(final MBDocument aContext, final String aPathInDocument) {
    // The path must lead to a single element, since the result is used as an MBElement.
    // Integer.parseInt throws NumberFormatException if HoofdfondstypeNr is not numeric.
    MBElement fondsinfo = aContext.getValueForPath(aPathInDocument);
    int productTypeNrValue = Integer.parseInt(fondsinfo.getValueForAttribute("HoofdfondstypeNr"));

    String fondsid = fondsinfo.getValueForAttribute("Fondsid");
    ProductType pt = ProductType.fromCode(productTypeNrValue);
    // Appended with no separator, so for example "/A[0]/B[2]" becomes "/A[0]/B[2]@Fondsid".
    String documentPathIndFocus = aPathInDocument + "@Fondsid";

    MBDocument fondsenGet = Operation.fondsenGet.createRequest();

    MBRequestUtil.INSTANCE.setParameter(fondsid, "fondsid", fondsenGet);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_olws", fondsenGet);

    // "OUTCOME-page_stock_info" and aContext are the defaults that buildOutcome keeps for index,
    // stock, bond and warrant.
    return this.buildOutcome(fondsid, pt, "OUTCOME-page_stock_info", aContext, documentPathIndFocus, fondsenGet);
  }
}
