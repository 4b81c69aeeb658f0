/*
 * Loads up to 50 news headers dated from today for the news tab, directly from the headers
 * service. A non-empty response gets its header count written to Aantal and each title normalized
 * in place. An empty one gets a result element with Aantal 0, so the tab document always carries a
 * count.
 */
package com.melrevia.mobile.binck.news;

import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NewsTabAction extends ServiceAction implements MBAction
{
	@Override
	public final MBOutcome perform(MBDocument ui, String uiInstancePath)
	{
		MBDocument request = Operation.nieuwsHeadersGet.createRequest();
		MBRequestUtil.INSTANCE.setParameter(DateUtil.formatRequestDate(new Date()), "datum_vanaf", request);
		MBRequestUtil.INSTANCE.setParameter("50", "aantal_resultaten", request);
		MBDocument transporter = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsHeadersGetResponse", request);

		if (transporter.getElements().size() > 0)
		{
			MBElement last = transporter.getValueForPath("/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/");
			// Only children named NewsHeadersTypeNewsheader under Newsheaders are counted, so any
			// other child elements do not add to Aantal.
			String aantal = Integer.toString(last.getElementsWithName("NewsHeadersTypeNewsheader").size());
			transporter.setValue(aantal, "/EXT-NieuwsHeadersGetResult[0]/@Aantal");
			@SuppressWarnings("unchecked")
			List<MBElement> elements = transporter.getValueForPath("/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader");
			Iterator<MBElement> iter = elements.iterator();
			int count = 0;
			while (iter.hasNext())
			{
				MBElement element = iter.next();
				String tmpString = element.getValueForAttribute("Titel");
				tmpString = TextUtil.normalize(tmpString);
				// Each normalized title replaces the original at the same index, and count starts
				// at 0 to match the zero-based path index.
				transporter.setValue(tmpString, "/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader[" + count + "]/@Titel");
				count++;
			}
		}
		else
		{
			MBElement instance = transporter.createElement("EXT-NieuwsHeadersGetResult");
			instance.setAttributeValue("0", "Aantal");
		}

		return new MBOutcome("OUTCOME-tab_news", transporter);
	}
}
