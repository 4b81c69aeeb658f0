package com.melrevia.mobile.mobbl.core.services.a;

import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * A data handler: loads documents by name, with or without an arguments document, and stores
 * them. The data manager hands each document to the handler its definition names.
 */
public abstract class MBDataHandler
{
  /**
   * Loads the document.
   */
  public abstract MBDocument loadDocument(String documentName);

  /**
   * Loads the document for the arguments.
   */
  public MBDocument loadDocument(String documentName, MBDocument arguments)
  {
    // The defaults chain down to the one-argument load. An override must not call back up the
    // chain, or the calls loop.
    return loadDocument(documentName, arguments, null);
  }

  /**
   * Loads the document for the arguments from the given endpoint.
   */
  public MBDocument loadDocument(String documentName, MBDocument arguments, MBEndPointDefinition endPoint)
  {
    // Ignores arguments and endpoint unless a subclass overrides this.
    return loadDocument(documentName);
  }

  /**
   * Stores the document.
   */
  public void storeDocument(MBDocument document)
  {
  }
}
