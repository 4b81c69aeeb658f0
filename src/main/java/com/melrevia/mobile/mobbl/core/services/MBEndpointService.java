package com.melrevia.mobile.mobbl.core.services;

import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.util.MBProperties;

/**
 * The server endpoint that requests go to: the one the "Environment" document names. An
 * endpoint's URL may hold "{serverAddress}", the property of that name.
 */
public final class MBEndpointService
{
  private static final MBEndpointService instance = new MBEndpointService();

  public static MBEndpointService getInstance()
  {
    return instance;
  }

  /**
   * The name of the endpoint in use.
   */
  public static String getEndpointName()
  {
    // Looked up again on every call, not cached.
    return MBDataManagerService.getInstance().loadDocument("Environment").getValueForPath("Endpoint[0]/@name");
  }

  /**
   * The path of the URL of the endpoint in use.
   */
  public static String getEndpointPath()
  {
    String url = MBMetadataService.getInstance().getEndPoints().get(getEndpointName());
    return url.substring(url.indexOf('/', url.indexOf("//") + 2));
  }

  /**
   * The endpoint in use for the document.
   */
  public MBEndPointDefinition getEndPoint(String documentName)
  {
    String url = MBMetadataService.getInstance().getEndPoints().get(getEndpointName());
    // Every "{serverAddress}" is replaced, and serverTimeout must parse as an integer.
    return new MBEndPointDefinition(url.replace("{serverAddress}", MBProperties.getInstance().getValue("serverAddress")),
        Integer.parseInt(MBProperties.getInstance().getValue("serverTimeout")));
  }
}
