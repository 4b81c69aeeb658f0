package com.melrevia.mobile.binck.option;

import android.util.Log;

import com.melrevia.mobile.a.a.d;
import com.melrevia.mobile.a.a.t;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckServiceException;
import com.melrevia.mobile.binck.exception.BinckValidationException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

import java.util.List;

/**
 * Executes an operation in order to get the data of the option list page and
 * navigate to that page. This action depends on OptionSelection data.
 */
public class OptionListAction extends ServiceAction implements a_2 {

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public final MBOutcome a(MBDocument aDocument, String anInputExpression) {

    final StringBuilder callStockIdBuilder = new StringBuilder();
    final StringBuilder putStockIdBuilder = new StringBuilder();

    final MBDocument callOptionSheetResponse;
    final MBDocument optionSheetResponseDoc;

    final String codeVrs = (String) aDocument.a("/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
    final String stockIdOlw = (String) aDocument.a("/EXTKoersenOptionSheetGet[0]/@field_options_cis_stockid_olw");
    final String selectedSeries = (String) aDocument.a("/EXTKoersenOptionSheetGet[0]/@field_options_series");
    final String selectionProperty = (String) aDocument.a("/EXTKoersenOptionSheetGet[0]/@field_options_selection");

    // Missing input is reported as a validation error with a message key. Because both checks come
    // first, the combined check below can never fire.
    if (stockIdOlw == null) {
      throw new BinckValidationException("OptionListActionStockSelectionErrorMessage");
    }

    if (selectedSeries == null) {
      throw new BinckValidationException("OptionListActionStockSelectionErrorMessage");
    }

    if (stockIdOlw == null || selectedSeries == null) {
      throw new BinckServiceException("Input not sufficient to retrieve data");
    }

    MBDocument request = Operation.KoersenOptionSheetGetRequest.createRequest();

    com.melrevia.mobile.mobbl.core.services.a.b.a.a(codeVrs, "codeVrs", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(true, "include_fonds_index", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(selectionProperty, "alleenactueleseries", request);

    callOptionSheetResponse = callService("EXT-KoersenOptionSheetGetResponse", request);

    // This is the document for the selected option
    optionSheetResponseDoc = com.melrevia.mobile.mobbl.core.services.a_2.a().b("OptionSelection");

    final MBElement optionSelection = (MBElement) optionSheetResponseDoc.a("/OptionSelection[0]");
    final String strikeMonthYear = optionSelection.b("strikeMonthYear");

    String stockSymbol = null;

    // Clears the earlier selection before the new series is filled in. The strike month and year
    // are read before this so they survive the clear.
    optionSelection.m();

    List<MBElement> optionsList = (List<MBElement>) callOptionSheetResponse.a("EXT-KoersenOptionSheetGetResult[0]/Options[0]/EXTKoersenOptionSheetGetReplyOptionsOption");
    // An empty or missing option list is reported as a validation error.
    if (!d.a(optionsList)) {
      throw new BinckValidationException("OptionListActionStockSelectionNoSerieErrorMessage");
    }

    for (MBElement option : optionsList) {

      final String currentPutFondsId = (String) option.a("PutFondsid[0]/@text()");

      final String currentCallFondsId = (String) option.a("CallFondsid[0]/@text()");

      final String expirationDate = (String) option.a("@Expiratiedatum");
      final String strikePrice = (String) option.a("@Uitoefenprijs");

      // The symbol is taken from the first option in the list, even when that option is outside
      // the selected series.
      if (stockSymbol == null) {
        stockSymbol = option.b("Symbool");
      }

      // Only options of the selected series are added
      if (selectedSeries.equals(expirationDate)) {

        // Builds comma-separated ID lists such as "101, 102", with no separator before the first
        // entry.
        if (putStockIdBuilder.length() == 0) {
          putStockIdBuilder.append(currentPutFondsId);
        } else {
          putStockIdBuilder.append(", ").append(currentPutFondsId);
        }

        if (callStockIdBuilder.length() == 0) {
          callStockIdBuilder.append(currentCallFondsId);
        } else {
          callStockIdBuilder.append(", ").append(currentCallFondsId);
        }

        // Update call value of the option

        MBElement callOptionElement = optionSelection.h("CallOption");

        // A new call element is made for each option in the series, and each one is filled from
        // that option's call fields.
        callOptionElement.b(currentCallFondsId, "stockId");

        // Gives a code such as "ABC C <month year> 25,00". The strike price is formatted with the
        // locale from the settings service.
        final String callStockCode = stockSymbol + " C " + strikeMonthYear + " " + t.a(com.melrevia.mobile.mobbl.core.services.d.a().c(), strikePrice);

        // An empty last or close price counts as 0. For example, last 1.50 and close 1.20 give a
        // difference of 0.30.
        float difference = priceDifference((String) option.a("CallLast[0]/@text()"), (String) option.a("CallSlotkoers[0]/@text()"));

        float differencePercentage;
        try {
          // The percentage is relative to the close price, so 0.30 / 1.20 * 100 = 25. A missing or
          // unparsable close leads to NaN, stored as "0". A close of 0 gives Infinity or NaN
          // without any exception.
          differencePercentage = (difference / Float.parseFloat((String) option.a("CallSlotkoers[0]/@text()"))) * 100;
        } catch (Exception e) {
          Log.w("MOBBL", "Could not calculate the difference percentage, continuing with a difference of value 0", e);
          differencePercentage = Float.NaN;
        }

        callOptionElement.b(callStockCode, "strikePrice");
        callOptionElement.b((String) option.a("CallBid[0]/@text()"), "bid");
        callOptionElement.b((String) option.a("CallAsk[0]/@text()"), "ask");
        callOptionElement.b((String) option.a("CallLast[0]/@text()"), "last");
        callOptionElement.b((String) option.a("CallSlotkoers[0]/@text()"), "lastClose");
        callOptionElement.b(Float.toString(difference), "difference");
        // NaN is stored as "0". Infinity is stored as is.
        callOptionElement.b(Float.isNaN(differencePercentage) ? "0" : Float.toString(differencePercentage), "differencePercentage");

        // Update put value
        MBElement putOptionElement = optionSelection.h("PutOption");

        putOptionElement.b(currentPutFondsId, "stockId");

        final String putStockCode = stockSymbol + " P " + strikeMonthYear + " " + t.a(com.melrevia.mobile.mobbl.core.services.d.a().c(), strikePrice);

        difference = priceDifference((String) option.a("PutLast[0]/@text()"), (String) option.a("PutSlotkoers[0]/@text()"));

        try {
          differencePercentage = (difference / Float.parseFloat((String) option.a("PutSlotkoers[0]/@text()"))) * 100;
        } catch (Exception e) {
          Log.w("MOBBL", "Could not calculate the difference percentage, continuing with a difference of value 0", e);
          differencePercentage = Float.NaN;
        }

        putOptionElement.b(putStockCode, "strikePrice");
        putOptionElement.b((String) option.a("PutBid[0]/@text()"), "bid");
        putOptionElement.b((String) option.a("PutAsk[0]/@text()"), "ask");
        putOptionElement.b((String) option.a("PutLast[0]/@text()"), "last");
        putOptionElement.b((String) option.a("PutSlotkoers[0]/@text()"), "lastClose");
        putOptionElement.b(Float.toString(difference), "difference");
        putOptionElement.b(Float.isNaN(differencePercentage) ? "0" : Float.toString(differencePercentage), "differencePercentage");

      }
    }

    optionSelection.b(callStockIdBuilder.toString(), "callStockIDs");
    optionSelection.b(putStockIdBuilder.toString(), "putStockIDs");
    optionSelection.b(stockSymbol, "underlyingStockSymbol");

    // The selection is stored once here, then stored again after the price and currency are added.
    com.melrevia.mobile.mobbl.core.services.a_2.a().a(optionSheetResponseDoc);

    request = Operation.KoersenGetRequest.createRequest();

    com.melrevia.mobile.mobbl.core.services.a.b.a.a(stockIdOlw, "fondsen", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(false, "dieptevanboek", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(true, "realtime", request);

    MBDocument stockKoersenGetResponseDoc = callService("EXT-KoersenGetResponse", request);

    List<MBElement> quotes = (List<MBElement>) stockKoersenGetResponseDoc.a("/EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote");

    for (MBElement quote : quotes) {

      // Only the quote of type "Laatste" supplies the underlying price. When there is none, the
      // attribute is left unset.
      if ("Laatste".equals(quote.b("Soort"))) {
        optionSheetResponseDoc.a(quote.b("Price"), "OptionSelection[0]/@underlyingStockValue");
        break;
      }
    }

    optionSheetResponseDoc.a((String) aDocument.a("/EXTKoersenOptionSheetGet[0]/@field_options_currency_code"), "OptionSelection[0]/@currencyCode");
    com.melrevia.mobile.mobbl.core.services.a_2.a().a(optionSheetResponseDoc);

    // go to next page
    MBOutcome outcome = new MBOutcome("OUTCOME-page_option_list", optionSheetResponseDoc);

    return outcome;

  }

  private static float priceDifference(String last, String lastClose) {
    // An empty value becomes "0", but text that cannot be parsed still throws
    // NumberFormatException out of the whole action.
    String currentLastValueSanitized = t.e(last) ? "0" : last;
    String currentLastCloseValueSanitized = t.e(lastClose) ? "0" : lastClose;
    return Float.parseFloat(currentLastValueSanitized) - Float.parseFloat(currentLastCloseValueSanitized);
  }
}
