/*
 * Checks the home screens: the phone's pager with one page per index, manual and timed refresh of
 * quotes, the log-off that follows an expired session, and the tablet layout in landscape. Tests
 * either build the activity directly through Robolectric or go through the login helper, then
 * compare quote text taken from the screen. Timed behaviour is driven by idling the main looper by
 * fifteen seconds, not by waiting in real time.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home screens with the stand-in's quotes, their refresh and a session that ends.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTest
{
  /**
   * The index's name, price, change and percentage at the top of the phone's home page.
   */
  private static String quote(String screen)
  {
    // The pattern anchors on the index name followed by the log-in or log-out button, so it
    // matches whether or not a user is logged in; the second name branch covers one index written
    // without the word Index. Price, change and percentage allow only digits, minus and comma.
    Matcher quote = Pattern.compile("\\[([A-Z0-9 ]+-?Index|BEL 20)\\] \\[(In|Uit)loggen\\] \\[[^\\]]+\\] \\[[-0-9,]+\\] \\[[-0-9,]+\\] \\[[-0-9,]+%\\]").matcher(screen);
    // Fails with the whole screen as message when no quote is found; the whole match is returned
    // so two quotes can be compared as strings.
    assertTrue(screen, quote.find());
    return quote.group();
  }

  @Test
  public void thePhoneShowsAPageForEachHomeIndex() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    assertTrue(quote(Run.screen()).startsWith("[AEX-Index] [Inloggen]"));

    ViewPager pager = (ViewPager) Run.find(Run.root(MBViewManager.getInstance()), ViewPager.class);
    // Three home indices are expected, one page each; item 1 is the second page.
    assertEquals(3, pager.getAdapter().getCount());
    pager.setCurrentItem(1);
    Run.waitForWork();
    String screen = Run.screen();
    assertTrue(quote(screen).startsWith("[AMX-Index]"));
    // The second page also lists a riser with a positive percentage and then a faller with a
    // negative one.
    assertTrue(screen, Pattern.compile("\\[Stijgers en dalers\\] \\[[A-Za-z]+\\] \\[[0-9,]+%\\] \\[[A-Za-z]+\\] \\[-[0-9,]+%\\]").matcher(screen).find());
  }

  @Test
  public void theRefreshButtonBringsNewQuotes() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    String before = quote(Run.screen());
    // The name part stays the same, so the strings differ only if at least one of price, change or
    // percentage moved after the refresh.
    assertNotEquals(before, quote(Run.tap("BUTTON-REFRESH")));
  }

  @Test
  public void whileLoggedInTheHomePageRefreshesItselfWithTheNews() throws Exception
  {
    String before = quote(Run.logIn("jansen", "welkom01"));
    // Advancing the looper fifteen seconds fires the timed refresh while logged in, which also
    // brings the news onto the home page.
    ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
    Run.waitForWork();
    String screen = Run.screen();
    assertNotEquals(before, quote(screen));
    assertTrue(screen, screen.contains("[Nieuws] [AEX opent hoger]"));
  }

  @Test
  public void anEndedSessionLogsOffWithTheServersTextAndDelayedQuotes() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    // Expiring the sessions on the server makes the next timed call fail, which the app must turn
    // into a log-off with the server's text.
    server.getBroker().expireSessions();
    ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
    Run.waitForWork();
    assertTrue(Run.screen(), Run.screen().contains("[Sessie verlopen] [Uw sessie is verlopen.]"));
    assertFalse(MBSession.getInstance().isLoggedIn());
    // After the dialog is dismissed the home page falls back to delayed quotes with the log-in
    // button.
    assertTrue(Run.tap("OK"), Run.screen().contains("[Vertraagde koersen] [AEX-Index] [Inloggen]"));
  }

  /**
   * The qualifiers select a large landscape screen, so the tablet layout is used; after login the
   * quote, the total value and the cash per currency appear on one screen.
   */
  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
  public void theTabletShowsTheQuotesAndThePortfolioOfTheLoggedInCustomer() throws Exception
  {
    String screen = Run.logIn("jansen", "welkom01");
    assertTrue(screen, Pattern.compile("\\[AEX-Index\\] \\[[0-9]+,[0-9]+\\] \\[[-0-9,]+\\] \\[[-0-9,]+%\\]").matcher(screen).find());
    assertTrue(screen, screen.contains("[Vermogen] [€ "));
    assertTrue(screen, screen.contains("[Kas EUR] [€ 2500.00] [Kas USD] [$ 300.00]"));
  }
}
