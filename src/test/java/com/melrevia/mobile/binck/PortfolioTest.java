/*
 * Checks the account tab of a logged-in customer through the UI: positions and cash per currency,
 * cancelling an open order and seeing the list follow, searching orders by month and year, and the
 * transactions per cash account with a mutation's detail. A method run before each test logs in
 * and opens the tab, so every test starts there.
 */
package com.melrevia.mobile.binck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The account tab of a logged-in customer: portfolio, orders and transactions from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest extends StandInTest
{
  @Before
  public void logIn() throws Exception
  {
    Run.logIn("jansen", "welkom01");
    Run.tap("Rekening");
  }

  @Test
  public void thePortfolioShowsThePositionsAndTheCashPerCurrency() throws Exception
  {
    String screen = Run.tap("Portefeuille");
    assertTrue(screen, screen.contains("[Kas EUR] [€ 2500.00] [Kas USD] [$ 300.00]"));
    // String.matches must match the whole text, hence the leading and trailing .*; the row has the
    // quantity 100 and two prices in euros.
    assertTrue(screen, screen.matches(".*\\[Koninklijke Philips\\] \\[100\\] \\[EUR [0-9.]+\\] \\[EUR [0-9.]+\\].*"));
  }

  @Test
  public void anOpenOrderIsCancelledAndTheListAgrees() throws Exception
  {
    String screen = Run.tap("Orders");
    assertTrue(screen, screen.contains("[Koop] [50] [ING Groep] [Open]"));
    screen = Run.tap("ING Groep");
    assertTrue(screen, screen.contains("[Status] [Open]"));
    Run.tap("Order annuleren");
    // After cancelling, the status changes and the cancel button is gone; going back must show the
    // list with the new status too.
    screen = Run.tap("Annuleer order");
    assertTrue(screen, screen.contains("[Status] [Geannuleerd]"));
    assertFalse(screen, screen.contains("[Order annuleren]"));

    MBViewManager.getInstance().onBackPressed();
    Run.waitForWork();
    assertTrue(Run.screen(), Run.screen().contains("[Koop] [50] [ING Groep] [Geannuleerd]"));
  }

  @Test
  public void aSearchShowsTheOrdersOfTheMonthAndNoneOfAnEmptyOne() throws Exception
  {
    String screen = Run.tap("Orders zoeken");
    Calendar now = Calendar.getInstance();
    // The search form is prefilled with the current month and year; one is added because Calendar
    // counts months from zero.
    assertTrue(screen, screen.contains("[" + (now.get(Calendar.MONTH) + 1) + "] [" + now.get(Calendar.YEAR) + "]"));
    screen = Run.tap("Zoeken");
    assertTrue(screen, screen.contains("[Aantal orders] [2] [Koop] [20] [Unilever]"));

    MBViewManager.getInstance().onBackPressed();
    Run.waitForWork();
    ((EditText) Run.find(Run.root(MBViewManager.getInstance()), "Jaar", true)).setText("2025");
    screen = Run.tap("Zoeken");
    assertTrue(screen, screen.contains("[Aantal orders] [0]"));
  }

  @Test
  public void theTransactionsShowEachCashAccountAndAMutationsDetail() throws Exception
  {
    String screen = Run.tap("Transacties");
    // The totals per cash account use a dot for thousands and a comma for decimals, while the
    // mutation's amount uses a plain dot.
    assertTrue(screen, screen.contains("[EUR (2.500,00)] [USD (300,00)] [Geldrekening EUR]"));
    assertTrue(screen, screen.contains("[Aankoop 100 Koninklijke Philips] [-2210.00]"));
    screen = Run.tap("Aankoop 100 Koninklijke Philips");
    assertTrue(screen, screen.contains("[Transactie]"));
    assertTrue(screen, screen.contains("Nieuw saldo: EUR 8400.00"));
  }
}
