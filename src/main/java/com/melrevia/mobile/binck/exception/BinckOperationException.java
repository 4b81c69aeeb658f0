package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;

/**
 * Carries a detail message for a failed operation; adds nothing beyond the base type.
 */
public final class BinckOperationException extends a_2 {
  public BinckOperationException(String detail) {
    super(detail);
  }
}
