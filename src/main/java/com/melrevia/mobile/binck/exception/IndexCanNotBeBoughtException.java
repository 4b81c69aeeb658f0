/*
 * An exception that carries the given detail message and overrides getTitle to return the
 * localized "IndexCanNotBeBoughtErrorTitle" text, looked up on each call.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public final class IndexCanNotBeBoughtException extends MBException {
  public IndexCanNotBeBoughtException(String pDetail) {
    super(pDetail);
  }
  
  @Override
  public String getTitle() {
    return MBLocalizationService.getInstance().getText("IndexCanNotBeBoughtErrorTitle");
  }
}
