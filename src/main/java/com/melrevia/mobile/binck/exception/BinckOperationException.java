/*
 * Declares a final MBException subtype whose only constructor passes its detail message to the
 * superclass.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;

public final class BinckOperationException extends MBException {
  public BinckOperationException(String detail) {
    super(detail);
  }
}
