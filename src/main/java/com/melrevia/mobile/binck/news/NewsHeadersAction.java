/*
 * Produces the news headers document for the news page from one of two sources. Called from the
 * plain home screen or fund detail response, it copies the Newsheaders element already embedded
 * there into a new headers document, with the request built here attached as its arguments. From
 * any other document it asks the headers service. The request asks for at most 50 results,
 * filtered by today's date for home screens or by the fund id at the data path otherwise. Every
 * title is then normalized and the header count is stored in Aantal.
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
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.Date;
import java.util.List;

public class NewsHeadersAction extends ServiceAction implements MBAction
{

	@Override
	public final MBOutcome perform(MBDocument transporter, String data)
	{
		MBDocument result = null;
		MBDocument reply = null;

		MBDocument request = Operation.nieuwsHeadersGet.createRequest();

		String operationName = transporter.getName();

		// Both home variants filter by date, but only the plain home response has its headers
		// copied below; the extended home response falls through to the service call.
		if ("EXT-SchermenHomeResponse".equals(operationName) || "EXT-SchermenHomeExResponse".equals(operationName))
		{
			MBRequestUtil.INSTANCE.setParameter(DateUtil.formatRequestDate(new Date()), "datum_vanaf", request);
		}
		else
		{
			// For any caller other than the two home screens, data must point at a value holding
			// the fund id.
			MBRequestUtil.INSTANCE.setParameter(transporter.getValueForPath(data), "fondsid", request);
		}

		MBRequestUtil.INSTANCE.setParameter("50", "aantal_resultaten", request);

		if ("EXT-SchermenHomeResponse".equals(operationName))
		{
			result = MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-NieuwsHeadersGetResponse").createDocument();
			// The request is attached as arguments even though no service call is made on this
			// branch.
			result.setArguments(request);
			MBElement resultElement = transporter.getValueForPath("/EXT-SchermenHomeResult[0]/Newsheaders[0]");
			MBElement instanceElement = result.createElement("EXT-NieuwsHeadersGetResult");
			// The headers are deep-copied so that the new document does not share elements with
			// the screen response.
			instanceElement.addElement(resultElement.deepCopy());
		}
		else if ("EXT-SchermenFondsDetailResponse".equals(operationName))
		{
			result = MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-NieuwsHeadersGetResponse").createDocument();
			result.setArguments(request);
			MBElement resultElement = transporter.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Newsheaders[0]");
			MBElement instanceElement = result.createElement("EXT-NieuwsHeadersGetResult");
			instanceElement.addElement(resultElement.deepCopy());
		}
		else
		{
			reply = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsHeadersGetResponse", request);
		}

		// result is still null only on the service branch, and there the loaded reply takes its
		// place.
		if (result == null)
		{
			result = reply;
		}

		// A document with no elements means neither the screen nor the service supplied a result,
		// so a result element with Aantal 0 is created instead.
		if (result.getElements().size() > 0)
		{
			@SuppressWarnings("unchecked")
			List<MBElement> elements = result.getValueForPath("/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader");

			result.setValue(Integer.toString(elements.size()), "/EXT-NieuwsHeadersGetResult[0]/@Aantal");

			int count = 0;
			for (MBElement element : elements)
			{
				String tmpString = element.getValueForAttribute("Titel");
				tmpString = TextUtil.normalize(tmpString);
				// Titles are written back by position, so count must follow the list order; the
				// third header, at count 2, is addressed as NewsHeadersTypeNewsheader[2].
				result.setValue(tmpString, "/EXT-NieuwsHeadersGetResult[0]/Newsheaders[0]/NewsHeadersTypeNewsheader[" + count + "]/@Titel");
				count++;
			}

		}
		else
		{
			MBElement instance = result.createElement("EXT-NieuwsHeadersGetResult");
			instance.setAttributeValue("0", "Aantal");
		}

		return new MBOutcome("OUTCOME-page_news", result);
	}
}
