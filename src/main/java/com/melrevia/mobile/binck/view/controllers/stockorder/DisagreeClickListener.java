/*
 * Click handler for the disagree button of order validation; each click sends
 * "OUTCOME-validate_order_disagree" to the controller's page.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.view.View;

final class DisagreeClickListener implements  View.OnClickListener
{
    DisagreeClickListener(ValidateOrderController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void onClick(View view)
    {
        controller.getPage().handleOutcome("OUTCOME-validate_order_disagree");
    }

    final ValidateOrderController controller;
}
