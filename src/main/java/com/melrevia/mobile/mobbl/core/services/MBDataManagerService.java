package com.melrevia.mobile.mobbl.core.services;

import com.melrevia.mobile.mobbl.a.b.a.a.a;
import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.a.b_2;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and stores documents through the data handler that each document's definition names; the
 * handlers are the ones the configuration lists.
 */
public final class MBDataManagerService
{
  private static MBDataManagerService instance;

  private final Map<String, b_2>      handlers = new HashMap<String, b_2>();

  public static synchronized MBDataManagerService getInstance()
  {
    if (instance == null)
    {
      instance = new MBDataManagerService();
    }
    return instance;
  }

  private MBDataManagerService()
  {
    for (Map.Entry<String, String> handler : MBMetadataService.getInstance().getDataHandlers().entrySet())
    {
      try
      {
        handlers.put(handler.getKey(), (b_2) Class.forName(handler.getValue()).newInstance());
      }
      catch (Exception e)
      {
        throw new IllegalStateException("Data handler " + handler.getKey(), e);
      }
    }
  }

  private b_2 handlerFor(String documentName)
  {
    String name = MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).getDataHandler();
    b_2 handler = handlers.get(name);
    if (handler == null)
    {
      throw new IllegalStateException("No data handler " + name + " for " + documentName);
    }
    return handler;
  }

  /**
   * The document; a new, empty one when its data handler has none.
   */
  public MBDocument loadDocument(String documentName)
  {
    MBDocument document = handlerFor(documentName).a(documentName);
    return document != null ? document : a(documentName);
  }

  /**
   * A new, empty document of the name.
   */
  public MBDocument a(String documentName)
  {
    return MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).b();
  }

  /**
   * The document for the arguments; without arguments, the document.
   */
  public MBDocument loadDocument(String documentName, MBDocument arguments)
  {
    return arguments == null ? loadDocument(documentName) : handlerFor(documentName).a(documentName, arguments);
  }

  public void storeDocument(MBDocument document)
  {
    handlerFor(document.e()).a(document);
  }

  /**
   * Stores the document and tells the callback, with the document.
   */
  public void a(MBDocument document, DocumentCallback callback)
  {
    storeDocument(document);
    callback.onDocumentRetrieved(document);
  }

  /**
   * Loads the document for the arguments on a thread of its own and tells the callback, on that
   * thread.
   */
  public void loadDocumentAsync(String documentName, MBDocument arguments, DocumentCallback callback)
  {
    loadDocumentAsync(documentName, arguments, callback, null);
  }

  /**
   * As loadDocumentAsync, from the endpoint given in place of the configured one when the
   * document comes from a server.
   */
  public void loadDocumentAsync(final String documentName, final MBDocument arguments, final DocumentCallback callback, final MBEndPointDefinition endPoint)
  {
    new Thread("load " + documentName)
    {
      @Override
      public void run()
      {
        MBDocument document;
        try
        {
          document = endPoint != null && handlerFor(documentName) instanceof a ? ((a) handlerFor(documentName)).a(documentName, arguments, endPoint)
              : loadDocument(documentName, arguments);
        }
        catch (Exception e)
        {
          callback.onDocumentError(e);
          return;
        }
        callback.onDocumentRetrieved(document);
      }
    }.start();
  }
}
