/*
 * Rewrites a loaded portfolio response in place into display strings. updateCurrencyBalances
 * copies @Rapportagevaluta to @Valuta and finds the financial position in that currency. It fills
 * the Kas, Vermogen, Portefeuille, VBR and Ongerealiseerd fields with a "$ " or "€ " prefix. A
 * non-"0" USD balance leads to separate USD and EUR cash fields with ShowKas false; otherwise a
 * single Kas field is set with ShowKas true. It then prefixes each fund position's price and value
 * with its Valutacode. findEntryByCurrency supplies the other currency's position.
 */
package com.melrevia.mobile.binck.portfolio2;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

import java.util.List;

public final class PortfolioCurrencyBalances {

  private static MBElement findEntryByCurrency(MBDocument responseDoc, String currency) {
    List<MBElement> financielePostities = responseDoc.getValueForPath("/EXT-PortefeuillesGetResult[0]/Financieleposities[0]/EXTPortefeuillesGetReplyFinancielepositiesFiancielepositie");
    for (MBElement fp : financielePostities) {
      if (currency.equals(fp.getValueForPath("@Valutacode"))) return fp;
    }
    return null;
  }

  /**
   * Fills the cash, equity and position fields of the portfolio overview with amounts prefixed by the
   * reporting currency's symbol, and prefixes the price and value of each fund position with its currency code.
   * 
   * @param document the portfolio response document
   */
  public static void updateCurrencyBalances(MBDocument document) {
    String balanceType = document.getValueForPath("/EXT-PortefeuillesGetResult[0]/@Rapportagevaluta");
    // Without a Rapportagevaluta nothing is changed, fund positions included. A value other than
    // USD or EUR skips the balance fields but still prefixes the fund positions.
    if (balanceType != null) {
      document.setValue(balanceType, "/EXT-PortefeuillesGetResult[0]/@Valuta");

      List<MBElement> financielePositiesElements = document.getValueForPath("/EXT-PortefeuillesGetResult[0]/Financieleposities[0]/EXTPortefeuillesGetReplyFinancielepositiesFiancielepositie");

      for (MBElement financielePositiesElement : financielePositiesElements) {
        // In USD mode the USD position's own Saldo decides the layout. The test is a string
        // comparison with "0", so for example "0.00" counts as non-zero and takes the split
        // branch. In that branch the EUR cash comes from the EUR position.
        if ("USD".equals(balanceType) && balanceType.equals(financielePositiesElement.getValueForPath("@Valutacode"))) {
          if ("0".equals(financielePositiesElement.getValueForPath("@Saldo"))) {
            document.setValue("$ " + financielePositiesElement.getValueForAttribute("Kas"), "/EXT-PortefeuillesGetResult[0]/@Kas");
            document.setBooleanValue(true, "/EXT-PortefeuillesGetResult[0]/@ShowKas");
          }
          else {
            document.setValue("$ " + financielePositiesElement.getValueForAttribute("Saldo"), "/EXT-PortefeuillesGetResult[0]/@KasUSD");
            document.setValue("\u20ac " + findEntryByCurrency(document, "EUR").getValueForAttribute("Saldo"), "/EXT-PortefeuillesGetResult[0]/@KasEUR");
            document.setBooleanValue(false, "/EXT-PortefeuillesGetResult[0]/@ShowKas");
          }
          document.setValue("$ " + financielePositiesElement.getValueForPath("@Vermogenspositie"), "/EXT-PortefeuillesGetResult[0]/@Vermogen");
          document.setValue("$ " + financielePositiesElement.getValueForPath("@Pf"), "/EXT-PortefeuillesGetResult[0]/@Portefeuille");
          document.setValue("$ " + financielePositiesElement.getValueForPath("@Vbr"), "/EXT-PortefeuillesGetResult[0]/@VBR");
          document.setValue("$ " + financielePositiesElement.getValueForPath("@Ongerealiseerd"), "/EXT-PortefeuillesGetResult[0]/@Ongerealiseerd");

        }
        else if ("EUR".equals(balanceType) && balanceType.equals(financielePositiesElement.getValueForPath("@Valutacode"))) {
          MBElement usdElement = findEntryByCurrency(document, "USD");
          String usdBalance = "0";
          if (usdElement != null) {
            usdBalance = usdElement.getValueForAttribute("Saldo");
          }

          if ("0".equals(usdBalance)) {
            document.setValue("\u20ac " + financielePositiesElement.getValueForAttribute("Saldo"), "/EXT-PortefeuillesGetResult[0]/@Kas");
            document.setBooleanValue(true, "/EXT-PortefeuillesGetResult[0]/@ShowKas");
          }
          else {
            document.setValue("$ " + usdBalance, "/EXT-PortefeuillesGetResult[0]/@KasUSD");
            document.setValue("\u20ac " + financielePositiesElement.getValueForAttribute("Saldo"), "/EXT-PortefeuillesGetResult[0]/@KasEUR");
            document.setBooleanValue(false, "/EXT-PortefeuillesGetResult[0]/@ShowKas");
          }
          document.setValue("\u20ac " + financielePositiesElement.getValueForPath("@Vermogenspositie"), "/EXT-PortefeuillesGetResult[0]/@Vermogen");
          document.setValue("\u20ac " + financielePositiesElement.getValueForPath("@Pf"), "/EXT-PortefeuillesGetResult[0]/@Portefeuille");
          document.setValue("\u20ac " + financielePositiesElement.getValueForPath("@Vbr"), "/EXT-PortefeuillesGetResult[0]/@VBR");
          document.setValue("\u20ac " + financielePositiesElement.getValueForPath("@Ongerealiseerd"), "/EXT-PortefeuillesGetResult[0]/@Ongerealiseerd");
        }

      }

      // The paths below are relative to this Fondsposities element. The loop bound re-reads the
      // position list on every iteration.
      MBElement fondsposities = document.getValueForPath("/EXT-PortefeuillesGetResult[0]/Fondsposities[0]/");
      MBElement fondspositie;
      for (int i = 0; i < ((List<MBElement>) fondsposities.getValueForPath("EXTPortefeuillesGetReplyFondspositiesFondspositie")).size(); i++) {
        fondspositie = fondsposities.getValueForPath("/EXTPortefeuillesGetReplyFondspositiesFondspositie[" + i + "]");
        // current price prefixed with its currency code
        try {
          // For example, Valutacode "USD" and price "12.5" become "USD 12.5", written over the
          // price itself. Running the method twice on one document would therefore prefix the
          // value again.
          document.setValue(fondspositie.getValueForPath("/Valutacode[0]/@text()") + " " + fondspositie.getValueForAttribute("/HuidigeKoers[0]/@text()"), "/EXT-PortefeuillesGetResult[0]/Fondsposities[0]/EXTPortefeuillesGetReplyFondspositiesFondspositie[" + i
              + "]/HuidigeKoers[0]/@text()");
        }
        catch (Exception e) {
        }

        // position value prefixed with its currency code
        try {
          // Same prefixing for the position value Pf. Failures are caught separately, so a failure
          // here does not undo the price change above, and a failure there does not block this
          // one.
          document.setValue(fondspositie.getValueForPath("/Valutacode[0]/@text()") + " " + fondspositie.getValueForAttribute("/Pf[0]/@text()"), "/EXT-PortefeuillesGetResult[0]/Fondsposities[0]/EXTPortefeuillesGetReplyFondspositiesFondspositie[" + i + "]/Pf[0]/@text()");

        }
        catch (Exception e) {
        }

      }
    }
  }

}
