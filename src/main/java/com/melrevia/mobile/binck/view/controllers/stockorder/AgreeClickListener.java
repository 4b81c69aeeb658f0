/*
 * Click handler for the agree button of order validation; each click sends
 * "OUTCOME-validate_order_agree" to the controller's page.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.view.View;

//agree
final class AgreeClickListener implements  View.OnClickListener
{
    AgreeClickListener(ValidateOrderController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void onClick(View view)
    {
        controller.getPage().handleOutcome("OUTCOME-validate_order_agree");
    }

    final ValidateOrderController controller;
}
