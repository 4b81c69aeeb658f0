package com.melrevia.mobile.mobbl.core.configuration.endpoints;

/**
 * Where the server data handler sends the request of a document.
 */
public class MBEndPointDefinition
{
}
