/*
 * Routes a selected instrument to its detail page. It reads the Fondsid and the HoofdfondstypeNr
 * code under the given path, maps the code to an instrument type and chooses the outcome, the
 * document and the path for the next page. Stocks, warrants, indices, bonds, option series and
 * future series reuse the incoming document and point at its Fondsid. A future class first fetches
 * fund info and fills a future-sheet request document. An option class fetches fund info and
 * points into the response. Any other type throws.
 */
package com.melrevia.mobile.binck.stockdetail;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckOperationException;
import com.melrevia.mobile.binck.util.InstrumentType;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

public class StockDetailPage extends ServiceAction implements MBAction {

  private static final String OUTCOME_SEND_FUTURESHEET_GET = "OUTCOME-send_futuresheet_get";

  @Override
  public final MBOutcome perform(MBDocument o_doc, String s_xPath) {
    // This path is kept for the outcome in the branches that reuse the incoming document, and the
    // two class branches replace it.
    String xPath = s_xPath + "/@Fondsid";

    // Get the Fondsid from the document
    @SuppressWarnings("unchecked")
    String fondsId = o_doc.getValueForPath(xPath);

    @SuppressWarnings("unchecked")
    InstrumentType instrumentType = InstrumentType.fromCode(Integer.parseInt(o_doc.getValueForPath(s_xPath + "/@HoofdfondstypeNr")));

    // The fund request is built before the switch, but only the future class and option class
    // branches send it.
    MBDocument fondsenReqDoc = Operation.fondsenGet.createRequest();

    MBRequestUtil.INSTANCE.setParameter(fondsId, "fondsid", fondsenReqDoc);

    MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_olws", fondsenReqDoc);

    String outcomeString;
    MBDocument doc = null;

    // A code with no constant takes the default branch, as Other does.
    switch (instrumentType == null ? InstrumentType.Other : instrumentType) {
    // These types share the stock info page
    case Stock:
    case Warrant:
    case Index:
    case Bond:
      outcomeString = "OUTCOME-page_stock_info";
      doc = o_doc;
      break;
    case Optionseries:
      outcomeString = "OUTCOME-page_option_details";
      doc = o_doc;
      break;
    case Futureseries:
      outcomeString = "OUTCOME-page_future_details";
      doc = o_doc;
      break;
    case Futureclass:
      outcomeString = OUTCOME_SEND_FUTURESHEET_GET;
      // Fund name, id and symbol are read from the first FondsenGetTypeFondsinfo entry of this
      // response.
      MBDocument responseDoc = callService("EXT-FondsenGetResponse", fondsenReqDoc);

      // responseDoc contains all info on this stock
      doc = MBDataManagerService.getInstance().loadDocument("MBRequestDoc-EXTKoersenFutureSheetGet");
      @SuppressWarnings("unchecked")
      // Fill doc with required info.
      String fonsNaam = responseDoc.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsnaam");
      @SuppressWarnings("unchecked")
      String undlStockID = responseDoc.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsid");
      @SuppressWarnings("unchecked")
      String fonsSymbool = responseDoc.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Symbool");

      // Set values in doc
      doc.setValue(fondsId, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");
      doc.setValue(fonsSymbool, "/EXTKoersenFutureSheetGet[0]/@field_futures_symbol");
      doc.setValue(undlStockID, "/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockID");
      doc.setValue(fonsNaam, "/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockName");

      // The next page's path points at the class id just written into the future-sheet document.
      xPath = "/EXTKoersenFutureSheetGet[0]/@field_futures_class";
      break;

    case Optionclass:
      outcomeString = "OUTCOME-page_options";

      responseDoc = callService("EXTFondsenGet", fondsenReqDoc);

      // The path points at the FonFondsid text of the second FondsenGetTypeFondsinfo entry, index
      // 1, in the response.
      xPath = "EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[1]/FonFondsid[0]/@text()";
      doc = responseDoc;
      break;
    default:
      throw new BinckOperationException("Navigation for this stock type will be in the next release");
    }

    MBOutcome mbho = new MBOutcome(outcomeString, doc);
    // The path tells the next page where in the chosen document to read its key value.
    mbho.setPath(xPath);

    return mbho;
  }
}
