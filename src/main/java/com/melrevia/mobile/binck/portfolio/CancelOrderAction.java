/*
 * Cancels one order of the session's current account. It takes the order number from the action's
 * arguments, builds a portefeuillesOrderAnnuleer request and loads it through the data manager.
 * Before loading, it registers a new MBReloadService with the application controller for the
 * orders page. It returns no outcome.
 */
package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBReloadService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This action will request a cancellation of an order.
 */
public class CancelOrderAction extends ServiceAction implements MBAction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MBOutcome perform(MBDocument document, String actionId) {
		String accountId = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");
		String orderId = null;

		// When several parameters carry the key ordernummer, the loop keeps the last one; with
		// none, orderId stays null and is still set on the request.
		ArrayList parameters = (ArrayList) document.getArguments().getValueForPath("/Operation[0]/Parameter");

		for (Iterator iterator = parameters.iterator(); iterator.hasNext();) {
			MBElement parameter = (MBElement) iterator.next();

			orderId = "ordernummer".equals(parameter.getValueForAttribute("key")) ? parameter
					.getValueForAttribute("value") : orderId;
		}

		MBDocument operation = Operation.portefeuillesOrderAnnuleer
				.createRequest();
		MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", operation);
		MBRequestUtil.INSTANCE.setParameter(orderId, "ordernummer", operation);

		// Hand a new service instance to the controller for the orders page
		MBReloadService outstandingRequestAction = new MBReloadService();
		MBApplicationController.getInstance().registerService(outstandingRequestAction,
				"PAGE-page_my_orders");

		// Loads through MBDataManagerService directly rather than through callService.
		MBDataManagerService.getInstance().loadDocument(
				"EXT-PortefeuillesOrderAnnuleerResponse", operation);
		return null;
	}
}
