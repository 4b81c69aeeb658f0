/*
 * Tests search and the instrument pages it opens: the stock page on phone and tablet, rotating it,
 * back from it, derivatives, the order form, and the chart dialog's periods. Run.search reads the
 * suggestions' names from the app's search content provider for the query. Run.pick builds an
 * intent with the chosen row's data, or a search intent when none is named. It hands that intent
 * and the kept query to MBViewManager through onNewIntent. Run.waitFor polls for up to about half
 * a minute until a text shows. The layout tests compare view sizes, and the chart test draws the
 * chart into bitmaps.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * Searching instruments and the stock info page of an instrument, with the stand-in's quote and
 * profile.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInfoTest extends StandInTest
{
  @Test
  public void typingPartOfANameListsTheMatchesAndPickingOneOpensItsPage() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    // The names come in the order of the provider's rows; a query that matches nothing gives an
    // empty list, never null.
    assertEquals(Arrays.asList("ING Groep", "ASML Holding"), Run.search("ing"));
    assertEquals(Collections.emptyList(), Run.search("xyz"));
    Run.search("phil");
    // pick uses the query that the search before it kept, so a search must come first.
    Run.pick("Koninklijke Philips");
    String screen = Run.waitFor("[Kopen]");
    // "(?s)" lets ".*" cross line breaks inside texts; the price must have two decimals after a
    // comma, as in "[12,34]".
    assertTrue(screen, screen.matches("(?s).*\\[Koninklijke Philips\\] .*\\[[0-9]+,[0-9]{2}\\] .*\\[Verkopen\\] \\[Kopen\\].*"));
    // The profile's markup must not show as plain text.
    assertTrue(screen, screen.contains("Bron: Thomson Financial") && !screen.contains("<br/>"));
  }

  /**
   * Starts the app and opens Koninklijke Philips by a search from the home page.
   */
  private static void openPhilips() throws Exception
  {
    // Run.start, unlike building the activity directly, sets Run.host, which Run.rotate needs in
    // the rotating test.
    Run.start();
    Run.waitForWork();
    Run.open("phil", "Koninklijke Philips");
  }

  /**
   * The header's heights are shares of the screen's height: the chart is taller than the buttons'
   * row below it and Kopen and Verkopen are seen whole.
   */
  @Test
  @Config(qualifiers = "w360dp-h640dp-port")
  public void thePhonesStockPageShowsItsChartAndItsBuyAndSellButtonsWhole() throws Exception
  {
    openPhilips();
    View root = Run.root(MBViewManager.getInstance());
    for (String button : new String[] { "Kopen", "Verkopen" })
    {
      View view = Run.find(root, button, false);
      Rect shown = new Rect();
      // getGlobalVisibleRect is false when no part of the view shows, and the shown height equals
      // the view's height only when the view is not cut off.
      assertTrue(button, view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }
    // The chart is found by its class's simple name, and its height is compared with that of the
    // Opties text.
    assertTrue(Run.find(root, "ChartView", false).getHeight() > Run.find(root, "Opties", false).getHeight());
  }

  @Test
  public void turningThePhoneKeepsTheStockPage() throws Exception
  {
    openPhilips();
    // rotate flips the orientation qualifier and tells the launcher and any started activity of
    // the new configuration; the page must still be the stock page.
    String screen = Run.rotate();
    assertTrue(screen, screen.contains("[Koninklijke Philips] [Opties]"));
  }

  @Test
  public void backFromAStockASearchOpenedReturnsToTheHomePage() throws Exception
  {
    openPhilips();
    MBViewManager.getInstance().onBackPressed();
    Run.waitForWork();
    assertTrue(Run.screen(), Run.screen().contains("[AEX-Index] [Inloggen]"));
    // Back must return to the home page rather than finish the launcher activity.
    assertFalse(MBViewManager.getInstance().isFinishing());
  }

  /**
   * An option series opens its page; the pages of futures come later: the outcome shows in the log
   * as one with no definition yet.
   */
  @Test
  public void derivativesOpenTheirOutcomesAndAnOtherTypeShowsTheMessage() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    Run.search("aex");
    // pick's returned screen serves only as the assert's message; waitFor supplies the screen that
    // is checked.
    assertTrue(Run.pick("AEX Call 900 december"), Run.waitFor("[Optie]").contains("[Optie] [Favorieten] [Kopen] [Verkopen] [AEX Call 900 december]"));
    Run.search("aex");
    Run.pick("AEX Future december");
    assertTrue(Run.screen(), Run.waitFor("[Future]").contains("[Future] [Favorieten] [Kopen] [Verkopen] [AEX Future december]"));
    Run.search("aex");
    Run.pick("AEX Future");
    // Picking the name without a month opens a list of futures; the wait ends once a month's row
    // shows.
    assertTrue(Run.screen(), Run.waitFor("[AEX Future januari]").contains("[Futures] [AEX Future] "));
    Run.search("claim");
    Run.pick("Philips Claim");
    // A stock type with no page shows the app's error dialog with this message.
    assertTrue(Run.screen(), Run.waitFor("[Navigation for this stock type will be in the next release]").contains("[Fout]"));
  }

  @Test
  public void orderNowOpensTheOrderFormOfThePickedStock() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    Run.tap("Rekening");
    Run.tap("Order plaatsen");
    Run.search("ing");
    // A stock picked while the order form is open fills that form rather than opening the stock
    // page.
    Run.pick("ING Groep");
    String screen = Run.waitFor("[Controleer order]");
    assertTrue(screen, screen.contains("[ING Groep] [KOPEN] [VERKOPEN] [LIMIET]"));
  }

  /**
   * A picture of the chart on the screen.
   */
  private static Bitmap picture()
  {
    View root = Run.find(Run.root(MBViewManager.getInstance()), "ChartView", false);
    // createBitmap fails on a zero width or height, so the chart must already be laid out when
    // this is called.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    return bitmap;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theChartDialogRedrawsForEachPeriod() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    Run.tap("ChartView");
    Bitmap shown = picture();
    // Each period's picture is compared with the one before, so two periods in a row that draw the
    // same chart fail. Native graphics mode makes draw fill real pixels for sameAs to compare.
    for (String period : new String[] { "1M", "6M", "1J", "5J", "1D" })
    {
      Run.tap(period);
      Bitmap next = picture();
      assertFalse(period, next.sameAs(shown));
      shown = next;
    }
  }

  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
  public void theTabletOpensTheIndexFromTheHomeScreenWithoutBuyingAndSelling() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    String screen = Run.tap("Meer koersinfo");
    // Price, change and percent change must each have two decimals after a comma, as in "[12,34]
    // [-0,56] [-4,35%]".
    assertTrue(screen, screen.matches("(?s).*\\[AEX-Index\\] .*\\[[0-9]+,[0-9]{2}\\] \\[-?[0-9]+,[0-9]{2}\\] \\[-?[0-9]+,[0-9]{2}%\\].*"));
    assertTrue(screen, screen.contains("[AEX-Index is genoteerd aan Euronext Amsterdam."));
    // Without a login the index page offers no buying or selling.
    assertFalse(screen, screen.contains("[Kopen]"));
  }
}
