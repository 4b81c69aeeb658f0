package com.melrevia.mobile.binck.faulthandlers;

import android.util.Log;

import com.melrevia.mobile.binck.exceptions.BinckTimeoutFault;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBFaultHandler;

/**
 * Fault handler for handling Internal Service Faults that signal a timeout.
 */
public final class SoapTimeoutFaultHandler implements MBFaultHandler
{
  /**
   * @param data JSON string containing fault.
   * @throws BinckTimeoutFault standard exception is thrown.
   */
  @Override
  public final void handleFault(String data)
  {
    // Logging off comes first, so the session is ended even if parsing the fault text below
    // throws.
    MBSession.getInstance().logOff();

    String faultString;

    if (!data.contains("a:InternalServiceFault"))
    {
      // Only the nl-NL faultstring form is parsed here; there is no second marker pair to fall
      // back on.
      String startTag = "faultstring\":{\"lang\":\"nl-NL\",\"$\":\"";
      String endTag = "\"}}}</JsonObject>";
      int startFaultString = startTag.length() + data.indexOf(startTag);
      faultString = data.substring(startFaultString, data.indexOf(endTag, startFaultString));
    }
    else
    {
      // log the complete message that came from the server, ask the user to log in again
      Log.d("MOBBL", "Error returned by server: " + data);
      faultString = MBLocalizationService.getInstance().getText("Log opnieuw in om realtime koersen te zien"); //$NON-NLS-1$
    }

    // The title is always the localized "LocalizedTimeoutPopupTitle". The message is either the
    // parsed fault text or the localized re-login prompt.
    throw new BinckTimeoutFault(MBLocalizationService.getInstance().getText("LocalizedTimeoutPopupTitle"), faultString);
  }
}
