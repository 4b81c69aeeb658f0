/*
 * Builds the option list page from the fields of the EXTKoersenOptionSheetGet input document. It
 * calls the option sheet service and rebuilds the stored OptionSelection document. Its children
 * are cleared, then every option whose expiration date equals the selected series adds one
 * CallOption and one PutOption element, holding quotes and price differences from priceDifference.
 * Their ids are joined into comma-separated lists. The document is stored, the quote of type
 * "Laatste" for stockIdOlw is fetched and written with the currency code, and the document is
 * stored again and handed to the page.
 */
package com.melrevia.mobile.binck.option;

import android.util.Log;

import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckServiceException;
import com.melrevia.mobile.binck.exception.BinckValidationException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

/**
 * Executes an operation in order to get the data of the option list page and
 * navigate to that page. This action depends on OptionSelection data.
 */
public class OptionListAction extends ServiceAction implements MBAction {

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public final MBOutcome perform(MBDocument aDocument, String anInputExpression) {

    final StringBuilder callStockIdBuilder = new StringBuilder();
    final StringBuilder putStockIdBuilder = new StringBuilder();

    final MBDocument callOptionSheetResponse;
    final MBDocument optionSheetResponseDoc;

    // Only stockIdOlw and selectedSeries are required; codeVrs and selectionProperty may be null
    // and are passed to the request as they are.
    final String codeVrs = aDocument.getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
    final String stockIdOlw = aDocument.getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_cis_stockid_olw");
    final String selectedSeries = aDocument.getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_series");
    final String selectionProperty = aDocument.getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_selection");

    // The message key is the same for both missing fields, so the user sees one stock selection
    // error either way.
    if (stockIdOlw == null) {
      throw new BinckValidationException("OptionListActionStockSelectionErrorMessage");
    }

    if (selectedSeries == null) {
      throw new BinckValidationException("OptionListActionStockSelectionErrorMessage");
    }

    if (stockIdOlw == null || selectedSeries == null) {
      throw new BinckServiceException("Input not sufficient to retrieve data");
    }

    MBDocument request = Operation.koersenOptionSheetGet.createRequest();

    MBRequestUtil.INSTANCE.setParameter(codeVrs, "codeVrs", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_fonds_index", request);
    MBRequestUtil.INSTANCE.setParameter(selectionProperty, "alleenactueleseries", request);

    callOptionSheetResponse = callService("EXT-KoersenOptionSheetGetResponse", request);

    // This is the document for the selected option
    optionSheetResponseDoc = MBDataManagerService.getInstance().loadDocument("OptionSelection");

    // strikeMonthYear is read before removeAllElements, so it comes from the selection already
    // stored and is reused in every generated code.
    final MBElement optionSelection = optionSheetResponseDoc.getValueForPath("/OptionSelection[0]");
    final String strikeMonthYear = optionSelection.getValueForAttribute("strikeMonthYear");

    String stockSymbol = null;

    // Clears the elements of earlier runs, so only this response's series is listed; the
    // attributes set later are overwritten on each run.
    optionSelection.removeAllElements();

    List<MBElement> optionsList = callOptionSheetResponse.getValueForPath("EXT-KoersenOptionSheetGetResult[0]/Options[0]/EXTKoersenOptionSheetGetReplyOptionsOption");
    // A null or empty list raises a validation exception before any element is built.
    if (!CollectionUtil.isNotEmpty(optionsList)) {
      throw new BinckValidationException("OptionListActionStockSelectionNoSerieErrorMessage");
    }

    for (MBElement option : optionsList) {

      final String currentPutFondsId = option.getValueForPath("PutFondsid[0]/@text()");

      final String currentCallFondsId = option.getValueForPath("CallFondsid[0]/@text()");

      final String expirationDate = option.getValueForPath("@Expiratiedatum");
      final String strikePrice = option.getValueForPath("@Uitoefenprijs");

      // The symbol comes from the first option in the response even when that option is not in the
      // selected series, and it is used for every call and put code.
      if (stockSymbol == null) {
        stockSymbol = option.getValueForAttribute("Symbool");
      }

      // Only options of the selected series are added
      if (selectedSeries.equals(expirationDate)) {

        // The first id is appended bare and later ones with ", ", giving "11, 12, 13"; the call
        // and put lists grow in step, one entry per matching option.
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

        MBElement callOptionElement = optionSelection.createElement("CallOption");

        callOptionElement.setAttributeValue(currentCallFondsId, "stockId");

        // Built as symbol + " C " + strikeMonthYear + " " + formatted strike, so "ABC", "X" and
        // "S" give "ABC C X S"; it is stored under the strikePrice attribute.
        final String callStockCode = stockSymbol + " C " + strikeMonthYear + " " + StringUtil.formatStrikePrice(MBLocalizationService.getInstance().getLocale(), strikePrice);

        // This call is outside the try, so a non-numeric last or close value throws out of
        // perform.
        float difference = priceDifference((String) option.getValueForPath("CallLast[0]/@text()"), (String) option.getValueForPath("CallSlotkoers[0]/@text()"));

        float differencePercentage;
        try {
          // Percentage = difference / close × 100, so last 1.10 and close 1.00 give about 10. A
          // null close throws inside the try and yields NaN. A close of "0" throws nothing: it
          // gives Infinity, or NaN when the difference is also 0.
          differencePercentage = (difference / Float.parseFloat(option.getValueForPath("CallSlotkoers[0]/@text()"))) * 100;
        } catch (Exception e) {
          Log.w("MOBBL", "Could not calculate the difference percentage, continuing with a difference of value 0", e);
          differencePercentage = Float.NaN;
        }

        callOptionElement.setAttributeValue(callStockCode, "strikePrice");
        callOptionElement.setAttributeValue(option.getValueForPath("CallBid[0]/@text()"), "bid");
        callOptionElement.setAttributeValue(option.getValueForPath("CallAsk[0]/@text()"), "ask");
        callOptionElement.setAttributeValue(option.getValueForPath("CallLast[0]/@text()"), "last");
        callOptionElement.setAttributeValue(option.getValueForPath("CallSlotkoers[0]/@text()"), "lastClose");
        callOptionElement.setAttributeValue(Float.toString(difference), "difference");
        // NaN is written as "0" so the page gets a number; Infinity is written as "Infinity".
        callOptionElement.setAttributeValue(Float.isNaN(differencePercentage) ? "0" : Float.toString(differencePercentage), "differencePercentage");

        // Update put value
        MBElement putOptionElement = optionSelection.createElement("PutOption");

        putOptionElement.setAttributeValue(currentPutFondsId, "stockId");

        final String putStockCode = stockSymbol + " P " + strikeMonthYear + " " + StringUtil.formatStrikePrice(MBLocalizationService.getInstance().getLocale(), strikePrice);

        // The call's difference and percentage variables are reused for the put side, each
        // recomputed from the put values.
        difference = priceDifference((String) option.getValueForPath("PutLast[0]/@text()"), (String) option.getValueForPath("PutSlotkoers[0]/@text()"));

        try {
          differencePercentage = (difference / Float.parseFloat(option.getValueForPath("PutSlotkoers[0]/@text()"))) * 100;
        } catch (Exception e) {
          Log.w("MOBBL", "Could not calculate the difference percentage, continuing with a difference of value 0", e);
          differencePercentage = Float.NaN;
        }

        putOptionElement.setAttributeValue(putStockCode, "strikePrice");
        putOptionElement.setAttributeValue(option.getValueForPath("PutBid[0]/@text()"), "bid");
        putOptionElement.setAttributeValue(option.getValueForPath("PutAsk[0]/@text()"), "ask");
        putOptionElement.setAttributeValue(option.getValueForPath("PutLast[0]/@text()"), "last");
        putOptionElement.setAttributeValue(option.getValueForPath("PutSlotkoers[0]/@text()"), "lastClose");
        putOptionElement.setAttributeValue(Float.toString(difference), "difference");
        putOptionElement.setAttributeValue(Float.isNaN(differencePercentage) ? "0" : Float.toString(differencePercentage), "differencePercentage");

      }
    }

    optionSelection.setAttributeValue(callStockIdBuilder.toString(), "callStockIDs");
    optionSelection.setAttributeValue(putStockIdBuilder.toString(), "putStockIDs");
    optionSelection.setAttributeValue(stockSymbol, "underlyingStockSymbol");

    // Stored once with the option elements, then again after the underlying price and currency are
    // added.
    MBDataManagerService.getInstance().storeDocument(optionSheetResponseDoc);

    request = Operation.koersenGet.createRequest();

    // Only the stockIdOlw value is requested, so the quotes below refer to that single id.
    MBRequestUtil.INSTANCE.setParameter(stockIdOlw, "fondsen", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(false, "dieptevanboek", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", request);

    MBDocument stockKoersenGetResponseDoc = callService("EXT-KoersenGetResponse", request);

    List<MBElement> quotes = stockKoersenGetResponseDoc.getValueForPath("/EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote");

    // Only the first quote whose Soort is "Laatste" sets underlyingStockValue; if none matches,
    // that attribute is not written on this run.
    for (MBElement quote : quotes) {

      if ("Laatste".equals(quote.getValueForAttribute("Soort"))) {
        optionSheetResponseDoc.setValue(quote.getValueForAttribute("Price"), "OptionSelection[0]/@underlyingStockValue");
        break;
      }
    }

    optionSheetResponseDoc.setValue(aDocument.getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_currency_code"), "OptionSelection[0]/@currencyCode");
    MBDataManagerService.getInstance().storeDocument(optionSheetResponseDoc);

    // go to next page
    MBOutcome outcome = new MBOutcome("OUTCOME-page_option_list", optionSheetResponseDoc);

    return outcome;

  }

  /**
   * Treats a blank price as "0", so last "2.5" with a blank close gives 2.5. Other non-numeric
   * text makes parseFloat throw NumberFormatException.
   */
  private static float priceDifference(String last, String lastClose) {
    String currentLastValueSanitized = StringUtil.isBlank(last) ? "0" : last;
    String currentLastCloseValueSanitized = StringUtil.isBlank(lastClose) ? "0" : lastClose;
    return Float.parseFloat(currentLastValueSanitized) - Float.parseFloat(currentLastCloseValueSanitized);
  }
}
