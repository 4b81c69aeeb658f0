/*
 * Shows the quotes of the first quote-menu option, position 0, under the page_mainindex_cis
 * outcome.
 */
package com.melrevia.mobile.binck.quotes;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class MainIndexPage extends IndexPageBase {

  @Override
  public final MBOutcome perform(MBDocument o_doc, String s_xPath) {
    return createIndexOutcome("OUTCOME-page_mainindex_cis", 0);
  }

}
