/*
 * Loads the detail screen for one fund. The value at the given path is the fund id, and it is sent
 * with fixed settings to the fund detail service: an Intraday chart with interval 300, up to 50
 * news headers, realtime data and the company profile. The response is returned under
 * page_stock_info. On tablets, when the incoming document is a quote list or a search response,
 * the outcome is sent to a right-hand dialog.
 */
package com.melrevia.mobile.binck.stockdetail;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

public class StockInfoPage extends ServiceAction implements MBAction {

    @Override
    public final MBOutcome perform(MBDocument o_doc, String s_xPath) {

      // s_xPath has to address the fund id value itself, because nothing is appended to it here.
      String fondsId = o_doc.getValueForPath(s_xPath);

      MBDocument schermenFondsRequest = Operation.schermenFondsDetail.createRequest();

      MBRequestUtil.INSTANCE.setParameter("Intraday", "grafiekperiode", schermenFondsRequest);
      MBRequestUtil.INSTANCE.setParameter("300", "interval", schermenFondsRequest);
      MBRequestUtil.INSTANCE.setParameter(fondsId, "fonds_id", schermenFondsRequest);
      MBRequestUtil.INSTANCE.setParameter("50", "max_aantal_nieuwsheaders", schermenFondsRequest);
      MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", schermenFondsRequest);
      MBRequestUtil.INSTANCE.setBooleanParameter(true, "inclusief_bedrijfsprofiel", schermenFondsRequest);

      MBDocument schermenFondsResponse = MBDataManagerService.getInstance().loadDocument("EXT-SchermenFondsDetailResponse", schermenFondsRequest);

      MBOutcome mbho = new MBOutcome("OUTCOME-page_stock_info", schermenFondsResponse);

      // User can navigate to this page from a Kwotes list, so travel down the right panel.
      if (DeviceUtil.isTablet()) {

        // For other source documents, or on phones, the dialog name is left unset.
        if (("EXT-KoersenLijstenGetByFondsenResponse".equals(o_doc.getName())) || ("EXT-KoersenLijstenGetByFondsenlijstResponse".equals(o_doc.getName()))
            || ("FavouritesKoersenLijsten".equals(o_doc.getName())) || "EXT-KoersenTopStijgersDalersGetResponse".equals(o_doc.getName())) {
          // The name comes from the active dialog. For example, an active "DIALOGGROUP-quotes"
          // becomes "DIALOG-quotes_right".
          mbho.setDialogName(MBViewManager.getInstance().getActiveDialogName().replace("DIALOGGROUP", "DIALOG") + "_right");

        }
        // As the user may also navigate to the stock info page by using the (stock) search functionality. Support that also.
        else if ("EXT-ZoekenProgressiveResponse".equals(o_doc.getName())) {
          mbho.setDialogName("DIALOG-split_search_right");
        }
      }

      return mbho;
    }
  }
