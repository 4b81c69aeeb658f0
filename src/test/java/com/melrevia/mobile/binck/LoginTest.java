package com.melrevia.mobile.binck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in on the phone as a user does, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
  @BeforeClass
  public static void startServer() throws Exception
  {
    Run.startServer();
  }

  @Before
  public void newProcess() throws Exception
  {
    Run.newProcess();
  }

  private static String screen()
  {
    StringBuilder texts = new StringBuilder();
    Run.texts(Run.root(MBViewManager.getInstance()), texts);
    return texts.toString();
  }

  private static String tap(String text) throws InterruptedException
  {
    Run.click(Run.find(Run.root(MBViewManager.getInstance()), text, false));
    Run.waitForWork();
    return screen();
  }

  private static String logIn(String user, String password) throws InterruptedException
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    tap("Inloggen");
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Gebruikersnaam", true)).setText(user);
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Wachtwoord", true)).setText(password);
    return tap("Inloggen");
  }

  @Test
  public void aCustomerWithOneAccountIsLoggedInOnIt() throws Exception
  {
    String screen = logIn("jansen", "welkom01");
    assertTrue(screen, screen.contains("[J. Jansen 10010001] [AEX-Index] [Uitloggen]"));
    assertTrue(MBSession.getInstance().isLoggedIn());
  }

  @Test
  public void aCustomerWithSeveralAccountsChoosesOne() throws Exception
  {
    String screen = logIn("devries", "welkom02");
    assertTrue(screen, screen.contains("[Rekeningen] [De Vries beleggen] [10020001] [De Vries pensioen] [10020002]"));
    screen = tap("De Vries pensioen");
    assertTrue(screen, screen.contains("[De Vries pensioen 10020002] [AEX-Index] [Uitloggen]"));
  }

  @Test
  public void anEmptyPasswordIsRefusedBeforeTheServer() throws Exception
  {
    String screen = logIn("jansen", "");
    assertTrue(screen, screen.contains("[Invoerfout] [Vul uw gebruikersnaam en wachtwoord in.]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
  }

  @Test
  public void aWrongPasswordShowsTheServersFault() throws Exception
  {
    String screen = logIn("jansen", "welkom02");
    assertTrue(screen, screen.contains("[Uw gebruikersnaam of wachtwoord is onjuist.]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
  }

  @Test
  public void theDisclaimerIsAcceptedFirst() throws Exception
  {
    String screen = logIn("bakker", "welkom03");
    assertTrue(screen, screen.contains("[Voorwaarden]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
    screen = tap("Akkoord");
    assertTrue(screen, screen.contains("[P. Bakker 10030001] [AEX-Index] [Uitloggen]"));
  }

  @Test
  public void loggingOffEndsTheSession() throws Exception
  {
    logIn("jansen", "welkom01");
    String screen = tap("Uitloggen");
    assertTrue(screen, screen.contains("[Inloggen]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
  }
}
