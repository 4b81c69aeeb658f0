/*
 * Logs in on the phone layout through the UI and checks the resulting screen text and the session
 * flag for each path: one account, a choice among several, rotation to a landscape accounts
 * screen, input refused in the app, a password refused by the server, terms to accept and logging
 * off. Each test starts from the login helper, whose returned screen is the page shown after the
 * attempt.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrevia.mobile.binck.view.controllers.account.LandscapeAccountSummaryController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in on the phone as a user does, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest
{
  @Test
  public void aCustomerWithOneAccountIsLoggedInOnIt() throws Exception
  {
    String screen = Run.logIn("jansen", "welkom01");
    // The header shows the holder and number of the only account, and the home page switches to
    // the log-out button.
    assertTrue(screen, screen.contains("[J. Jansen 10010001] [AEX-Index] [Uitloggen]"));
    assertTrue(MBSession.getInstance().isLoggedIn());
  }

  @Test
  public void aCustomerWithSeveralAccountsChoosesOne() throws Exception
  {
    String screen = Run.logIn("devries", "welkom02");
    // With several accounts the login lands on a list of them; tapping one opens its home page
    // with that account in the header.
    assertTrue(screen, screen.contains("[Rekeningen] [De Vries beleggen] [10020001] [De Vries pensioen] [10020002]"));
    screen = Run.tap("De Vries pensioen");
    assertTrue(screen, screen.contains("[De Vries pensioen 10020002] [AEX-Index] [Uitloggen]"));
  }

  /**
   * On the phone the accounts show in a screen of their own while the device lies on its side.
   */
  @Test
  public void theAccountsShowInLandscapeUntilThePhoneTurnsBack() throws Exception
  {
    Run.logIn("devries", "welkom02");
    // Rotating pushes a landscape-only controller holding the account list; rotating back must
    // finish it and bring the view manager back on top.
    String screen = Run.rotate();
    assertTrue(screen, Run.top() instanceof LandscapeAccountSummaryController && screen.contains("[De Vries beleggen] [10020001]"));
    Activity landscape = Run.top();
    Run.rotate();
    assertTrue(landscape.isFinishing() && Run.top() instanceof MBViewManager);
  }

  @Test
  public void anEmptyPasswordIsRefusedBeforeTheServer() throws Exception
  {
    String screen = Run.logIn("jansen", "");
    // The empty password is caught before any request with an input error, so no session starts.
    assertTrue(screen, screen.contains("[Invoerfout] [Vul uw gebruikersnaam en wachtwoord in.]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
  }

  @Test
  public void aWrongPasswordShowsTheServersFault() throws Exception
  {
    String screen = Run.logIn("jansen", "welkom02");
    assertTrue(screen, screen.contains("[Uw gebruikersnaam of wachtwoord is onjuist.]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
  }

  @Test
  public void theDisclaimerIsAcceptedFirst() throws Exception
  {
    // This user must accept the terms first; the session only counts as logged in after Akkoord.
    String screen = Run.logIn("bakker", "welkom03");
    assertTrue(screen, screen.contains("[Voorwaarden]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
    screen = Run.tap("Akkoord");
    assertTrue(screen, screen.contains("[P. Bakker 10030001] [AEX-Index] [Uitloggen]"));
  }

  @Test
  public void loggingOffEndsTheSession() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    String screen = Run.tap("Uitloggen");
    // Logging off returns to delayed quotes and the log-in button.
    assertTrue(screen, screen.contains("[Vertraagde koersen]") && screen.contains("[Inloggen]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
  }
}
