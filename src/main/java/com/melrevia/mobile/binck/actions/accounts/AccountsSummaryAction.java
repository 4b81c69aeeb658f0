/*
 * Builds the accounts summary page. It reads the party ID from the session document and requests
 * that party's accounts. It then marks the account already held in the session as not selectable
 * and returns an outcome carrying the modified response document.
 */
package com.melrevia.mobile.binck.actions.accounts;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

public class AccountsSummaryAction extends ServiceAction implements MBAction
{
  @Override
  public final MBOutcome perform( MBDocument application, String confirmed)
  {
    MBDocument session = MBSession.getInstance().getDocument();
    String partyID = session.getValueForPath("Session[0]/@partyID");
    
    MBDocument gebruikerRekeningenInputDoc = Operation.gebruikersRekeningenGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(partyID, "relatie_id", gebruikerRekeningenInputDoc);
    // The request is keyed only on the party ID taken from the session singleton, so a session
    // with a party ID must already exist.
    MBDocument gebruikerRekeningenoutputDoc = MBDataManagerService.getInstance().loadDocument("EXT-GebruikersRekeningenGetResponse", gebruikerRekeningenInputDoc);    

    String accountNumber = session.getValueForPath("Session[0]/@accountNumber");
  	MBElement resultElement = gebruikerRekeningenoutputDoc.getValueForPath("/EXT-GebruikersRekeningenGetResult[0]/Rekeningen[0]/");		
  	// The count of account rows is recomputed on each pass, but it stays the same because the loop
  	// body only changes an attribute.
  	for(int index=0; index < resultElement.getElementsWithName("EXTGebruikersRekeningenGetReplyRekeningenRekening").size();index++)
  	{
  		MBElement rekening =  resultElement.getValueForPath("EXTGebruikersRekeningenGetReplyRekeningenRekening["+index+"]/");
  		// The null check means no row is changed when the session holds no account number, and the
  		// match on Rekeningnummer is exact string equality.
  		if(accountNumber!=null && accountNumber.equals(rekening.getValueForAttribute("Rekeningnummer")))
  		{
  			// Setting Selecteerbaar to "0" on the matching row keeps the current account out of
  			// the selectable set; with three rows and a match at index 1, only row 1 changes.
  			gebruikerRekeningenoutputDoc.setValue("0", "/EXT-GebruikersRekeningenGetResult[0]/Rekeningen[0]/EXTGebruikersRekeningenGetReplyRekeningenRekening[" +index+"]/@Selecteerbaar");
  		}
  	}
        	

    return new MBOutcome("OUTCOME-page_accounts_summary", gebruikerRekeningenoutputDoc);
  }
}
