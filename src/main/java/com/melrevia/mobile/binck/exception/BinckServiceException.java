/*
 * Declares a final MBException subtype whose only constructor passes its detail message to the
 * superclass.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;

public final class BinckServiceException extends MBException {
  public BinckServiceException(String detail) {
    super(detail);
  }
}
