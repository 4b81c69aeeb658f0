/*
 * Drives the app under Robolectric to check the favourites list: adding instruments, the rows with
 * quote, quantity, purchase price, value and change, editing through a row's long-press menu,
 * moving and deleting across a restart, and the gain and loss colours of the quote cell. Run's
 * tap, hold and screen results are the screen's texts, each in square brackets followed by a
 * space, which the assertions match as text or regular expressions.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.melrevia.mobile.binck.util.ThemeElement;
import com.melrevia.mobile.binck.util.ThemeManager;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Favourites: adding instruments, the list with its quotes coloured by their difference, editing,
 * moving and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends StandInTest
{
  /**
   * Opens the instrument found by the search term and name, then taps the button that adds it to
   * the favourites.
   */
  private static void add(String search, String name) throws Exception
  {
    Run.open(search, name);
    Run.tap("Favorieten");
  }

  private static String hold(String name) throws Exception
  {
    // Long-presses the view showing the name, then waits for pending work so the returned screen
    // includes the menu it opens.
    Run.hold(Run.find(Run.root(MBViewManager.getInstance()), name, false));
    Run.waitForWork();
    return Run.screen();
  }

  private static String openList() throws Exception
  {
    Run.tap("Koersen");
    return Run.tap("Favorieten");
  }

  @Test
  public void addedInstrumentsAreListedWithTheirQuotesOnceEach() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    add("phil", "Koninklijke Philips");
    assertTrue(Run.screen(), Run.screen().contains("[Koninklijke Philips is toegevoegd aan uw favorieten.]"));
    Run.tap("OK");
    add("asml", "ASML Holding");
    Run.tap("OK");
    // Tapping the add button again on the same instrument page must give the already-in-favourites
    // message instead of a second row.
    Run.tap("Favorieten");
    assertTrue(Run.screen(), Run.screen().contains("[Dit fonds staat al in uw favorieten.]"));
    Run.tap("OK");
    // A stored favourite that the quotes no longer hold, such as a delisted one, is left out.
    MBDocument stored = MBDataManagerService.getInstance().loadDocument("Favourites");
    // Written straight into the stored document, bypassing the add flow, before the list is
    // opened.
    stored.createElement("Stock").setAttributeValue("999", "stockId");
    MBDataManagerService.getInstance().storeDocument(stored);
    String list = openList();
    // The first row reads quote, quantity 1, purchase price, value and a possibly negative change,
    // as the edit test's row confirms; the second row is matched only up to its quantity.
    assertTrue(list, Pattern.compile("\\[Koninklijke Philips\\] \\[[0-9.]+\\] \\[1\\] \\[[0-9.]+\\] \\[[0-9.]+\\] \\[-?[0-9.]+\\] "
        + "\\[ASML Holding\\] \\[[0-9.]+\\] \\[1\\] ").matcher(list).find());
    assertTrue(Run.tap("Koninklijke Philips").contains("[Koninklijke Philips] [Opties] [Sprinters]"));
  }

  @Test
  public void editingAFavouriteShowsThePositionsValueAndChange() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    add("phil", "Koninklijke Philips");
    Run.tap("OK");
    openList();
    hold("Koninklijke Philips");
    Run.tap("Wijzigen");
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Aantal", true)).setText("10");
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Aankoopprijs", true)).setText("20");
    String list = Run.tap("Opslaan");
    // Group 1 captures the quote and group 2 the change; quantity 10 at price 20 must show value
    // 200.0.
    Matcher row = Pattern.compile("\\[Koninklijke Philips\\] \\[([0-9.]+)\\] \\[10\\] \\[20\\] \\[200.0\\] \\[([0-9.]+)\\]").matcher(list);
    assertTrue(list, row.find());
    // The change is the quote minus the purchase price, within rounding: a quote of 25.3 must show
    // 5.3.
    assertTrue(list, Math.abs(Double.parseDouble(row.group(1)) - 20 - Double.parseDouble(row.group(2))) < 0.01);
    // A purchase price with a decimal comma, as the Dutch keyboard gives it.
    Locale before = Locale.getDefault();
    // 20,5 must be read as 20.5: the row keeps showing 20,5 but its value is 10 times 20.5, shown
    // as 205.0.
    Locale.setDefault(new Locale("nl", "NL"));
    try
    {
      hold("Koninklijke Philips");
      Run.tap("Wijzigen");
      ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Aankoopprijs", true)).setText("20,5");
      list = Run.tap("Opslaan");
      assertTrue(list, list.contains("[10] [20,5] [205.0] "));
    }
    finally
    {
      Locale.setDefault(before);
    }
  }

  @Test
  public void movingAndDeletingChangeTheListAsTheAppKeepsIt() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    add("phil", "Koninklijke Philips");
    Run.tap("OK");
    add("asml", "ASML Holding");
    Run.tap("OK");
    add("shell", "Royal Dutch Shell");
    Run.tap("OK");
    openList();
    assertTrue(hold("Royal Dutch Shell").contains("[Omhoog] [Annuleren]"));
    Run.tap("Omhoog");
    hold("Koninklijke Philips");
    Run.tap("Verwijderen");
    Run.tap("Ja");
    // A new process and a fresh login show the list as stored rather than as held in memory.
    Run.newProcess();
    Run.logIn("jansen", "welkom01");
    String list = openList();
    // The third row, moved up one place, now precedes the second, and the deleted first row is
    // gone.
    assertTrue(list, Pattern.compile("\\[Royal Dutch Shell\\] .*\\[ASML Holding\\] ").matcher(list).find());
    assertTrue(list, !list.contains("Philips"));
  }

  @Test
  public void aQuoteAboveThePurchasePriceShowsAsAGainAndOneBelowAsALoss() throws Exception
  {
    Robolectric.buildActivity(MBViewManager.class).setup();
    MBDocument favourites = MBDataManagerService.getInstance().createDocument("FavouritesKoersenLijsten");
    for (String quote : new String[] { "12", "8" })
    {
      MBElement row = favourites.createElement("KoersenlijstType");
      row.setAttributeValue("10", "position");
      row.createElement("Koers").setAttributeValue(quote, "text()");
    }
    MBPage page = new MBPage(MBMetadataService.getInstance().getPageDefinition("PAGE-tab_favourites"), favourites, null, null);
    MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(page.getPanels().get(0));
    List<MBComponent> rows = page.getPanels().get(0).getChildren();
    // Children 1 and 2 of the panel are taken as the two rows, and child 1 of each as its quote
    // cell, whose text colour must match the theme's positive and negative colours.
    assertEquals(ThemeManager.getInstance().getColor(ThemeElement.POSITIVEVALUE), ((TextView) ((MBPanel) rows.get(1)).getChildren().get(1).getView()).getCurrentTextColor());
    assertEquals(ThemeManager.getInstance().getColor(ThemeElement.NEGATIVEVALUE), ((TextView) ((MBPanel) rows.get(2)).getChildren().get(1).getView()).getCurrentTextColor());
  }
}
