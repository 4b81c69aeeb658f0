/*
 * Shared flow for quote pages that show one of the user's quote-menu options. createIndexOutcome
 * reads the user settings and takes the Fondsenlijstnummer of the option at the given position. It
 * then requests that list's quotes in realtime, without index funds, and wraps the response in the
 * outcome name the caller passes. Subclasses choose only the outcome name and the position.
 */
package com.melrevia.mobile.binck.quotes;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

public abstract class IndexPageBase extends ServiceAction implements MBAction {

  public final MBOutcome createIndexOutcome(String outcome, int index) {

    MBDocument doc = MBDataManagerService.getInstance().loadDocument("MBGenericRestRequest");
    doc.setValue("EXTGebruikersInstellingenGet", "Operation[0]/@name");

    // No exception is caught here, so a failing settings call reaches the caller of perform.
    MBDocument responseDoc = callService("EXT-GebruikersInstellingenGetResponse", doc);

    // The position is zero-based in the path: index 1 reads Koersenmenuoption[1], the second
    // option.
    @SuppressWarnings("unchecked")
    String fondsenlijst_nummer = responseDoc.getValueForPath("EXT-GebruikersInstellingenGetResult[0]/Koersenmenuoptions[0]" + "/EXTGebruikersInstellingenGetReplyKoersenmenuoptionsKoersenmenuoption[" + index
        + "]/@Fondsenlijstnummer");

    // The second request starts from a fresh template and is not the edited settings request.
    doc = MBDataManagerService.getInstance().loadDocument("MBGenericRestRequest");
    doc.setValue("EXTKoersenLijstenGetByFondsenlijst", "Operation[0]/@name");

    MBRequestUtil.INSTANCE.setParameter(fondsenlijst_nummer, "fondsenlijstnummer", doc);
    MBRequestUtil.INSTANCE.setBooleanParameter(false, "include_fonds_index", doc);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", doc);

    responseDoc = callService("EXT-KoersenLijstenGetByFondsenlijstResponse", doc);

    return new MBOutcome(outcome, responseDoc);
  }

}
