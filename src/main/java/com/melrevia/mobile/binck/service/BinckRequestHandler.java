/*
 * Web-service data handler that writes application, language and version parameters into each
 * request document, plus the session and account IDs when allowed, before handing it to the base
 * handler. It also adjusts the HTTP client the base class creates. When the production endpoint is
 * active it registers plain http on port 80 and https on port 443 through a keystore-backed socket
 * factory.
 */
package com.melrevia.mobile.binck.service;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.b.KeyStoreSocketFactory;
import com.melrevia.mobile.mobbl.a.b.a.a.MBWebServiceDataHandler;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Adds the session, account, application, language and version values to the outgoing document and registers the
 * http and https schemes of the HTTP client.
 */
public final class BinckRequestHandler extends MBWebServiceDataHandler
{
  /**
   * Without an argument document there is nothing to fill, so this overload always returns null.
   */
  @Override
  public MBDocument loadDocument(String documentName)
  {
    return null;
  }

  @Override
  public MBDocument loadDocument(String documentName, MBDocument document)
  {
    // The application ID property differs between tablets and phones.
    String applicationIdentifier = null;
    
    if(DeviceUtil.isTablet()) {
      applicationIdentifier = MBProperties.getInstance().getValue("binckTabletApplicationName");  
    } else {
      applicationIdentifier = MBProperties.getInstance().getValue("binckApplicationName");
    }
    

    String taalCode = MBProperties.getInstance().getValue("binckLanguage");
    String version = MBProperties.getInstance().getValue("binckVersie");

    MBDocument sessionDocument = MBSession.getInstance().getDocument();
    if (sessionDocument != null)
    {
      // The IDs are added when the session is logged in; when it is not, they are added only for
      // the three listed account and disclaimer responses.
      if (MBSession.getInstance().isLoggedIn() || documentName.equals("EXT-GebruikersRekeningenGetResponse") || documentName.equals("EXT-GebruikersRekeningActiveerResponse") || documentName.equals("EXT-GebruikersDisclaimerAccepteerResponse"))
      {
        String sessionID = sessionDocument.getValueForPath("/Session[0]/@sessionID");
        String accountID = sessionDocument.getValueForPath("/Session[0]/@accountID");

        if (sessionID != null)
        {
          MBRequestUtil.INSTANCE.setParameter(sessionID, "binckSessionID", document);
        }
        // The account ID goes only to MBGenericResponse requests, and only when it has text.
        if (StringUtil.hasText(accountID) && documentName.equals("MBGenericResponse"))
        {
          MBRequestUtil.INSTANCE.setParameter(accountID, "binckAccountID", document);
        }
      }
    }
    // These three parameters are set on every request, whatever the session state.
    MBRequestUtil.INSTANCE.setParameter(applicationIdentifier, "binckApplicatieID", document);
    MBRequestUtil.INSTANCE.setParameter(taalCode, "binckTaalCode", document);
    MBRequestUtil.INSTANCE.setParameter(version, "binckVersie", document);
    // The parameters are set before this call so the document passed on already holds them.
    return super.loadDocument(documentName, document);
  }

  @Override
  protected DefaultHttpClient createHttpClient(HttpParams params)
  {
    // Creates the HTTPClient by calling the super method.
    DefaultHttpClient result = super.createHttpClient(params);

    // Outside development every client counts as production. In development, the Environment
    // document's first endpoint name must be endpointProduction.
    boolean isProductionLocationActive = MBProperties.getInstance().getBooleanValue("inDevelopment") ? 
      ((String) MBDataManagerService.getInstance().loadDocument("Environment").getValueForPath("Endpoint[0]/@name")).equals("endpointProduction") : true;

    // Otherwise the base client's schemes are returned unchanged.
    if (isProductionLocationActive)
    {
      // Registers the http and https schemes.
      try
      {
        SchemeRegistry schemeRegistry = result.getConnectionManager().getSchemeRegistry();

        Scheme httpScheme = new Scheme("http", new PlainSocketFactory(), 80);
        schemeRegistry.register(httpScheme);
        KeyStoreSocketFactory socketFactory = new KeyStoreSocketFactory("KEYSTORE_SECRET_PLACEHOLDER");
        Scheme httpsScheme = new Scheme("https", socketFactory, 443);
        
        schemeRegistry.register(httpsScheme);
      }
      catch (Exception e)
      {
        // Any failure while creating the socket factory or registering the schemes surfaces as
        // MBException, and no client is returned.
        throw new MBException("Keystore failed", e);
      }
    }
    return result;
  }

}
