package com.melrevia.mobile.binck.service;

import com.melrevia.mobile.a.a.i;
import com.melrevia.mobile.a.a.t;
import com.melrevia.mobile.mobbl.core.b.g;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.f;
import com.melrevia.mobile.mobbl.core.services.a_2;

import org.a.b.c.c.e;
import org.a.b.f.b.h;
import org.a.b.i.d;

/**
 * Adds the session, account, application, language and version values to the outgoing document and registers the
 * http and https schemes of the HTTP client.
 */
public final class BinckRequestHandler extends com.melrevia.mobile.mobbl.a.b.a.a.a
{
  @Override
  public MBDocument a(String documentName)
  {
    // Loading without an input document is not supported here and gives null.
    return null;
  }

  @Override
  public MBDocument a(String documentName, MBDocument document)
  {
    String applicationIdentifier = null;
    
    if(i.d()) {
      applicationIdentifier = g.a().a("binckTabletApplicationName");  
    } else {
      applicationIdentifier = g.a().a("binckApplicationName");
    }
    

    String taalCode = g.a().a("binckLanguage");
    String version = g.a().a("binckVersie");

    MBDocument sessionDocument = f.b().a();
    if (sessionDocument != null)
    {
      // Session values are added only when a session is active, or for the three account and
      // disclaimer responses that come before activation.
      if (f.b().e() || documentName.equals("EXT-GebruikersRekeningenGetResponse") || documentName.equals("EXT-GebruikersRekeningActiveerResponse") || documentName.equals("EXT-GebruikersDisclaimerAccepteerResponse"))
      {
        String sessionID = (String) sessionDocument.a("/Session[0]/@sessionID");
        String accountID = (String) sessionDocument.a("/Session[0]/@accountID");

        if (sessionID != null)
        {
          com.melrevia.mobile.mobbl.core.services.a.b.a.a(sessionID, "binckSessionID", document);
        }
        // The account ID is only added for "MBGenericResponse", and only when the ID has text.
        if (t.d(accountID) && documentName.equals("MBGenericResponse"))
        {
          com.melrevia.mobile.mobbl.core.services.a.b.a.a(accountID, "binckAccountID", document);
        }
      }
    }
    // Application, language and version go on every request, with or without a session.
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(applicationIdentifier, "binckApplicatieID", document);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(taalCode, "binckTaalCode", document);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(version, "binckVersie", document);
    return super.a(documentName, document);
  }

  @Override
  protected h a(d params)
  {
    // Creates the HTTPClient by calling the super method.
    h result = super.a(params);

    // Outside development the production path is always taken; in development only when the
    // "Environment" endpoint is "endpointProduction".
    boolean isProductionLocationActive = g.a().b("inDevelopment") ? 
      ((String) a_2.a().b("Environment").a("Endpoint[0]/@name")).equals("endpointProduction") : true;

    if (isProductionLocationActive)
    {
      // Registers the http and https schemes.
      try
      {
        org.a.b.c.c.g schemeRegistry = result.a().a();

        // Standard ports: 80 for plain http, 443 for https with the keystore-based socket factory.
        org.a.b.c.c.f httpScheme = new org.a.b.c.c.f("http", new e(), 80);
        schemeRegistry.a(httpScheme);
        MBViewManager.q();
        com.melrevia.mobile.b.a socketFactory = new com.melrevia.mobile.b.a("KEYSTORE_SECRET_PLACEHOLDER");
        org.a.b.c.c.f httpsScheme = new org.a.b.c.c.f("https", socketFactory, 443);
        
        schemeRegistry.a(httpsScheme);
      }
      catch (Exception e)
      {
        // Any failure while setting up the schemes becomes a runtime error, so the client is never
        // returned half set up.
        throw new com.melrevia.mobile.mobbl.core.a_2("Keystore failed", e);
      }
    }
    return result;
  }

}
