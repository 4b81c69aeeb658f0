/*
 * Exercises each entry of the Info tab's menu through the UI: stored settings, switching
 * environment, the build and device info dialogs, the service desk's call intents, the request
 * form's checks, the password change and the close confirmation. Several tests call Run.newProcess
 * between steps to check what carries over into a new start of the app, such as the remembered
 * user name, the chosen endpoint and the changed password. Started activities are read back from
 * the Robolectric shadow of the view manager.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The Info tab's menu: settings, environment, build and device info, the service desk, the
 * request form, the password change and closing the app.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoMenuTest extends StandInTest
{
  /**
   * Finds an edit field by its hint text in the current view tree and sets its content directly.
   */
  private static void type(String hint, String text)
  {
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), hint, true)).setText(text);
  }

  /**
   * Builds the activity without logging in, waits for it to load and opens the Info tab, returning
   * that screen.
   */
  private static String start() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    return Run.tap("Info");
  }

  /**
   * Robolectric's getNextStartedActivity consumes the intent it returns, so each call must follow
   * the tap that starts the activity it checks.
   */
  private static Intent started()
  {
    return Shadows.shadowOf(MBViewManager.getInstance()).getNextStartedActivity();
  }

  @Test
  public void settingsSurviveARestartAndPrefillTheUserName() throws Exception
  {
    start();
    Run.tap("Instellingen");
    // Ticking this before the login lets the login keep the user name, which after the new process
    // must still be ticked and prefilled in the login form.
    Run.tap("Gebruikersnaam onthouden");
    Run.logIn("jansen", "welkom01");
    Run.newProcess();
    start();
    Run.tap("Instellingen");
    assertTrue(((CheckBox) Run.find(Run.root(MBViewManager.getInstance()), "Gebruikersnaam onthouden", false)).isChecked());
    Run.tap("Home");
    assertTrue(Run.tap("Inloggen").contains("[jansen]"));
  }

  @Test
  public void changingTheEnvironmentLogsOffAndTheAppComesBackOnTheChosenEndpoint() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    Run.tap("Info");
    Run.tap("Omgeving");
    Run.choose(Run.root(MBViewManager.getInstance()), "Test");
    // The confirmation text starts with the chosen endpoint's key, followed by the log-off
    // message.
    assertTrue(Run.tap("Toepassen").contains("[endpointTest De omgeving is gewijzigd. U bent uitgelogd.]"));
    Run.tap("OK");
    // Confirming finishes the activity and ends the session; after a new process the build info
    // must name the test environment and a login must still succeed there.
    assertTrue(MBViewManager.getInstance().isFinishing());
    assertFalse(MBSession.getInstance().isLoggedIn());
    Run.newProcess();
    start();
    assertTrue(Run.tap("Build-informatie"), Run.screen().contains("test"));
    Run.tap("OK");
    assertTrue(Run.logIn("jansen", "welkom01").contains("[Uitloggen]"));
  }

  @Test
  public void buildAndDeviceInfoShowThisBuildsValues() throws Exception
  {
    start();
    // The version line is followed on its own line by the build type.
    assertTrue(Run.screen(), Run.tap("Build-informatie").contains("[Versie: 1.0\ndevelopment\n"));
    Run.tap("OK");
    assertTrue(Run.screen(), Run.tap("Toestelinformatie").contains("robolectric"));
  }

  @Test
  public void theDialAndCallIntentsCarryTheConfiguredNumbers() throws Exception
  {
    start();
    Run.tap("Servicedesk");
    Run.tap("Servicedesk bellen");
    Intent dial = started();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The dial intent and the direct call carry two different configured numbers; the call only
    // starts after the confirmation dialog's Doorgaan.
    assertEquals("tel:0200000001", dial.getDataString());
    assertTrue(Run.tap("Bel nu").contains("[U wordt doorverbonden met de servicedesk.]"));
    Run.tap("Doorgaan");
    Intent call = started();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:0200000002", call.getDataString());
  }

  @Test
  public void aFilledRequestFormThanksTheUserAndABadPostcodeOrNoSurnameShowsTheAppsMessage() throws Exception
  {
    start();
    Run.tap("Rekening openen");
    // Every field is filled but the surname, with a postcode starting with zero, so the form's
    // checks fire one at a time: the missing surname first, then the postcode.
    Run.choose(Run.root(MBViewManager.getInstance()), "Mevrouw");
    String[][] fields = { { "Voorletters", "A.B." }, { "Straat", "Dam" }, { "Huisnummer", "1" }, { "Postcode", "0123 AB" }, { "Plaats", "Amsterdam" },
        { "E-mail", "a.devries@example.org" }, { "Telefoon", "0201234567" } };
    for (String[] field : fields)
    {
      type(field[0], field[1]);
    }
    assertTrue(Run.tap("Versturen").contains("[Vul uw achternaam in.]"));
    Run.tap("OK");
    type("Achternaam", "de Vries");
    assertTrue(Run.tap("Versturen").contains("[De postcode is niet juist.]"));
    Run.tap("OK");
    // A valid postcode completes the form, and the server answers with its thanks.
    type("Postcode", "1012 JS");
    assertTrue(Run.tap("Versturen").contains("[Bedankt voor uw aanvraag. U ontvangt de stukken per post.]"));
  }

  @Test
  public void aChangedPasswordLogsInAndTheOldOneIsRefused() throws Exception
  {
    Run.logIn("devries", "welkom02");
    // This user has several accounts, so one must be chosen before the menu is reachable.
    Run.tap("De Vries beleggen");
    Run.tap("Info");
    Run.tap("Wachtwoord wijzigen");
    type("Huidig wachtwoord", "welkom02");
    type("Nieuw wachtwoord", "geheim77");
    type("Herhaal nieuw wachtwoord", "geheim78");
    // A repetition that differs from the new password is refused before anything is changed.
    assertTrue(Run.tap("Wijzigen").contains("[De wachtwoorden zijn niet gelijk.]"));
    Run.tap("OK");
    type("Herhaal nieuw wachtwoord", "geheim77");
    assertTrue(Run.tap("Wijzigen").contains("[Uw wachtwoord is gewijzigd.]"));
    // After a new process the old password must fail and the new one succeed, showing the change
    // was kept beyond the running app.
    Run.newProcess();
    assertTrue(Run.logIn("devries", "welkom02").contains("[Uw gebruikersnaam of wachtwoord is onjuist.]"));
    Run.tap("OK");
    // Only the password field is retyped; the user name from the failed attempt is still in the
    // form.
    type("Wachtwoord", "geheim77");
    assertTrue(Run.tap("Inloggen").contains("[De Vries beleggen]"));
  }

  @Test
  public void closingTheAppAsksFirstAndLogsOff() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    Run.tap("Info");
    Run.tap("Afsluiten");
    // Back on the close screen brings up the question; Ja must then finish the activity and end
    // the session.
    MBViewManager.getInstance().onBackPressed();
    Run.waitForWork();
    assertTrue(Run.screen().contains("[Wilt u de app afsluiten?] [Nee] [Ja]"));
    Run.tap("Ja");
    assertTrue(MBViewManager.getInstance().isFinishing());
    assertFalse(MBSession.getInstance().isLoggedIn());
  }
}
