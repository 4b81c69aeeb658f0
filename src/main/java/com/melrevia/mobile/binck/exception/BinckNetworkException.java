package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;

/**
 * Carries a detail message for a network failure; adds nothing beyond the base type.
 */
public final class BinckNetworkException extends a_2 {
  public BinckNetworkException(String detail) {
    super(detail);
  }
}
