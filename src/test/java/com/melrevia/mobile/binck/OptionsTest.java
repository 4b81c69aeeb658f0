/*
 * Walks the option sheet through the UI: an underlying with options offers its series, one without
 * shows the app's message, a series lists calls and puts with a detail page whose buy button opens
 * the order check, and a cleared series is caught with a message. Month names and years are
 * matched by pattern rather than as fixed text.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertTrue;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

/**
 * The option sheet of an underlying, the calls and puts of a series and an option's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest extends StandInTest
{
  /**
   * Opens an instrument found by a search and then its options tab, returning that screen.
   */
  private static String openSheet(String search, String name) throws Exception
  {
    Run.open(search, name);
    return Run.tap("Opties");
  }

  @Test
  public void theSheetOffersTheUnderlyingsWithTheirSeriesOrTheAppsMessageWithoutOptions() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    String sheet = openSheet("phil", "Koninklijke Philips");
    // The series reads as a capitalised month name with a four-digit year beginning with 20.
    assertTrue(sheet, Pattern.compile("\\[Opties\\] \\[Philips \\(Koninklijke Philips\\)\\] \\[[A-Z][a-z]+ 20[0-9]{2}\\] \\[Toon opties\\]").matcher(sheet).find());
    assertTrue(openSheet("ing", "ING Groep").contains("[Voor dit fonds zijn geen opties beschikbaar.]"));
  }

  @Test
  public void aSeriesListsItsCallsAndPutsAndAnOptionsBuyButtonOpensTheOrderForm() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    openSheet("phil", "Koninklijke Philips");
    String calls = Run.tap("Toon opties");
    // Calls are listed by strike, 22 before 24, each with three prices and a details button.
    assertTrue(calls, Pattern.compile("\\[Calls\\] \\[Puts\\] \\[PHI C [A-Z][a-z]+ 20[0-9]{2} 22\\] \\[[0-9.]+\\] \\[[0-9.]+\\] \\[[0-9.]+\\] \\[Details\\] "
        + "\\[PHI C [A-Z][a-z]+ 20[0-9]{2} 24\\]").matcher(calls).find());
    String puts = Run.tap("Puts");
    // The puts view holds put rows only.
    assertTrue(puts, puts.contains("[PHI P ") && !puts.contains("[PHI C "));
    String detail = Run.tap("Details");
    // Details opens the first put, with strike 24.
    assertTrue(detail, Pattern.compile("\\[Optie\\] \\[Favorieten\\] \\[Kopen\\] \\[Verkopen\\] \\[PHI Put 24 20[-0-9]+\\] \\[Laatste\\]").matcher(detail).find());
    assertTrue(Run.tap("Kopen").contains("[Controleer order]"));
  }

  @Test
  public void askingForTheListWithoutASeriesShowsTheAppsMessage() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    openSheet("phil", "Koninklijke Philips");
    // Clears the chosen series in the document of the top page, so the button must show the app's
    // message instead of loading a list.
    MBViewManager.getInstance().getDialogManager().getTopController(MBViewManager.getInstance().getActiveDialogName()).getPage().getDocument().setValue(null, "/EXTKoersenOptionSheetGet[0]/@field_options_series");
    assertTrue(Run.tap("Toon opties").contains("[Kies een onderliggende waarde en een serie.]"));
  }
}
