/*
 * An exception that carries the given detail message and overrides getTitle to return the
 * localized "MessageTitle" text; AddFavouriteAction throws it for a duplicate favourite.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public final class FavouriteAlreadyAddedException extends MBException {
  public FavouriteAlreadyAddedException(String pDetail) {
    super(pDetail);
  }
  
  @Override
  public String getTitle() {
    return MBLocalizationService.getInstance().getText("MessageTitle");
  }
}
