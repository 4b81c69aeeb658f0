/*
 * Builds the important-news document for the info page. For a logged-in session it loads the
 * messages from the service and keeps only those with no Rekeningsoortnummer or with one equal to
 * the session's accountType. Each kept message is copied into a separately loaded response
 * document with a plain-text heading, a sub-label of at most 40 characters, and an HTML body led
 * by the bold heading. The number of kept messages is written to Aantal.
 */
package com.melrevia.mobile.binck.news;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

import java.util.Iterator;
import java.util.List;

public class ImportantNewsAction extends ServiceAction implements MBAction
{
	@SuppressWarnings("unchecked")
	@Override
	public final MBOutcome perform(MBDocument ui, String uiInstancePath)
	{
		MBDocument returnDocument;
		MBElement aster;

		MBDocument request = Operation.nieuwsBelangrijkeBerichtenGet.createRequest();

		// Only a logged-in session calls the service; otherwise an empty response
		// document is returned.
		if (MBSession.getInstance().isLoggedIn())
		{
			MBDocument responseDocument = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsBelangrijkeBerichtenGetResponse", request);

			// This accountType value from the session document is what each message's
			// Rekeningsoortnummer is compared against below.
			String xRoleType = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountType");
			// The output is built into this document, while the service response is only read
			// from.
			returnDocument = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsBelangrijkeBerichtenGetResponse");

			MBElement mabResult = returnDocument.createElement("EXT-NieuwsBelangrijkeBerichtenGetResult");
			String val = responseDocument.getValueForPath("/EXT-NieuwsBelangrijkeBerichtenGetResult[0]/@Laatstewijziging");
			mabResult.setAttributeValue(val, "Laatstewijziging");
			aster = mabResult.createElement("Berichten");

			List<MBElement> elements = responseDocument.getValueForPath("/EXT-NieuwsBelangrijkeBerichtenGetResult[0]/Berichten[0]/EXTNieuwsBelangrijkeBerichtenGetReplyBerichtenBericht");
			Iterator<MBElement> iter = elements.iterator();

			while (iter.hasNext())
			{
				MBElement message = iter.next();

				String roleType = message.getValueForPath("/Rekeningsoortnummer[0]/@text()");

				// A message without an account-type value is shown to every account type, and a
				// message whose type differs from accountType is dropped; if accountType is null,
				// any message that has a type is dropped too.
				if (roleType == null || roleType.equals(xRoleType))
				{
					MBElement child = aster.createElement("EXTNieuwsBelangrijkeBerichtenGetReplyBerichtenBericht");

					String kop1 = message.getValueForAttribute("Kop");
					String tekst1 = message.getValueForAttribute("Tekst");
					// The sub-label is the plain text of the body cut to its first 40 characters,
					// so 55 characters of text become 40, and shorter text stays whole.
					String tmpSublabel = StringUtil.htmlToText(tekst1);
					if (tmpSublabel.length() > 40)
					{
						tmpSublabel = tmpSublabel.substring(0, 40);
					}
					// Tekst keeps the body's original HTML, preceded by the raw heading in bold
					// and two line breaks.
					String kop2 = "<b>" + kop1 + "</b><br/><br/>" + tekst1;

					child.setAttributeValue(StringUtil.htmlToText(kop1), "Kop");
					child.setAttributeValue(tmpSublabel, "SubLabel");
					child.setAttributeValue(kop2, "Tekst");
				}
			}

			// The count is taken from the built document rather than the service list, so it
			// equals the number of messages that passed the filter.
			int aantal = ((MBElement)returnDocument.getValueForPath("/EXT-NieuwsBelangrijkeBerichtenGetResult[0]/Berichten[0]/")).getElementsWithName("EXTNieuwsBelangrijkeBerichtenGetReplyBerichtenBericht")
			        .size();
			returnDocument.setValue(Integer.toString(aantal), "/EXT-NieuwsBelangrijkeBerichtenGetResult[0]/@Aantal");
		}
		else
		{
			returnDocument = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsBelangrijkeBerichtenGetResponse");
		}

		return new MBOutcome("OUTCOME-page_info", returnDocument);
	}
}
