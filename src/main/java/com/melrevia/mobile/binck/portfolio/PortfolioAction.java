/*
 * Fetches the portfolio of the session's current account with a portefeuillesGet request. It
 * passes the reply to PortfolioCurrencyBalances.updateCurrencyBalances and then hands that
 * document to the portfolio page.
 */
package com.melrevia.mobile.binck.portfolio;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.portfolio2.PortfolioCurrencyBalances;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

/**
 * This controller action retrieves the portfolio.
 */
public class PortfolioAction extends ServiceAction implements MBAction
{
    /**
     * Empty constructor
     */
    public PortfolioAction()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MBOutcome perform(MBDocument document, String actionId)
    {
        String accountId = MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");

        MBDocument operation = Operation.portefeuillesGet.createRequest();
        MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", operation);

        MBDocument response = callService("EXT-PortefeuillesGetResponse", operation);

        // Runs on the reply before the outcome is built, so the page receives the document as this
        // call leaves it.
        PortfolioCurrencyBalances.updateCurrencyBalances(response);

        return new MBOutcome("OUTCOME-page_my_portfolio", response);
    }
}
