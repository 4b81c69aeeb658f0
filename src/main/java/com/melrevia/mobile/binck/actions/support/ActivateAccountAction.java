/*
 * Activates the user account chosen in the transporter document. It reads the account fields under
 * the given data path, calls the activation operation with the account number, and copies the
 * returned session and party identifiers into the shared session document, which is then stored.
 * If the response reports an advice profile, the account is registered as active on the session
 * and the logged-in outcome is returned. If it does not, a localized service exception is thrown.
 */
package com.melrevia.mobile.binck.actions.support;

import com.melrevia.mobile.binck.BinckSession;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.services.a.a.a.MBServiceException;

public class ActivateAccountAction extends ServiceAction implements MBAction
{

	@Override
	public final MBOutcome perform(MBDocument transporter, String data)
	{
		// All three attributes are read from the element that data addresses, so data "X[0]" reads
		// "X[0]/@Rekeningnummer".
		String rekeningNummer = transporter.getValueForPath(data + "/@Rekeningnummer");
		String rekeningNaam = transporter.getValueForPath(data + "/@Rekeningnaam");
		String rekeningSoortNummer = transporter.getValueForPath(data + "/@Rekeningsoortnummer");
		
		MBDocument request = Operation.gebruikersRekeningActiveer.createRequest();
		MBRequestUtil.INSTANCE.setParameter(rekeningNummer, "rekeningNummer", request);
		
		MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-GebruikersRekeningActiveerResponse", request);
		
		String sessieId;
		String rekeningId;
		String relatieId;
		boolean heeftAdviesProfiel;
		
		sessieId = response.getValueForPath("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@SessieId");
		rekeningId = response.getValueForPath("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@RekeningId");
		relatieId = response.getValueForPath("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@RelatieId");
		heeftAdviesProfiel = response.getBooleanForPath("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@HeeftAdviesProfiel");
		
		// The session document is updated and stored before the advice-profile check, so the new
		// session and party IDs persist even when the exception below is thrown.
		MBDocument dummyRequest = MBSession.getInstance().getDocument();
		dummyRequest.setValue(sessieId, "/Session[0]/@sessionID");
		dummyRequest.setValue(relatieId, "Session[0]/@partyID");
		MBDataManagerService.getInstance().storeDocument(dummyRequest);
		
		if (!heeftAdviesProfiel)
		{
			throw new MBServiceException(MBLocalizationService.getInstance().getText("NoAdviceProfile"));
		}
		else
		{
			// The cast assumes the session singleton is a BinckSession; any other session type
			// fails here with a ClassCastException.
			BinckSession app = (BinckSession)MBSession.getInstance();
			
			app.setActiveAccount(rekeningId, rekeningNaam, rekeningNummer, rekeningSoortNummer);
		}
		
		MBOutcome result = new MBOutcome("OUTCOME-page_logged_in", transporter);
		// The outcome carries the original transporter and the same data path, not the activation
		// response.
		result.setPath(data);
		return result;
	}
}
