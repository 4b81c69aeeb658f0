/*
 * Builds the document for the option detail page from two service calls. The id found at the input
 * expression is sent to the fondsen get operation with include_olws set. In that response, the
 * element whose Fondsid matches the id gives the description, and another element gives the
 * underlying name, symbol and id. Both ids are then sent to koersen get. The collected values,
 * plus a currency code read from a path chosen by the input document's name, are stamped as
 * attributes on the first EXT-KoersenGetResult of that response, which becomes the page's
 * document.
 */
package com.melrevia.mobile.binck.option;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

/**
 * Executes an operation in order to get the data of the option detail page and navigate to that page
 */
public class OptionDetailAction extends ServiceAction implements MBAction {

    /**
     * {@inheritDoc}
     */
    @Override
    public final MBOutcome perform(MBDocument aDocument, String anInputExpression) {
        // retrieve the stock ID
        final String stockId = aDocument.getValueForPath(anInputExpression);

        MBDocument request = Operation.fondsenGet.createRequest();

        MBRequestUtil.INSTANCE.setParameter(stockId, "fondsid", request);
        MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_olws", request);

        MBDocument fondsenGetResponse = callService("EXT-FondsenGetResponse", request);

        String stockDescription = null;
        String underlyingStockName = null;
        String underlyingStockId = null;
        String symbol = null;

        // The cast is unchecked. Each element whose Fondsid differs from the input id overwrites
        // all three underlying values, so if several differ the last one wins; if none matches the
        // input id, stockDescription stays null.
        List<MBElement> stockListMbElements = (List<MBElement>) fondsenGetResponse
                .getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");
        for (MBElement mbElement : stockListMbElements) {

            String fondsid = mbElement.getValueForAttribute("Fondsid");
            if (!fondsid.equals(stockId)) { // If it is an olw
                underlyingStockName = mbElement.getValueForAttribute("Fondsnaam");
                symbol = mbElement.getValueForAttribute("Symbool");
                underlyingStockId = mbElement.getValueForAttribute("Fondsid");
            } else {
                stockDescription = mbElement.getValueForAttribute("Fondsnaam");
            }
        }

        // Underlying id first, then the input id: "123" and "456" give "123, 456". With no
        // differing element, string concatenation makes the first entry read "null".
        final String stockIds = underlyingStockId + ", " + stockId;

        // The same local is reused for the second request, because the first request is no longer
        // needed once its response is parsed.
        request = Operation.koersenGet.createRequest();

        MBRequestUtil.INSTANCE.setParameter(stockIds, "fondsen", request);
        MBRequestUtil.INSTANCE.setBooleanParameter(false, "dieptevanboek", request);
        MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", request);

        MBDocument koersenGetResponse = callService("EXT-KoersenGetResponse", request);

        // Stays empty when the input document's name matches none of the four cases below, and the
        // empty value is still written to the response.
        String currencyCode = "";

        koersenGetResponse.setValue(stockId, "EXT-KoersenGetResult[0]/@stockId");
        koersenGetResponse.setValue(underlyingStockId, "EXT-KoersenGetResult[0]/@underlyingStockId");
        koersenGetResponse.setValue(underlyingStockName, "EXT-KoersenGetResult[0]/@underlyingStockName");
        koersenGetResponse.setValue(symbol, "EXT-KoersenGetResult[0]/@symbol");
        koersenGetResponse.setValue(stockDescription, "EXT-KoersenGetResult[0]/@stockDescription");

        if ("FavouritesKoersenLijsten".equals(aDocument.getName())) {
            currencyCode = aDocument.getValueForPath("/KoersenlijstType[0]/@Valutacode");
        } else if ("OptionSelection".equals(aDocument.getName())) {
            currencyCode = aDocument.getValueForPath("/OptionSelection[0]/@currencyCode");
        } else if ("EXT-FondsenGetResponse".equals(aDocument.getName())) {
            currencyCode = aDocument.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Valutacode");
        } else if ("EXT-PortefeuillesGetResponse".equals(aDocument.getName())) {
            // Keeps the input expression up to its first "@" and appends the Valutacode path, so
            // "/A[0]/B[0]/@Fondsid" becomes "/A[0]/B[0]/Valutacode[0]/@text()". The expression
            // must contain "@", because an index of -1 makes substring throw.
            currencyCode = (String) aDocument.getValueForPath(anInputExpression.substring(0, anInputExpression.indexOf("@")) + "Valutacode[0]/@text()");
        }

        koersenGetResponse.setValue(currencyCode, "EXT-KoersenGetResult[0]/@currencyCode");

        // The enriched koersen response, not the input document, is what the option detail page
        // receives.
        return new MBOutcome("OUTCOME-page_option_detail", koersenGetResponse);
    }
}
