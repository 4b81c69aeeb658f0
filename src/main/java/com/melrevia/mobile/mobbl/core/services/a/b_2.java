package com.melrevia.mobile.mobbl.core.services.a;

import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * A data handler: loads documents by name, with or without an arguments document, and stores
 * them. The data manager hands each document to the handler its definition names.
 */
public abstract class b_2
{
  /**
   * Loads the document.
   */
  public abstract MBDocument a(String documentName);

  /**
   * Loads the document for the arguments.
   */
  public MBDocument a(String documentName, MBDocument arguments)
  {
    return a(documentName, arguments, null);
  }

  /**
   * Loads the document for the arguments from the given endpoint.
   */
  public MBDocument a(String documentName, MBDocument arguments, MBEndPointDefinition endPoint)
  {
    return a(documentName);
  }

  /**
   * Stores the document.
   */
  public void a(MBDocument document)
  {
  }
}
