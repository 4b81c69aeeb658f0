/*
 * Shows the top risers and fallers of a quote list. The list number comes from the request's
 * Operation parameters and defaults to 1, and the request asks for 50 items. If the incoming
 * document is the home screen response, its risers and fallers block is copied into an empty
 * response document and no call is made. Otherwise the response is loaded from the service. The
 * result is returned under page_winnerslosers_overview.
 */
package com.melrevia.mobile.binck.quotes;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class WinnersLosersPage extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument o_doc, String s_xPath) {

    // default fondsenlijstnummer is 1, but can be overridden by a parameter of the request
    @SuppressWarnings("unchecked")
    List<MBElement> params = o_doc.getArguments().getValueForPath("/Operation[0]/Parameter");
    String fondsenlijstNummer = "1";
    // Each parameter is checked, and only a fondsenlijstnummer key replaces the value. With
    // fondsenlijstnummer=3 and then fondsenlijstnummer=5, the result is 5, and other keys leave it
    // unchanged.
    for (MBElement param : params) {
      String paramkey = param.getValueForAttribute("key");
      fondsenlijstNummer = paramkey.equals("fondsenlijstnummer") ? param.getValueForAttribute("value") : fondsenlijstNummer;
    }

    MBDocument responseDoc;
    MBDocument koersenReq = Operation.koersenTopStijgersDalersGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(fondsenlijstNummer, "fondsenlijstnummer", koersenReq);
    MBRequestUtil.INSTANCE.setParameter("50", "listsize", koersenReq);

    if ("EXT-SchermenHomeResponse".equals(o_doc.getName())) {

      // Load template and use this as the responseDoc
      responseDoc = MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-KoersenTopStijgersDalersGetResponse").createDocument();
      // The request is attached as the arguments, so the copied document carries the list number
      // and list size even though no service call was made.
      responseDoc.setArguments(koersenReq);

      // Copy the Topstijgersdalers data of the home screen into the responseDoc
      MBElement rootElementFrom = o_doc.getValueForPath("/EXT-SchermenHomeResult[0]/Topstijgersdalers[0]");
      MBElement rootElementNew = responseDoc.createElement("EXT-KoersenTopStijgersDalersGetResult");
      // A deep copy is added so the new document does not share elements with the home screen
      // document.
      rootElementNew.addElement(rootElementFrom.deepCopy());
    }
    else {
      responseDoc = MBDataManagerService.getInstance().loadDocument("EXT-KoersenTopStijgersDalersGetResponse", koersenReq);
    }

    MBOutcome mbho = new MBOutcome("OUTCOME-page_winnerslosers_overview", responseDoc);

    return mbho;
  }
}
