package com.melrevia.mobile.binck.faulthandlers;

import android.util.Log;

import com.melrevia.mobile.binck.exceptions.BinckSoapFaultException;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBFaultHandler;

/**
 * Fault handler for handling Unknown errors, these errors are represented
 * by Internal Service Faults.
 */
public final class SoapFaultHandler implements MBFaultHandler
{
  /**
   * @param data JSON string containing fault.
   * @throws BinckSoapFaultException standard exception is thrown.
   */
  @Override
  public final void handleFault(String data)
  {
    String faultString;

    // A payload containing "a:InternalServiceFault" is not parsed. It is logged in full and the
    // user gets the localized "Unknown error" text instead.
    if (!data.contains("a:InternalServiceFault"))
    {
      // The fault text is cut out between two literal markers, so parsing depends on the exact
      // server formatting, including the nl-NL language attribute and the closing JsonObject tag.
      String startTag = "faultstring\":{\"lang\":\"nl-NL\",\"$\":\"";
      String endTag = "\"}}}</JsonObject>";
      int start = data.indexOf(startTag);
      // The end marker is searched from the start marker onwards, so an earlier occurrence of it
      // is skipped.
      int end = data.indexOf(endTag, start);
      if (start == -1 || end == -1)
      {
        // fall back to the body of a generic response
        startTag = "s:Fault\">{\"MBGenericResponse\":{\"Response\":{\"body\":\"";
        endTag = "\",\"error\":";
        start = data.indexOf(startTag);
        end = data.indexOf(endTag, start);
      }
      faultString = data.substring(start + startTag.length(), end);
    }
    else
    {
      // log the complete message that came from the server, show "Unknown error" to the user
      Log.d("MOBBL", "Error returned by server: " + data);
      faultString = MBLocalizationService.getInstance().getText("Unknown error"); //$NON-NLS-1$
    }

    // This method never returns normally; every path ends in this exception.
    throw new BinckSoapFaultException(faultString);
  }
}
