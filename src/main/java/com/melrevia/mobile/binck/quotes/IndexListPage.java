/*
 * Builds the user's own index list page in two service calls. The first call fetches the user
 * settings, and the Fondsid attribute of each configured index is joined into a comma-separated
 * list. The second call requests quotes for those ids, and the response is returned under the
 * page_indices outcome. If the settings call fails, the page_empty outcome with an empty document
 * is returned and no error is raised. The quotes call is made a second time before any failure
 * reaches the caller.
 */
package com.melrevia.mobile.binck.quotes;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class IndexListPage extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument o_doc, String s_xPath) {
    MBDocument userSettingsRequest = Operation.gebruikersInstellingenGet.createRequest();

    MBDocument response;
    try {
      // Any exception from the settings call is caught here, so a settings failure never gets as
      // far as the quotes request.
      response = callService("EXT-GebruikersInstellingenGetResponse", userSettingsRequest);
    }
    catch (Exception e) {
      MBDocument emptyDocument = MBDataManagerService.getInstance().loadDocument("MBEmptyDoc");
      return new MBOutcome("OUTCOME-page_empty", emptyDocument);
    }

    StringBuilder fondsenlijst = new StringBuilder();
    // get list of stocks from settings that the user wants to see
    @SuppressWarnings("unchecked")
    List<MBElement> indexElements = (List<MBElement>) response
        .getValueForPath("/EXT-GebruikersInstellingenGetResult[0]/Indexlistindices[0]/EXTGebruikersInstellingenGetReplyIndexlistindicesIndexlistindex");
    // A comma goes only before the second and later ids, so ids 10, 20 and 30 give "10,20,30". An
    // empty settings list leaves the string empty, and that is sent as the fondsen value.
    for (MBElement index : indexElements) {
      if (fondsenlijst.length() > 0) {
        fondsenlijst.append(',');
      }
      String fondsId = index.getValueForAttribute("Fondsid");
      fondsenlijst.append(fondsId);
    }

    MBDocument indices = Operation.koersenLijstenGetByFondsen.createRequest();
    MBRequestUtil.INSTANCE.setParameter(fondsenlijst.toString(), "fondsen", indices);

    MBDocument body;

    try {
      body = callService("EXT-KoersenLijstenGetByFondsenResponse", indices);

    }
    catch (Exception e) {
      // Retry once; a second failure is passed on to the caller
      body = callService("EXT-KoersenLijstenGetByFondsenResponse", indices);
    }

    MBOutcome mbho = new MBOutcome("OUTCOME-page_indices", body);

    return mbho;
  }
}
