package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.portfolio2.AccountSelectionBuilder;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * Loads the money accounts and turns them into the account selection document for the transactions
 * page, returned instead of the raw response.
 */
public class TransactionsAction extends ServiceAction implements a_2 {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final MBOutcome a(MBDocument document, String actionId) {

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
