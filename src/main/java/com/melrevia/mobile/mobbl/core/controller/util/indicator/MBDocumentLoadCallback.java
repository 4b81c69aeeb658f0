package com.melrevia.mobile.mobbl.core.controller.util.indicator;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;

/**
 * Dismisses the progress indicator of a document loaded in the background, then passes the
 * document, or the error, on.
 */
public class MBDocumentLoadCallback implements DocumentCallback
{
  private final DocumentCallback     callback;
  private final MBProgressIndicator progress;

  /**
   * Both must be non-null; each result dismisses progress once and then reaches callback once.
   */
  public MBDocumentLoadCallback(DocumentCallback callback, MBProgressIndicator progress)
  {
    this.callback = callback;
    this.progress = progress;
  }

  @Override
  public void onDocumentRetrieved(MBDocument document)
  {
    // Dismissed before the callback runs, so the indicator goes away even if the callback throws.
    progress.dismiss();
    callback.onDocumentRetrieved(document);
  }

  @Override
  public void onDocumentError(Exception exception)
  {
    progress.dismiss();
    callback.onDocumentError(exception);
  }
}
