/*
 * Drives the futures part of the quotes tab through the UI under Robolectric. Each test logs in,
 * opens the futures selection and checks the screen text that the Run helpers return after a tap
 * or a choice. The assertions read the screen as bracketed view texts in display order, so they
 * depend on the order of fields on screen. The view manager is fetched through its static
 * getInstance each time rather than kept in a field.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertTrue;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

/**
 * Choosing an exchange and a future class, the future sheet of a class and a future's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FuturesTest extends StandInTest
{
  /**
   * Picks the entry with this text in the current view tree, then waits for pending work so the
   * returned screen reflects the classes loaded for the new choice.
   */
  private static String choose(String text) throws Exception
  {
    Run.choose(Run.root(MBViewManager.getInstance()), text);
    Run.waitForWork();
    return Run.screen();
  }

  private static String openSelection() throws Exception
  {
    // Logs in first, because the futures selection is reached from the quotes tab; returns the
    // screen after the last tap.
    Run.logIn("jansen", "welkom01");
    Run.tap("Koersen");
    return Run.tap("Futures");
  }

  @Test
  public void anExchangeOffersItsClassesWithItsPreferredOneChosen() throws Exception
  {
    // Opening lands on a default exchange with its preferred class already selected; switching to
    // another exchange and back must restore each exchange's own preferred class.
    assertTrue(openSelection().contains("[Euronext Amsterdam] [FTI] [Toon futures]"));
    assertTrue(choose("Eurex").contains("[Eurex] [FDAX] [Toon futures]"));
    assertTrue(choose("Euronext Amsterdam").contains("[Euronext Amsterdam] [FTI] [Toon futures]"));
  }

  @Test
  public void theSheetListsTheClassesFuturesOrTheAppsMessageWhenItHasNone() throws Exception
  {
    openSelection();
    String sheet = Run.tap("Toon futures");
    // Prices are matched by pattern rather than fixed text, and the change may carry a minus sign.
    assertTrue(sheet, Pattern.compile("\\[Futures\\] \\[AEX-Index\\] \\[[0-9.]+\\] \\[AEX Future december\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] "
        + "\\[AEX Future januari\\] ").matcher(sheet).find());
    Run.tap("Koersen");
    Run.tap("Futures");
    // This class is expected to have no futures, so its sheet must show the app's message instead
    // of a list.
    choose("FMX");
    assertTrue(Run.tap("Toon futures").contains("[Er zijn geen futures gevonden.]"));
  }

  @Test
  public void aFuturesPageBuysSellsAndAddsItToTheFavourites() throws Exception
  {
    openSelection();
    Run.tap("Toon futures");
    String future = Run.tap("AEX Future januari");
    assertTrue(future, Pattern.compile("\\[Future\\] \\[Favorieten\\] \\[Kopen\\] \\[Verkopen\\] \\[AEX Future januari\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] "
        + "\\[Onderliggende waarde\\] \\[FTI\\(AEX-Index\\)\\] ").matcher(future).find());
    assertTrue(Run.tap("Favorieten").contains("[AEX Future januari is toegevoegd aan uw favorieten.]"));
    Run.tap("OK");
    assertTrue(Run.tap("Verkopen").contains("[Controleer order]"));
    // Back leaves the order check for the future's page so its buy button can be tapped; the wait
    // lets that page settle first.
    MBViewManager.getInstance().onBackPressed();
    Run.waitForWork();
    assertTrue(Run.tap("Kopen").contains("[Controleer order]"));
  }
}
