package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;
import com.melrevia.mobile.mobbl.core.services.d;

/**
 * Thrown when an index is selected for buying; carries its own localized error title.
 */
public final class IndexCanNotBeBoughtException extends a_2 {
  public IndexCanNotBeBoughtException(String pDetail) {
    super(pDetail);
  }
  
  /**
   * Uses the localized "IndexCanNotBeBoughtErrorTitle" text as the title.
   */
  @Override
  public String a() {
    return d.a().a("IndexCanNotBeBoughtErrorTitle");
  }
}
