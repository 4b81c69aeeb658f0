/*
 * Action that opens the stock order page for a buy: perform hands the request and source path to
 * buildOrderPage with isBuy set to true.
 */
package com.melrevia.mobile.binck.order;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class BuyStockOrderPage extends StockOrderPage implements MBAction
{

  @Override
  public final MBOutcome perform(MBDocument theRequest, String theFromPath)
  {
    return super.buildOrderPage(theRequest, theFromPath, true);
  }
}
