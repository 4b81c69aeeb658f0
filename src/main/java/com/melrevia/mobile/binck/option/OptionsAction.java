/*
 * Finds the codeVrs for the selected item and opens the options page with the stored option sheet
 * request document, with that code written in when one is found. The item id is read from the
 * input expression by a path chosen by the input document's name. For the two screen responses, a
 * stock list is fetched using the optionStockListID property and searched for a matching
 * FonFondsid. The code then falls back to the detail document, is forced to "0" for index types,
 * and verifyStockExists throws if no listed stock has that code. For EXT-FondsenGetResponse, the
 * input document itself is searched instead.
 */
package com.melrevia.mobile.binck.option;

import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.OptionsForStockNoOptionsException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.util.MBProperties;

import java.util.Iterator;
import java.util.List;

/**
 * Retrieves the stockCode and starts an operation in order to load the option
 * data
 */
public class OptionsAction extends ServiceAction implements MBAction {

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public final MBOutcome perform(MBDocument aDocument, String anInputExpression) {
    String documentType = null;

    if (aDocument != null) {
      documentType = aDocument.getName();
    }

    String codeVrs = null;

    // A null or "/" expression, or a missing document, leaves codeVrs null, so the page opens with
    // the request document untouched.
    if (anInputExpression != null && !anInputExpression.equals("/") && documentType != null) {

      String fondsId;

      // For other documents the expression acts as a prefix to which the Koersenlijst path is
      // appended; for a fondsen response it points directly at the id.
      if (!documentType.equals("EXT-FondsenGetResponse")) {
        fondsId = aDocument.getValueForPath(anInputExpression + "Koersenlijst[0]/Fondsid[0]/@text()");
      } else {
        fondsId = aDocument.getValueForPath(anInputExpression);
      }

      if (fondsId != null) {
        if (documentType.equals("EXT-SchermenFondsDetailResponse") || documentType.equals("EXT-SchermenHomeResponse")) {
          // The home response always counts as "indices"; the detail response reads its own
          // Fondstype.
          String fondsType = "indices";
          if (documentType.equals("EXT-SchermenFondsDetailResponse")) {
            fondsType = aDocument.getValueForPath(anInputExpression + "Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondstype");
          }

          String fondslijstnummer = MBProperties.getInstance().getValue("optionStockListID");

          MBDocument request = Operation.fondsenLijstenGet.createRequest();

          MBRequestUtil.INSTANCE.setParameter(fondslijstnummer, "fondsenlijstnummer", request);
          MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_fonds_index", request);

          MBDocument leavedStocksResponse = callService("EXT-FondsenLijstenGetResponse", request);

          List<MBElement> stocks = leavedStocksResponse.getValueForPath("/EXT-FondsenLijstenGetResult[0]/RetrievedFondsen[0]/FondsLijstTypeRetrievedFonds");
          String currentFondsid = "";

          // codeVrs is set per element and reset to null unless its FonFondsid matches, so after
          // the loop it holds the matching stock's code, or null when nothing matches or the list
          // is empty.
          for (MBElement mbElement : stocks) {
            currentFondsid = mbElement.getValueForAttribute("FonFondsid");
            codeVrs = mbElement.getValueForAttribute("CodeVrs");
            if (fondsId.equals(currentFondsid)) {
              break;
            }
            codeVrs = null;
          }

          // The fallback to the detail document's own CodeVrs applies only to the detail response.
          if (codeVrs == null) {
            if (documentType.equals("EXT-SchermenFondsDetailResponse")) {
              codeVrs = aDocument.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@CodeVrs");
            }
          }

          // The comparison is case-insensitive, and an index type with any id other than "3829"
          // gets code "0" even when a match was found above.
          if ("indices".equalsIgnoreCase(fondsType) && !fondsId.equals("3829")) {
            codeVrs = "0";
          }

          // Runs for both screen responses. With code "0", the list must hold an element whose
          // CodeVrs is "0", otherwise the index error is thrown.
          verifyStockExists(stocks, codeVrs);
        } else if (documentType.equals("EXT-FondsenGetResponse")) {
          List<MBElement> stockList = aDocument.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");
          for (MBElement mbElement : stockList) {
            String currentStockId = mbElement.getValueForPath("/FonFondsid[0]/@text()");
            if (currentStockId.equals(fondsId)) {
              codeVrs = mbElement.getValueForAttribute("CodeVrs");
              break;
            }
          }
        }
      }

    }

    // The code is written only when found; otherwise the loaded document is passed on with that
    // field not set here.
    MBDocument optionSheetRequest = MBDataManagerService.getInstance().loadDocument("MBRequestDoc-EXTKoersenOptionSheetGet");

    if (codeVrs != null) {
      optionSheetRequest.setValue(codeVrs, "EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
    }

    return new MBOutcome("OUTCOME-page_options", optionSheetRequest);
  }

  /**
   * Scans for the first element whose CodeVrs equals the given code. A null code never matches, so
   * it always throws. The message is the index text for "0" and the stock text for any other
   * value.
   */
  private static void verifyStockExists(List<MBElement> stocks, String codeVrs) {
    String fondsIdFound = null;
    for (Iterator iterator = stocks.iterator(); iterator.hasNext();) {
      MBElement mbElement = (MBElement) iterator.next();
      String possibleCodeVrs = mbElement.getValueForAttribute("CodeVrs");
      if (codeVrs != null && codeVrs.equals(possibleCodeVrs)) {
        fondsIdFound = mbElement.getValueForAttribute("FonFondsid");
        break;
      }
    }
    if (fondsIdFound == null) {
      Log.e("MOBBL", "No stock found with codeVrs " + codeVrs);

      if ("0".equals(codeVrs)) {
        String errorMessage = MBLocalizationService.getInstance().getText("OptionsForStockActionNoOptionsAvailableForIndexErrorMessage");
        throw new OptionsForStockNoOptionsException(errorMessage);
      } else {
        String errorMessage = MBLocalizationService.getInstance().getText("OptionsForStockActionNoOptionsAvailableForStockErrorMessage");
        throw new OptionsForStockNoOptionsException(errorMessage);
      }
    }
  }
}
