/*
 * Loads intraday price-graph data for one fund and navigates to the home graph page. perform
 * builds a fund-detail request from Operation and fills it with fixed chart settings plus the fund
 * id passed in as the action's data string. It then loads the response document synchronously
 * through the data manager and hands that response to the outcome.
 */
package com.melrevia.mobile.binck.actions.main;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

public class FundGraphAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String fondsId) {
    // Only the fund id varies per call, so every fund graph is requested with the same period,
    // interval and flags.
    MBDocument request = Operation.schermenFondsDetail.createRequest();
    MBRequestUtil.INSTANCE.setParameter("Intraday", "grafiekperiode", request);
    MBRequestUtil.INSTANCE.setParameter("300", "interval", request);
    MBRequestUtil.INSTANCE.setParameter(fondsId, "fonds_id", request);
    MBRequestUtil.INSTANCE.setParameter("0", "max_aantal_nieuwsheaders", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(false, "inclusief_bedrijfsprofiel", request);

    MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-SchermenFondsDetailResponse", request);

    return new MBOutcome("OUTCOME-page_home_graph", response);
  }
}
