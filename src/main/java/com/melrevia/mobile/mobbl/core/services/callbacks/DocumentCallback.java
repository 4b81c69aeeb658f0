package com.melrevia.mobile.mobbl.core.services.callbacks;

import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * Told when a document that was loaded in the background is there, or could not be loaded.
 */
public interface DocumentCallback
{
  /**
   * loadDocumentAsync calls exactly one of these, on its own loading thread.
   */
  void onDocumentRetrieved(MBDocument document);

  void onDocumentError(Exception exception);
}
