package com.melrevia.mobile.mobbl.core.services.request;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

/**
 * Adds parameters to a request document: each is an element "Operation[0]/Parameter" with the
 * attributes "key" and "value".
 */
public enum MBRequestUtil
{
  INSTANCE;

  public void setParameter(String value, String key, MBDocument request)
  {
    // The request must already hold Operation[0] as an element. Nothing here looks for an earlier
    // parameter with the same key.
    MBElement parameter = ((MBElement) request.getValueForPath("Operation[0]")).createElement("Parameter");
    parameter.setAttributeValue(key, "key");
    parameter.setAttributeValue(value, "value");
  }

  public void setBooleanParameter(boolean value, String key, MBDocument request)
  {
    setParameter(Boolean.toString(value), key, request);
  }
}
