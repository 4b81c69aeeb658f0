package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;
import com.melrevia.mobile.mobbl.core.services.d;

/**
 * Thrown when a stock has no options to show; carries its own localized error title.
 */
public final class OptionsForStockNoOptionsException extends a_2 {
  public OptionsForStockNoOptionsException(String pDetail) {
    super(pDetail);
  }
  
  /**
   * Uses the localized "OptionsForStockActionNoOptionsAvailableErrorTitle" text as the title.
   */
  @Override
  public String a() {
    return d.a().a("OptionsForStockActionNoOptionsAvailableErrorTitle");
  }
}
