/*
 * Loads one news message by the id found at the given path and rewrites its Tekst attribute into
 * an HTML block for display. The block holds the bold title, the publication date formatted as
 * dd-MM-yy HH:mm:ss, the body as plain text with its newlines removed, and a localized disclaimer
 * chosen by the disclaimerCode property. The whole block is passed through TextUtil.normalize. The
 * outcome name is a parameter, so a subclass can reuse the loading with a different target.
 */
package com.melrevia.mobile.binck.news;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

public class NewsDetailAction extends ServiceAction implements MBAction
{
	@Override
	public MBOutcome perform(MBDocument ui, String uiInstancePath)
	{
		return loadNewsDetail(ui, uiInstancePath, "OUTCOME-page_news_detail");
	}

	public final MBOutcome loadNewsDetail(MBDocument ui, String uiInstancePath, String outcome)
	{
		// uiInstancePath must address the value holding the message id itself, not the element
		// that contains it.
		String bericht_id = ui.getValueForPath(uiInstancePath);

		MBDocument request = Operation.nieuwsMessageGet.createRequest();
		MBRequestUtil.INSTANCE.setParameter(bericht_id, "nieuwsbericht_id", request);

		MBDocument transporter = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsMessageGetResponse", request);
		// An empty response has no result element, so the rewrite is skipped and the document is
		// returned as loaded.
		if (transporter.getElements().size() > 0)
		{

			String titel = transporter.getValueForPath("/EXT-NieuwsMessageGetResult[0]/@Titel");
			String datum = transporter.getValueForPath("/EXT-NieuwsMessageGetResult[0]/@PublicatieDatumtijd");
			String tekst = transporter.getValueForPath("/EXT-NieuwsMessageGetResult[0]/@Tekst");
			tekst = StringUtil.htmlToText(tekst);
			// Newlines are removed after the HTML-to-text conversion, so the body runs together,
			// and only the br tags added below break lines.
			tekst = tekst.replace("\n", "");

			String disclaimerCodeDelaySetting = MBProperties.getInstance().getValue("disclaimerCode");
			String disclaimerCode;
			// The configured disclaimer code selects which localized disclaimer is appended
			if (disclaimerCodeDelaySetting.equals("Alex")) {
				disclaimerCode = MBLocalizationService.getInstance().getText("NewsDisclaimerAlex");
			} else {
				disclaimerCode = MBLocalizationService.getInstance().getText("NewsDisclaimerBinck");
			}

			// The titel variable is reused to hold the whole block, which then replaces Tekst,
			// while the Titel attribute itself is left as received.
			titel = "<div style=\"word-wrap: break-word\"><b>" + titel + "</b><br/><i>" + DateUtil.formatDate(datum, "dd-MM-yy HH:mm:ss") + "</i><br/>" + tekst + "<br/>" + disclaimerCode + "</div>";

			titel = TextUtil.normalize(titel);
			transporter.setValue(titel, "/EXT-NieuwsMessageGetResult[0]/@Tekst");
		}

		return new MBOutcome(outcome, transporter);
	}
}
