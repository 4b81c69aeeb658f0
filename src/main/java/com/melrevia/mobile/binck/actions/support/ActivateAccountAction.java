package com.melrevia.mobile.binck.actions.support;

import com.melrevia.mobile.binck.BinckSession;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.f;

/**
 * Activates the selected account through the service, stores the returned session and fills the
 * active account; leads to the logged-in page.
 */
public class ActivateAccountAction extends ServiceAction implements a_2
{

	@Override
	public final MBOutcome a(MBDocument transporter, String data)
	{
		String rekeningNummer = (String)transporter.a(data + "/@Rekeningnummer");
		String rekeningNaam = (String)transporter.a(data + "/@Rekeningnaam");
		String rekeningSoortNummer = (String)transporter.a(data + "/@Rekeningsoortnummer");
		
		MBDocument request = Operation.gebruikersRekeningActiveer.createRequest();
		com.melrevia.mobile.mobbl.core.services.a.b.a.a(rekeningNummer, "rekeningNummer", request);
		
		MBDocument response = com.melrevia.mobile.mobbl.core.services.a_2.a().a("EXT-GebruikersRekeningActiveerResponse", request);
		
		String sessieId;
		String rekeningId;
		String relatieId;
		boolean heeftAdviesProfiel;
		
		sessieId = (String)response.a("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@SessieId");
		rekeningId = (String)response.a("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@RekeningId");
		relatieId = (String)response.a("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@RelatieId");
		// The session fields are read before the advice-profile check so the new session is set up
		// even when activation is rejected.
		heeftAdviesProfiel = response.j("EXT-GebruikersRekeningActiveerResult[0]/SessieInfo[0]/@HeeftAdviesProfiel");
		
		MBDocument dummyRequest = f.b().a();
		// The dummy document carries the new session and party ids into the framework, so later
		// requests run under the activated session.
		dummyRequest.a(sessieId, "/Session[0]/@sessionID");
		dummyRequest.a(relatieId, "Session[0]/@partyID");
		com.melrevia.mobile.mobbl.core.services.a_2.a().a(dummyRequest);
		
		// Without an advice profile the action throws instead of returning an outcome, and the
		// active account is never set.
		if (!heeftAdviesProfiel)
		{
			throw new com.melrevia.mobile.mobbl.core.services.a.a.a.b(com.melrevia.mobile.mobbl.core.services.d.a().a("NoAdviceProfile"));
		}
		else
		{
			BinckSession app = (BinckSession)f.b();
			
			app.setActiveAccount(rekeningId, rekeningNaam, rekeningNummer, rekeningSoortNummer);
		}
		
		MBOutcome result = new MBOutcome("OUTCOME-page_logged_in", transporter);
		// The outcome keeps the source path so the next page can still find the selected account.
		result.d(data);
		return result;
	}
}
