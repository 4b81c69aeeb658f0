/*
 * Loads the orders of the session's current account, with max_aantal set to 20, and prepares the
 * reply for the orders page. Each order's Vervaldatum is rewritten as day-month-year with a
 * four-digit year, and the number of returned orders is stored as Hits on the result element.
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
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

import java.util.List;

/**
 * This controller action handles updating the orders.
 */
public class MyOrdersAction extends ServiceAction implements MBAction {

	/**
	 * Empty constructor
	 */
	public MyOrdersAction() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MBOutcome perform(MBDocument document, String actionId) {
		String accountId = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");
		MBDocument operation = Operation.portefeuillesOrdersGet
				.createRequest();
		MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", operation);
		MBRequestUtil.INSTANCE.setParameter("20", "max_aantal", operation);

		// Like CancelOrderAction, this loads through MBDataManagerService directly rather than
		// through callService.
		MBDocument response = MBDataManagerService.getInstance().loadDocument(
				"EXT-PortefeuillesOrdersGetResponse", operation);

		// Convert the dates to readable dates
		List hitElements = (List) response
				.getValueForPath("/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder");
		for (int x = 0; x < hitElements.size(); x++) {
			MBElement hitElement = (MBElement) hitElements.get(x);
			// Blank dates are left as they are. Other dates are reformatted by DateUtil and
			// written back at index x of the same list, so the path index always matches the list
			// position.
			String tmpDate = hitElement.getValueForAttribute("Vervaldatum");
			if (StringUtil.isNotBlank(tmpDate)) {
				String date = DateUtil.formatDate(tmpDate, "dd-MM-yyyy");
				response.setValue(
						date,
						"/EXT-PortefeuillesOrdersGetResult[0]/Orders[0]/EXTPortefeuillesOrdersGetReplyOrdersOrder["
								+ x + "]/@Vervaldatum");
			}
		}
		// Add the hits count to the response
		response.setValue("" + hitElements.size(),
				"/EXT-PortefeuillesOrdersGetResult[0]/@Hits");

		return new MBOutcome("OUTCOME-page_my_orders", response);
	}
}
