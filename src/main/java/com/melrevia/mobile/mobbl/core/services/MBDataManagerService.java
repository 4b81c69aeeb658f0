package com.melrevia.mobile.mobbl.core.services;

import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.a.b.a.a.MBWebServiceDataHandler;
import com.melrevia.mobile.mobbl.core.services.a.MBDataHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and stores documents through the data handler that each document's definition names; the
 * handlers are the ones the configuration lists.
 */
public final class MBDataManagerService
{
  private static MBDataManagerService instance;

  private final Map<String, MBDataHandler>      handlers = new HashMap<String, MBDataHandler>();

  /**
   * Synchronized so only one instance is built. If building fails, instance stays null and the
   * next call tries again.
   */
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
    // Handlers are built once, in configuration order, each with its class's no-argument
    // constructor. A later reset of the metadata does not rebuild them.
    for (Map.Entry<String, String> handler : MBMetadataService.getInstance().getDataHandlers().entrySet())
    {
      try
      {
        handlers.put(handler.getKey(), (MBDataHandler) Class.forName(handler.getValue()).newInstance());
      }
      catch (Exception e)
      {
        // Any failure, such as an unknown class, a class of the wrong type or one without a usable
        // constructor, stops the whole service. The handler name is in the message.
        throw new IllegalStateException("Data handler " + handler.getKey(), e);
      }
    }
  }

  /**
   * Throws IllegalArgumentException from the metadata for an undefined document. Throws
   * IllegalStateException when the document's handler name has no configured handler.
   */
  private MBDataHandler handlerFor(String documentName)
  {
    String name = MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).getDataHandler();
    MBDataHandler handler = handlers.get(name);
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
    MBDocument document = handlerFor(documentName).loadDocument(documentName);
    return document != null ? document : createDocument(documentName);
  }

  /**
   * A new, empty document of the name.
   */
  public MBDocument createDocument(String documentName)
  {
    return MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).createDocument();
  }

  /**
   * The document for the arguments; without arguments, the document.
   */
  public MBDocument loadDocument(String documentName, MBDocument arguments)
  {
    // With arguments, the handler's answer is returned as it is, without the empty-document
    // fallback of the one-argument load.
    return arguments == null ? loadDocument(documentName) : handlerFor(documentName).loadDocument(documentName, arguments);
  }

  public void storeDocument(MBDocument document)
  {
    handlerFor(document.getName()).storeDocument(document);
  }

  /**
   * Stores the document and tells the callback, with the document.
   */
  public void storeDocument(MBDocument document, DocumentCallback callback)
  {
    // The callback runs on the caller's thread, only after the store returned. A failing store
    // throws instead.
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
    // Each call starts a new thread named after the document. The callback runs on that thread,
    // not the UI thread.
    new Thread("load " + documentName)
    {
      @Override
      public void run()
      {
        MBDocument document;
        try
        {
          // Only a web service handler uses the endpoint. For any other handler it is ignored and
          // the normal load runs.
          document = endPoint != null && handlerFor(documentName) instanceof MBWebServiceDataHandler ? ((MBWebServiceDataHandler) handlerFor(documentName)).loadDocument(documentName, arguments, endPoint)
              : loadDocument(documentName, arguments);
        }
        catch (Exception e)
        {
          // Load failures, including an undefined document, go to onDocumentError. An exception
          // thrown by onDocumentRetrieved is not caught here.
          callback.onDocumentError(e);
          return;
        }
        callback.onDocumentRetrieved(document);
      }
    }.start();
  }
}
