/*
 * Loads a document from a server. The arguments document is written as XML and posted as UTF-8 to
 * the endpoint. A status other than 200 goes to fault, which ends in an exception. Otherwise read
 * and element walk the JSON body recursively into a fresh, emptied document of the named
 * definition. Network failures and unreadable answers both surface as MBNetworkException with a
 * localized text.
 */
package com.melrevia.mobile.mobbl.a.b.a.a;

import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBElementContainer;
import com.melrevia.mobile.mobbl.core.model.MBXmlDocumentParser;
import com.melrevia.mobile.mobbl.core.services.MBEndpointService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.MBFaultHandler;
import com.melrevia.mobile.mobbl.core.services.a.MBDataHandler;
import com.melrevia.mobile.mobbl.core.services.a.a.a.MBNetworkException;
import com.melrevia.mobile.mobbl.core.services.a.a.a.MBServiceException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * The data handler of the server: it posts the request document, as XML, to the endpoint of the
 * document and reads the JSON answer into the document, whose attributes are the keys that start
 * with "@" and whose text is "$". An answer that is not "200 OK" is a fault: the first configured
 * fault handler whose text it holds handles it.
 */
public abstract class MBWebServiceDataHandler extends MBDataHandler
{
  @Override
  public MBDocument loadDocument(String documentName, MBDocument arguments)
  {
    // The endpoint is looked up by document name.
    return loadDocument(documentName, arguments, MBEndpointService.getInstance().getEndPoint(documentName));
  }

  @Override
  public MBDocument loadDocument(String documentName, MBDocument arguments, MBEndPointDefinition endPoint)
  {
    String body;
    int status;
    try
    {
      HttpParams params = new BasicHttpParams();
      // The endpoint's timeout applies both to opening the connection and to waiting for data.
      HttpConnectionParams.setConnectionTimeout(params, endPoint.getTimeout());
      HttpConnectionParams.setSoTimeout(params, endPoint.getTimeout());
      HttpPost post = new HttpPost(endPoint.getUrl());
      // Without arguments an empty body is posted.
      post.setEntity(new StringEntity(arguments == null ? "" : MBXmlDocumentParser.write(arguments), "UTF-8"));
      post.setHeader("Content-Type", "text/xml; charset=UTF-8");
      HttpResponse response = createHttpClient(params).execute(post);
      status = response.getStatusLine().getStatusCode();
      // The body is read before the status is checked so that fault handlers can match on its
      // text.
      body = EntityUtils.toString(response.getEntity(), "UTF-8");
    }
    catch (IOException e)
    {
      throw new MBNetworkException(MBLocalizationService.getInstance().getText("ServerUnreachable"), e);
    }
    if (status != 200)
    {
      // fault never returns normally, so the reading below runs only for a 200 answer.
      fault(body);
    }
    MBDocument document = MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).createDocument();
    // This clears whatever elements the new document starts with, so it holds only what the answer
    // gives.
    document.removeAllElements();
    try
    {
      read(new JSONObject(body), document);
    }
    catch (Exception e)
    {
      // Any failure while reading, malformed JSON included, becomes a network error with the
      // generic text.
      throw new MBNetworkException(MBLocalizationService.getInstance().getText("Unknown error"), e);
    }
    document.setArguments(arguments);
    return document;
  }

  /**
   * Passes the fault to its handler, which throws the error to show.
   */
  private static void fault(String body)
  {
    // Each handler whose key occurs in the body is created and called, in the map's iteration
    // order. If none throws, the generic service error below is thrown.
    for (Map.Entry<String, String> handler : MBMetadataService.getInstance().getFaultHandlers().entrySet())
    {
      if (body.contains(handler.getKey()))
      {
        try
        {
          ((MBFaultHandler) Class.forName(handler.getValue()).newInstance()).handleFault(body);
        }
        catch (ReflectiveOperationException e)
        {
          throw new IllegalStateException("Fault handler " + handler.getValue(), e);
        }
      }
    }
    throw new MBServiceException(MBLocalizationService.getInstance().getText("Unknown error"));
  }

  private static void read(JSONObject json, MBElementContainer container) throws Exception
  {
    for (Iterator<String> keys = json.keys(); keys.hasNext();)
    {
      String key = keys.next();
      Object value = json.get(key);
      // "@id" becomes the attribute "id" and "$" becomes the text; the container must then be an
      // element, or the cast fails.
      if (key.startsWith("@") || "$".equals(key))
      {
        ((MBElement) container).setAttributeValue(String.valueOf(value), "$".equals(key) ? "text()" : key.substring(1));
      }
      else if (value instanceof JSONArray)
      {
        // An array makes one sibling element per item, each named by the key:
        // {"Row":[{"@n":"1"},{"@n":"2"}]} gives two Row elements with n set to 1 and to 2.
        for (int i = 0; i < ((JSONArray) value).length(); i++)
        {
          element(container, key, ((JSONArray) value).get(i));
        }
      }
      else
      {
        element(container, key, value);
      }
    }
  }

  private static void element(MBElementContainer container, String name, Object value) throws Exception
  {
    MBElement element = container.createElement(name);
    // This drops any children the new element starts with, so only the JSON's children remain.
    element.removeAllElements();
    if (value instanceof JSONObject)
    {
      read((JSONObject) value, element);
    }
    else if (value != JSONObject.NULL)
    {
      // A JSON null leaves the element without text; numbers and booleans are stored as their
      // string form.
      element.setAttributeValue(String.valueOf(value), "text()");
    }
  }

  /**
   * The HTTP client for the parameters.
   */
  protected DefaultHttpClient createHttpClient(HttpParams params)
  {
    // Subclasses may override this to configure the client; the params they receive carry the
    // endpoint's timeouts.
    return new DefaultHttpClient(params);
  }
}
