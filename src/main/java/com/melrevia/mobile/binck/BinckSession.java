package com.melrevia.mobile.binck;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

/**
 * The session of a customer: the account that is active, and the text the info bar shows for it.
 */
public class BinckSession extends MBSession
{
  /**
   * Makes the account the active one; the customer is then logged in.
   */
  public void setActiveAccount(String accountId, String name, String number, String typeNumber)
  {
    MBDocument session = getDocument();
    session.setValue(accountId, "Session[0]/@accountID");
    session.setValue(name, "Session[0]/@accountName");
    session.setValue(number, "Session[0]/@accountNumber");
    session.setValue(typeNumber, "Session[0]/@accountType");
    session.setBooleanValue(true, "Session[0]/@loggedIn");
    // Stored only after all values, loggedIn included, are set.
    MBDataManagerService.getInstance().storeDocument(session);
  }

  public String getAccountId()
  {
    return getDocument().getValueForPath("Session[0]/@accountID");
  }

  /**
   * The active account's name and number, or null when no account is active.
   */
  public String getInfoBarText()
  {
    MBDocument session = getDocument();
    String number = session.getValueForPath("Session[0]/@accountNumber");
    // Only the number decides whether an account is active; the name is read without a check.
    return number == null ? null : session.getValueForPath("Session[0]/@accountName") + " " + number;
  }
}
