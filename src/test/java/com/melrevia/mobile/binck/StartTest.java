/*
 * Tests how the app starts and moves between pages: the phone and tablet home screens, back after
 * an outcome, pausing, and an outcome's action. The class doesn't extend StandInTest, so only the
 * pausing test starts a server, and it does so itself. Before each test Run.newProcess clears the
 * app's singletons. A test then builds the launcher activity and reads the screen's texts through
 * Run.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  @Before
  public void newProcess() throws Exception
  {
    // Clears Run's started activity and the singletons' instance fields, so no test sees the
    // session, configuration or documents of the one before.
    Run.newProcess();
  }

  private static String start() throws InterruptedException
  {
    // setup takes the activity through create, start and resume. waitForWork then returns once the
    // texts have stayed the same for ten checks in a row, or after 300 checks.
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    return Run.screen();
  }

  @Test
  public void aPhoneStartsOnTheHomeScreenWithItsLoginButton() throws Exception
  {
    String screen = start();
    assertTrue(screen, screen.contains("[Inloggen]"));
    assertTrue(screen, screen.contains("[Vertraagde koersen]"));
  }

  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
  public void aTabletStartsOnTheHomeScreenWithItsBanner() throws Exception
  {
    String screen = start();
    // The banner's texts must come in this exact order with nothing between them.
    assertTrue(screen, screen.contains("[Haal meer uit deze app.] [Inloggen] [of] [Rekening openen]"));
  }

  @Test
  public void anOutcomeShowsItsPageAndBackReturnsToThePreviousOne() throws Exception
  {
    start();
    // The search starts at the activity's decor view rather than Run.root, so a shown dialog is
    // left out.
    Run.click(Run.find(MBViewManager.getInstance().getWindow().getDecorView(), "Inloggen", false));
    Run.waitForWork();
    // With hint true, find matches an EditText by its hint rather than its text.
    View username = Run.find(MBViewManager.getInstance().getWindow().getDecorView(), "Gebruikersnaam", true);
    assertNotNull(Run.screen(), username);

    MBViewManager.getInstance().onBackPressed();
    Run.waitForWork();
    // After back the field is gone, so find returns null; the home screen's button is shown again.
    assertNull(Run.screen(), Run.find(MBViewManager.getInstance().getWindow().getDecorView(), "Gebruikersnaam", true));
    assertTrue(Run.screen(), Run.screen().contains("[Inloggen]"));
  }

  /**
   * The handler of the activity's life cycle pauses the page on top with the activity: the logged
   * in home page's auto refresh stops.
   */
  @Test
  public void pausingTheAppStopsTheHomePagesRefresh() throws Exception
  {
    // The server is started here because this class has no StandInTest setup; startServer points
    // the app's "serverAddress" property at it.
    Run.startServer();
    Run.logIn("jansen", "welkom01");
    // Run.host is the controller that logIn's start set; pause takes the activity to its paused
    // state.
    Run.host.pause();
    String paused = Run.screen();
    // Fifteen seconds on the looper's clock would bring the home page's refresh, so an equal
    // screen shows the refresh stopped.
    ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
    Run.waitForWork();
    assertEquals(paused, Run.screen());
  }

  @Test
  public void anOutcomePerformsItsAction() throws Exception
  {
    start();
    MBApplicationController.getInstance().handleOutcome(new MBOutcome("OUTCOME-device_info", null));
    Run.waitForWork();
    // The latest alert dialog must exist, and its title is read through Robolectric's shadow of
    // it.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertEquals("Toestelinformatie", String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle()));
  }
}
