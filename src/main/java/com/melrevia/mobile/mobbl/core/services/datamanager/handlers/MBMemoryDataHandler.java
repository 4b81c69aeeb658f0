package com.melrevia.mobile.mobbl.core.services.datamanager.handlers;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.a.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps stored documents in memory for as long as the application runs; a document that was never
 * stored is loaded as a new one each time.
 */
public class MBMemoryDataHandler extends b_2
{
  private final Map<String, MBDocument> documents = new HashMap<String, MBDocument>();

  @Override
  public synchronized MBDocument a(String documentName)
  {
    MBDocument document = documents.get(documentName);
    return document != null ? document : MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).b();
  }

  @Override
  public synchronized void a(MBDocument document)
  {
    documents.put(document.e(), document);
  }
}
