package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.a.a.g;
import com.melrevia.mobile.a.a.t;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.f;
import com.melrevia.mobile.mobbl.core.services.a.b.a;

import java.util.List;

/**
 * This controller action handles searching the orders.
 */
public class OrderSearchAction extends ServiceAction implements a_2 {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MBOutcome a(MBDocument document, String actionId) {
		String accountId = (String) f.b().a().a("/Session[0]/@accountID");

		// Retrieve the month and year from the document
		String month = (String) document
				.a("/EXTPortefeuillesOrdersGet[0]/@page_my_orders_search_month");
		String year = (String) document
				.a("/EXTPortefeuillesOrdersGet[0]/@page_my_orders_search_year");

		// Search the orders
		MBDocument operation = Operation.PORTEFEUILLES_ORDERS_GET
				.createRequest();
		a.a(accountId, "rekening_id", operation);
		// Sends max_aantal 0, unlike the fixed 20 in MyOrdersAction.
		a.a("0", "max_aantal", operation);

		// Optional parameters
		if (!t.e(month)) {
			a.a(month, "maand", operation);
		}
		if (!t.e(year)) {
			a.a(year, "jaar", operation);
		}

		MBDocument response = callService("EXT-PortefeuillesOrdersGetResponse",
				operation);

		// Convert the dates to readable dates
		List hitElements = (List) response
				.a("/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder");
		for (int x = 0; x < hitElements.size(); x++) {
			MBElement hitElement = (MBElement) hitElements.get(x);
			String tmpDate = hitElement.b("Vervaldatum");
			if (t.g(tmpDate)) {
				// Dates use two-digit years here, for example 31-12-14.
				String date = g.a(tmpDate, "dd-MM-yy");
				response.a(
						date,
						"/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder["
								+ x + "]/@Vervaldatum");
			}
		}
		// Add the hits count to the response
		int hits = ((List) response
				.a("/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder"))
				.size();
		response.a("" + hits,
				"/EXT-PortefeuillesOrdersGetResult[0]/@Hits");

		return new MBOutcome(
				"OUTCOME-page_my_orders_results", response);
	}
}
