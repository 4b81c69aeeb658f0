package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;

/**
 * Carries a detail message for a session failure; adds nothing beyond the base type.
 */
public final class BinckSessionException extends a_2 {
  public BinckSessionException(String detail) {
    super(detail);
  }
}
