/*
 * An exception that carries the given detail message and overrides getTitle to return the
 * localized "OptionsForStockActionNoOptionsAvailableErrorTitle" text, looked up on each call.
 */
package com.melrevia.mobile.binck.exception;

import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public final class OptionsForStockNoOptionsException extends MBException {
  public OptionsForStockNoOptionsException(String pDetail) {
    super(pDetail);
  }
  
  @Override
  public String getTitle() {
    return MBLocalizationService.getInstance().getText("OptionsForStockActionNoOptionsAvailableErrorTitle");
  }
}
