/*
 * Handles a logon result. When the result carries a relation ID, the session and relation IDs go
 * into the session document, which is stored. The action then sends the disclaimer acceptance and
 * loads the user's accounts. The number of selectable accounts picks the outcome: with none, the
 * result is marked as having no trading account and goes to the summary; with exactly one, it goes
 * to account selection with that row's path; with more, it goes to the summary.
 */
package com.melrevia.mobile.binck.actions.disclaimer;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class LogonResultAction extends ServiceAction implements MBAction
{
  @Override
  public final MBOutcome perform( MBDocument application, String confirmed)
  {
    String relatieID = application.getValueForPath("EXT-GebruikersLogonEncryptedResult[0]/SessieInfo[0]/@RelatieId");
    String sessionID = application.getValueForPath("EXT-GebruikersLogonEncryptedResult[0]/SessieInfo[0]/@SessieId");

    MBDocument session;
    // Logon counts as successful only when the result holds a relation ID; the session ID isn't
    // checked.
    if(relatieID != null)
    {
      session = MBSession.getInstance().getDocument();
      session.setValue(sessionID,"/Session[0]/@sessionID");
      session.setValue(relatieID,"Session[0]/@partyID");

      // Store this in the session store
      MBDataManagerService.getInstance().storeDocument(session);
      
      MBDocument disclaimerAccepteerInputDoc = Operation.gebruikersDisclaimerAccepteer.createRequest();
      MBRequestUtil.INSTANCE.setParameter(relatieID, "relatie_id", disclaimerAccepteerInputDoc);    
      // The disclaimer response isn't used, and the call is made only for its effect on the
      // server.
      MBDataManagerService.getInstance().loadDocument("EXT-GebruikersDisclaimerAccepteerResponse", disclaimerAccepteerInputDoc);
      
      // Requesting Rekeningen to check againts no trading account
      MBDocument gebruikerRekeningenInputDoc = Operation.gebruikersRekeningenGet.createRequest();
      MBRequestUtil.INSTANCE.setParameter(relatieID, "relatie_id", gebruikerRekeningenInputDoc);    
      MBDocument gebruikerRekeningenoutputDoc = MBDataManagerService.getInstance().loadDocument("EXT-GebruikersRekeningenGetResponse", gebruikerRekeningenInputDoc);    

      MBOutcome outcome = null;
      
      // Setting user to no trading account
      int index = 0;
      // index counts every account row, selectable or not, so rowPath uses the row's position in
      // the full list and ends up at the last selectable row found.
      int selectableCount = 0;
      String rowPath = null;
      List<MBElement> rekeningen = gebruikerRekeningenoutputDoc.getValueForPath("/EXT-GebruikersRekeningenGetResult[0]/Rekeningen[0]/EXTGebruikersRekeningenGetReplyRekeningenRekening");
      for (MBElement rekening : rekeningen)
      {
        if(rekening.getBooleanForAttribute("Selecteerbaar"))
        {
          selectableCount++;
          rowPath = "/EXT-GebruikersRekeningenGetResult[0]/Rekeningen[0]/EXTGebruikersRekeningenGetReplyRekeningenRekening" + "[" + index + "]";
        }
        index++; 
      }
      
      // For example, rows that are not selectable, selectable and not selectable give
      // selectableCount 1 and a rowPath ending in [1], so select_account is used for that row.
      switch (selectableCount)
      {
        case 0:
          // hasTradingAccount is set to the string FALSE on the result element before the summary
          // page gets the document.
          gebruikerRekeningenoutputDoc.setValue("FALSE", "/EXT-GebruikersRekeningenGetResult[0]/@hasTradingAccount");
          outcome = new MBOutcome("OUTCOME-page_accounts_summary", gebruikerRekeningenoutputDoc);
          break;
        case 1:
          outcome = new MBOutcome("OUTCOME-select_account", gebruikerRekeningenoutputDoc);
          // The outcome path points at the single selectable row, so the next step acts on that
          // account.
          outcome.setPath(rowPath);
          break;
        default:
          outcome = new MBOutcome("OUTCOME-page_accounts_summary", gebruikerRekeningenoutputDoc);
      }

      return outcome;
    }
    
    // Null is returned when the logon result has no relation ID, and the session is left
    // unchanged.
    return null;
  }
}
