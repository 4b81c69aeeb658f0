/*
 * Declares a final MBException subtype that only forwards its detail message; AddFavouriteAction
 * throws it when the given path holds no id.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;

public final class FavouriteAddException extends MBException {
  public FavouriteAddException(String pDetail) {
    super(pDetail);
  }
}
