/*
 * Loads the cash accounts for the transactions page. AccountSelectionBuilder creates the request
 * document, callService sends it, and the same builder turns the reply into an account selection
 * document. That account selection document, not the raw reply, becomes the outcome.
 */
package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.portfolio2.AccountSelectionBuilder;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class TransactionsAction extends ServiceAction implements MBAction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MBOutcome perform(MBDocument document, String actionId) {

		MBDocument operation = AccountSelectionBuilder
				.createAccountSelectionDocument();

		MBDocument response = callService(
				"EXT-PortefeuillesGeldrekeningenGetResponse", operation);

		MBDocument accountSelection = AccountSelectionBuilder
				.buildAccountSelection(response);

		return new MBOutcome("OUTCOME-page_my_transactions",
				accountSelection);
	}
}
