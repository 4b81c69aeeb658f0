/*
 * Declares a final MBException subtype that passes a detail message, and optionally a cause,
 * straight to the matching MBException constructors.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;

public final class BinckWrappedException extends MBException {
  public BinckWrappedException(String pDetail) {
    super(pDetail);
  }
  
  public BinckWrappedException(String pDetail, Throwable pThrowable) {
    super(pDetail, pThrowable);
  }
}
