/*
 * Covers news through the UI and one direct call: the home news after the timed refresh, an
 * instrument's own headers, the tablet's split news tab, a fault for an unknown message id, and
 * important messages that depend on the account's type. The direct test skips the UI by loading
 * the headers response document, planting an id and running the detail action on it.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrevia.mobile.binck.news.NewsDetailAction;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The news of the market and of an instrument, their messages, the tablet's news tab and the
 * important messages for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends StandInTest
{
  @Test
  public void theHomeNewsListsTodaysHeadersAndAHeaderOpensItsMessage() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    // The news only appears after the timed refresh, so the looper is idled fifteen seconds and
    // the test waits for a known header.
    ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
    Run.waitFor("[AEX opent hoger]");
    String list = Run.tap("Nieuws");
    assertTrue(list, list.contains("[Nieuws] [AEX opent hoger] [Lees] [Beurzen wachten op rentebesluit] [Lees]"));
    // A header that the server holds but that is not expected in this list must be absent.
    assertFalse(list, list.contains("Olieprijs"));
    String message = Run.tap("Lees");
    // The opened message shows its header, then the body and a source line.
    assertTrue(message, message.contains("[Nieuwsbericht] [Beurzen wachten op rentebesluit\n"));
    assertTrue(message, message.contains("Beleggers houden zich rustig in afwachting van het rentebesluit.\nBron: Binck.]"));
  }

  @Test
  public void aStocksNewsListsOnlyItsOwnHeaders() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    Run.search("phil");
    Run.pick(null);
    // After the search the instrument is opened and its header tapped; the list that follows must
    // hold only that instrument's header and its source.
    Run.tap("Koninklijke Philips");
    String list = Run.tap("Philips verhoogt dividend");
    assertTrue(list, list.contains("[Nieuws] [Philips verhoogt dividend] [Lees] [Binck]"));
  }

  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
  public void theTabletsNewsTabShowsTheListBesideItsFirstMessage() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    // The tablet's tab shows the list and the first message together, so both texts appear on one
    // screen.
    String screen = Run.tap("DIALOGGROUP-split_news");
    assertTrue(screen, screen.contains("[Beurzen wachten op rentebesluit] [Lees] [Nieuwsbericht] [AEX opent hoger\n"));
  }

  @Test
  public void anUnknownMessageIsTheServersFault() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    MBDocument headers = MBDataManagerService.getInstance().loadDocument("EXT-NieuwsHeadersGetResponse");
    // The response document is loaded locally and given an id the server does not know.
    headers.setValue("N99", "/EXT-NieuwsHeadersGetResult[0]/@NieuwsberichtId");
    try
    {
      // The action runs directly on the document and the path of the planted id; it must throw,
      // and the fault text must name that id.
      new NewsDetailAction().perform(headers, "/EXT-NieuwsHeadersGetResult[0]/@NieuwsberichtId");
      fail();
    }
    catch (RuntimeException fault)
    {
      assertTrue(fault.getMessage(), fault.getMessage().contains("Onbekend nieuwsbericht N99"));
    }
  }

  @Test
  public void theImportantMessagesAreThoseOfTheAccountsTypeAndNoneLoggedOut() throws Exception
  {
    Run.logIn("devries", "welkom02");
    Run.tap("De Vries pensioen");
    String screen = Run.tap("Info");
    // For the pension account the general maintenance notice and the pension notice appear, but
    // not a notice meant for another account type.
    assertTrue(screen, screen.contains("[Belangrijke berichten] [Onderhoud zaterdag\n\nZaterdag is de app van 8:00 tot 12:00 niet bereikbaar.] [Jaaropgave pensioenrekening"));
    assertFalse(screen, screen.contains("Nieuwe tarieven"));
    Run.tap("Home");
    Run.tap("Uitloggen");
    String loggedOut = Run.tap("Info");
    // Logged out there are no important messages, so the settings entry directly follows the
    // heading.
    assertTrue(loggedOut, loggedOut.contains("[Belangrijke berichten] [Instellingen] "));
  }
}
