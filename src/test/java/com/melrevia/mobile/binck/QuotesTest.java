/*
 * Tests the quote screens of the app against the server that StandInTest starts once for the
 * class: the winners and losers, an instrument's sprinters, the index lists with their refresh,
 * and the tablet's full-screen index members. StandInTest resets the app's singletons before each
 * test, so each test logs in or builds the launcher activity anew. It then taps views by their
 * text through Run and matches Run.screen, which joins each visible view's text as "[text] " in
 * the order of the view tree. The patterns therefore rely on that order.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Winners and losers, and the sprinters on an instrument.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest extends StandInTest
{
  @Test
  public void winnersAndLosersAreOrderedByTheirChangeAndOpenTheirPage() throws Exception
  {
    String home = Run.logIn("jansen", "welkom01");
    // Group 1 takes the first text after the section's header as the first winner's name; it holds
    // letters only, so a name with a space or digit would never match.
    Pattern winner = Pattern.compile("\\[Stijgers en dalers\\] \\[([A-Za-z]+)\\]");
    // The list loads in the background, so each try moves the main looper's clock a second and
    // sleeps a real second, for at most 30 tries; if the list never shows, the assert below fails
    // with the screen as its message.
    for (int i = 0; i < 30 && !winner.matcher(home).find(); i++)
    {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      Thread.sleep(1000);
      home = Run.screen();
    }
    Matcher firstWinner = winner.matcher(home);
    assertTrue(home, firstWinner.find());
    String screen = Run.tap(firstWinner.group(1));
    List<Double> winners = new ArrayList<Double>();
    List<Double> losers = new ArrayList<Double>();
    // Matching starts at the header's text, so rows above it can't count. Each item is a
    // letter-only name, a change that must carry a sign and a comma, and a price; for example
    // "[ABC] [+1,25%] [12,30]" gives "+1,25".
    Matcher item = Pattern.compile("\\[[A-Za-z]+\\] \\[([-+][0-9]+,[0-9]+)%\\] \\[[0-9,]+\\]").matcher(screen.substring(screen.indexOf("[Stijgers en dalers]")));
    while (item.find())
    {
      // The comma becomes a point so parseDouble reads it, e.g. "+1,25" gives 1.25. Only a change
      // above zero is a winner, so "+0,00" and "-0,00" go to the losers.
      double change = Double.parseDouble(item.group(1).replace(',', '.'));
      (change > 0 ? winners : losers).add(change);
    }
    assertEquals(screen, 8, winners.size() + losers.size());
    // Winners must fall from the highest, e.g. 3.1, 2.0, 0.4; losers must rise from the lowest,
    // e.g. -2.5, -1.0, -0.2. Equal neighbours pass both checks.
    for (int i = 1; i < winners.size(); i++)
    {
      assertTrue(screen, winners.get(i - 1) >= winners.get(i));
    }
    for (int i = 1; i < losers.size(); i++)
    {
      assertTrue(screen, losers.get(i - 1) <= losers.get(i));
    }
    // Run.find takes the last visible view whose text is "ING" in any case, and click goes up to
    // its first clickable parent.
    assertTrue(Run.tap("ING").contains("[ING Groep] [Opties] [Sprinters]"));
  }

  @Test
  public void anInstrumentsSprintersShowWithTheirQuotesOrTheAppsMessageWhenItHasNone() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    Run.open("phil", "Koninklijke Philips");
    String screen = Run.tap("Sprinters");
    // Both sprinters must appear in this order with nothing between them: a name, an unsigned
    // number, a number that may be negative, and a Koersinfo text each.
    assertTrue(screen, Pattern.compile("\\[Sprinters\\] \\[Sprinter Long Philips 20\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] \\[Koersinfo\\] "
        + "\\[Sprinter Short Philips 28\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] \\[Koersinfo\\] \\[Binck\\]").matcher(screen).find());
    Run.open("asml", "ASML Holding");
    // An instrument with no sprinters shows the app's message instead of a list.
    assertTrue(Run.tap("Sprinters").contains("[Er zijn geen sprinters op dit fonds.]"));
  }

  @Test
  public void theIndexListAndTheIndexMembersShowTheirQuotesAndRefresh() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    String indices = Run.tap("Koersen");
    // Run.screen puts every text on one line joined by spaces, so the ".*" without (?s) can still
    // skip the rows between AMX-Index and BEL 20.
    assertTrue(indices, Pattern.compile("\\[Koersen\\] \\[AEX-Index\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] \\[Koersinfo\\] \\[AMX-Index\\] .* \\[BEL 20\\] ").matcher(indices).find());
    String members = Run.tap("AMX-fondsen");
    assertTrue(members, Pattern.compile("\\[AMX-fondsen\\] \\[Aalberts\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] \\[Koersinfo\\] \\[Boskalis\\] ").matcher(members).find());
    // Moving the looper's clock 15 seconds lets the page's refresh come due, and waitForWork lets
    // the new quotes arrive. The screen must then differ from the one read before.
    ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
    Run.waitForWork();
    assertNotEquals(members, Run.screen());
    // Several rows show a Koersinfo text, and find returns the last visible one in view order; the
    // page that opens must be Boskalis's.
    assertTrue(Run.tap("Koersinfo").contains("[Boskalis] [Opties] [Sprinters]"));
  }

  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
  public void theTabletShowsAnIndexsMembersFullScreenAndBack() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    // Run.find also matches a view's tag, so these taps reach views by tag rather than by text.
    Run.tap("DIALOGGROUP-split_shares");
    Run.tap("AEX-fondsen");
    Run.tap("BUTTON-FULLSCREEN");
    // The full-screen button switches the active dialog, and tapping it again returns to the split
    // one.
    assertEquals("DIALOG-fullscreen", MBViewManager.getInstance().getActiveDialogName());
    assertTrue(Run.screen(), Run.screen().contains("[AEX-fondsen] [Koninklijke Philips] "));
    Run.tap("BUTTON-FULLSCREEN");
    assertEquals("DIALOGGROUP-split_shares", MBViewManager.getInstance().getActiveDialogName());
  }
}
