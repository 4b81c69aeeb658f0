package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;

/**
 * Carries a detail message for a failed service call; adds nothing beyond the base type.
 */
public final class BinckServiceException extends a_2 {
  public BinckServiceException(String detail) {
    super(detail);
  }
}
