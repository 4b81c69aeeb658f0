/*
 * Searches the session account's orders for an optional month and year taken from the search form
 * and prepares the results page. The request sends max_aantal 0, and sends maand and jaar only
 * when those form fields are not blank. The reply is processed as in MyOrdersAction, except that
 * expiry dates get a two-digit year.
 */
package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

/**
 * This controller action handles searching the orders.
 */
public class OrderSearchAction extends ServiceAction implements MBAction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MBOutcome perform(MBDocument document, String actionId) {
		String accountId = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");

		// Retrieve the month and year from the document
		String month = (String) document
				.getValueForPath("/EXTPortefeuillesOrdersGet[0]/@page_my_orders_search_month");
		String year = (String) document
				.getValueForPath("/EXTPortefeuillesOrdersGet[0]/@page_my_orders_search_year");

		// Search the orders
		MBDocument operation = Operation.portefeuillesOrdersGet
				.createRequest();
		MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", operation);
		// This is 0 here versus 20 in MyOrdersAction; how 0 is read is up to the service.
		MBRequestUtil.INSTANCE.setParameter("0", "max_aantal", operation);

		// Optional parameters
		if (!StringUtil.isBlank(month)) {
			MBRequestUtil.INSTANCE.setParameter(month, "maand", operation);
		}
		if (!StringUtil.isBlank(year)) {
			MBRequestUtil.INSTANCE.setParameter(year, "jaar", operation);
		}

		MBDocument response = callService("EXT-PortefeuillesOrdersGetResponse",
				operation);

		// Convert the dates to readable dates
		List hitElements = (List) response
				.getValueForPath("/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder");
		for (int x = 0; x < hitElements.size(); x++) {
			MBElement hitElement = (MBElement) hitElements.get(x);
			String tmpDate = hitElement.getValueForAttribute("Vervaldatum");
			if (StringUtil.isNotBlank(tmpDate)) {
				// dd-MM-yy gives a two-digit year, shorter than the dd-MM-yyyy used on the orders
				// page.
				String date = DateUtil.formatDate(tmpDate, "dd-MM-yy");
				response.setValue(
						date,
						"/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder["
								+ x + "]/@Vervaldatum");
			}
		}
		// Add the hits count to the response
		int hits = ((List) response
				.getValueForPath("/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder"))
				.size();
		// hits comes from a second lookup of the same list after the date rewrite; since only
		// attributes changed, it equals hitElements.size().
		response.setValue("" + hits,
				"/EXT-PortefeuillesOrdersGetResult[0]/@Hits");

		return new MBOutcome(
				"OUTCOME-page_my_orders_results", response);
	}
}
