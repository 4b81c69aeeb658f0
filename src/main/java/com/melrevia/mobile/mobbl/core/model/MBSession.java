package com.melrevia.mobile.mobbl.core.model;

import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.util.MBProperties;

/**
 * The session: the "Session" document and whether the user is logged in. The class of the single
 * instance is the one the property "sessionClass" names, so the application can extend it.
 */
public class MBSession
{
  private static MBSession instance;

  /**
   * Synchronized so only one instance is made; the named class needs a public no-argument
   * constructor.
   */
  public static synchronized MBSession getInstance()
  {
    if (instance == null)
    {
      try
      {
        instance = (MBSession) Class.forName(MBProperties.getInstance().getValue("sessionClass")).newInstance();
      }
      catch (Exception e)
      {
        // A missing property or class, a missing constructor or a wrong type all surface here with
        // the cause attached.
        throw new IllegalStateException("Session class", e);
      }
    }
    return instance;
  }

  public MBDocument getDocument()
  {
    // Loaded on every call; no reference is kept here.
    return MBDataManagerService.getInstance().loadDocument("Session");
  }

  public boolean isLoggedIn()
  {
    // False when the element or the attribute is missing.
    return getDocument().getBooleanForPath("Session[0]/@loggedIn");
  }

  /**
   * Forgets the session: its document is emptied and stored.
   */
  public void logOff()
  {
    MBDocument session = getDocument();
    // Emptied in place, so this document no longer has Session[0] and reads as logged out.
    session.removeAllElements();
    MBDataManagerService.getInstance().storeDocument(session);
  }
}
