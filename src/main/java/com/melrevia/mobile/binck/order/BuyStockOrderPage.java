package com.melrevia.mobile.binck.order;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class BuyStockOrderPage extends StockOrderPage implements a_2
{

  @Override
  public final MBOutcome a(MBDocument theRequest, String theFromPath)
  {
    // Buy side of the shared order page: isBuy is true, so the validation document is marked as a
    // buy.
    return super.buildOrderPage(theRequest, theFromPath, true);
  }
}
