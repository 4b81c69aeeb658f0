package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.a_2;
import com.melrevia.mobile.mobbl.core.services.d;

/**
 * Thrown when the stock id is already in the Favourites document; the title is overridden with a
 * localized text.
 */
public final class FavouriteAlreadyAddedException extends a_2 {
  public FavouriteAlreadyAddedException(String pDetail) {
    super(pDetail);
  }
  
  /**
   * Uses the localized "MessageTitle" text instead of the inherited title.
   */
  @Override
  public String a() {
    return d.a().a("MessageTitle");
  }
}
