package com.melrevia.mobile.mobbl.core.configuration.mvc;

import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * The definition of a document: its root elements and the name of the data handler that loads
 * and stores it.
 */
public class MBDocumentDefinition extends MBElementDefinition
{
  private String dataHandler;

  public MBDocumentDefinition(String name)
  {
    super(name);
  }

  public String getDataHandler()
  {
    return dataHandler;
  }

  public void setDataHandler(String dataHandler)
  {
    this.dataHandler = dataHandler;
  }

  /**
   * A new document of this definition.
   */
  public MBDocument createDocument()
  {
    // A new document on each call; the data handler empties it before filling it from an answer.
    return new MBDocument(this);
  }
}
