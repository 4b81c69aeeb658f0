package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;

/**
 * Carries a detail message meant for display; adds nothing beyond the base type.
 */
public final class BinckDisplayException extends a_2 {
  
  public BinckDisplayException(String pDetail) {
    super(pDetail);
  }
}
