package com.melrevia.mobile.mobbl.core.services.datamanager.handlers;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.a.MBDataHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps stored documents in memory for as long as the application runs; a document that was never
 * stored is loaded as a new one each time.
 */
public class MBMemoryDataHandler extends MBDataHandler
{
  private final Map<String, MBDocument> documents = new HashMap<String, MBDocument>();

  @Override
  public synchronized MBDocument loadDocument(String documentName)
  {
    MBDocument document = documents.get(documentName);
    // The stored object itself is returned, so later loads see changes to it even without storing.
    // A document never stored is new on each load.
    return document != null ? document : MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).createDocument();
  }

  @Override
  public synchronized void storeDocument(MBDocument document)
  {
    documents.put(document.getName(), document);
  }
}
