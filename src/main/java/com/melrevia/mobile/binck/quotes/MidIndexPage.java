/*
 * Shows the quotes of the second quote-menu option, position 1, under the page_midindex_cis
 * outcome, through the shared IndexPageBase flow.
 */
package com.melrevia.mobile.binck.quotes;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class MidIndexPage extends IndexPageBase implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument doc, String s_xPath) {
    return createIndexOutcome("OUTCOME-page_midindex_cis", 1);
  }
}
