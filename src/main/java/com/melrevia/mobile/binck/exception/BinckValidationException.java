package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;

/**
 * Carries a detail message for a validation failure; adds nothing beyond the base type.
 */
public final class BinckValidationException extends a_2 {
  public BinckValidationException(String pDetail) {
    super(pDetail);
  }
}
