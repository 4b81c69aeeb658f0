/*
 * Places orders through the order form against the test server. Each test logs in and opens the
 * portfolio, then sends a buy or sell outcome at the first position to open the form, fills in
 * amount and limit and has the order checked. The checks cover a placed limit buy that shows in
 * the orders list, the sell action and a limit warning on the validation page, a server fault for
 * selling too much, the form's own rules, and a refused index.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melrevia.mobile.binck.view.controllers.home.HomeController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying and selling from the order form, as the buy and sell buttons of an instrument open it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends StandInTest
{
  /**
   * Path to the instrument id of the first position in the portfolio response; passing it with an
   * outcome tells the page which instrument to trade.
   */
  private static final String POSITION = "/EXT-PortefeuillesGetResult[0]/Fondsposities[0]/EXTPortefeuillesGetReplyFondspositiesFondspositie[0]/@Fondsid";

  @Before
  public void logIn() throws Exception
  {
    // Runs before each test so the account dialog with the portfolio is on top when an order
    // outcome is sent to it.
    Run.logIn("jansen", "welkom01");
    Run.tap("Rekening");
    Run.tap("Portefeuille");
  }

  /**
   * Fills in the amount and the limit of the order form and has the order checked.
   */
  private static String fillIn(String amount, String limit) throws InterruptedException
  {
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Aantal", true)).setText(amount);
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Limiet", true)).setText(limit);
    // Amount and limit are typed as text, with a comma as decimal sign in the limit.
    return Run.tap("Controleer order");
  }

  /**
   * Opens the order form of the portfolio's first position, Philips, and fills it in.
   */
  private static String order(String outcome, String amount, String limit) throws InterruptedException
  {
    // Sends the outcome straight to the account dialog's page with the position path as its data;
    // the wait lets the form open before it is filled.
    MBViewManager.getInstance().getDialogManager().getTopController("DIALOG-account").getPage().handleOutcomeWithPath(outcome, POSITION);
    Run.waitForWork();
    return fillIn(amount, limit);
  }

  @Test
  public void aLimitBuyIsValidatedPlacedAndListed() throws Exception
  {
    order("OUTCOME-buy_share", "10", "24,50");
    String screen = Run.waitFor("[Fonds] [Koninklijke Philips]");
    assertTrue(screen, screen.contains("[Fonds] [Koninklijke Philips]"));
    // Buying 10 at 24,50 costs 245.00, which taken from the 2500.00 cash leaves 2255.00.
    assertTrue(screen, screen.contains("[Nieuwe bestedingsruimte] [2255.00]"));
    Run.tap("Akkoord");
    // After Akkoord the placed order's number appears.
    screen = Run.waitFor("6001");
    assertTrue(screen, screen.contains("6001"));
    // Opens the orders list through an outcome; the new order must show as an open buy of 10.
    MBViewManager.getInstance().getDialogManager().getTopController("DIALOG-account").getPage().handleOutcome("OUTCOME-my_orders");
    Run.waitForWork();
    assertTrue(Run.screen(), Run.screen().contains("[Koop] [10] [Koninklijke Philips] [Open]"));
  }

  @Test
  public void theValidationPageShowsTheSellsActionInWords() throws Exception
  {
    order("OUTCOME-sell_share", "10", "30");
    String screen = Run.waitFor("[Fonds] [Koninklijke Philips]");
    assertTrue(screen, screen.contains("[Actie] [Verkopen]"));
    // Each value of a warning fills its own placeholder.
    assertTrue(screen, Pattern.compile("30\\.00 als limiet wijkt meer dan 5% af van de laatste koers 2[345]\\.[0-9]{2}\\.").matcher(screen).find());
  }

  @Test
  public void aSellOfMoreThanThePositionGetsTheServersFault() throws Exception
  {
    // Selling 200 while the position holds 100 passes the form and is refused by the server.
    order("OUTCOME-sell_share", "200", "25");
    String screen = Run.waitFor("[U kunt niet meer stukken verkopen dan u bezit.]");
    assertTrue(screen, screen.contains("[U kunt niet meer stukken verkopen dan u bezit.]"));
  }

  @Test
  public void theFormsOwnRulesComeBeforeTheServer() throws Exception
  {
    // Each rule is tried with the others met: no amount, then no limit, then a malformed limit,
    // and each message is dismissed before the next try.
    order("OUTCOME-buy_share", "", "25");
    assertTrue(Run.screen(), Run.waitFor("[Vul een aantal in.]").contains("[Vul een aantal in.]"));
    Run.tap("OK");
    fillIn("10", "");
    assertTrue(Run.screen(), Run.waitFor("[Vul alle velden in.]").contains("[Vul alle velden in.]"));
    Run.tap("OK");
    fillIn("10", "1,2,3");
    assertTrue(Run.screen(), Run.waitFor("[Vul een geldige koers in.]").contains("[Vul een geldige koers in.]"));
  }

  @Test
  public void anIndexIsRefused() throws Exception
  {
    // An index from the home page's quote list is given the buy outcome through the home
    // controller, which must show the refusal.
    Run.tap("Home");
    ((HomeController) MBViewManager.getInstance().getDialogManager().getTopController("DIALOG-home")).navigate("OUTCOME-buy_share",
        "/EXT-SchermenHomeResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
    Run.waitForWork();
    assertTrue(Run.screen(), Run.screen().contains("[Een index kan niet worden gekocht.] [In een index kunt u niet handelen.]"));
  }
}
