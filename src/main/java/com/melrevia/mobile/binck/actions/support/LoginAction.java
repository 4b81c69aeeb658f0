/*
 * Logs a user in and decides the first page after login. perform checks that the form holds a
 * username and password, then sends the username with an RC4-encrypted, Base64-encoded password.
 * When a response arrives it stores the username in ApplicationState. It then routes either to the
 * disclaimer page, or stores the session and party ids, fetches the user's accounts and chooses an
 * outcome from how many are selectable. Null is returned when the login response is null or has no
 * party id.
 */
package com.melrevia.mobile.binck.actions.support;

import android.util.Base64;

import com.melrevia.mobile.binck.exception.BinckNetworkException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.Rc4Cipher;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.a.a.EncodingUtil;

import java.util.List;

public class LoginAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
    MBOutcome outcome = null;

    String username = document.getValueForPath("/EXTGebruikersLogon[0]/@field_login_username");
    String password = document.getValueForPath("/EXTGebruikersLogon[0]/@field_login_password");

    // Validate input
    if (username == null || username.length() <= 0 || password == null || password.length() <= 0) {
      // Empty or missing fields throw before any request is sent. The exception message is
      // localized while its title is a fixed string.
      BinckNetworkException exception = new BinckNetworkException(MBLocalizationService.getInstance()
          .getText("LoginError"));

      exception.setTitle("Input error");
      throw exception;
    }

    MBDocument request = Operation.gebruikersLogonEncrypted.createRequest();

    MBRequestUtil.INSTANCE.setParameter(username, "field_login_username", request);

    // The uppercased password is passed as both arguments, so case does not matter: "secret" and
    // "SECRET" produce the same bytes.
    byte[] encryptedPassword = Rc4Cipher.rc4Crypt(password.toUpperCase(), password.toUpperCase());
    // Base64.DEFAULT ends its output with a line break, which trim removes before the value goes
    // into the request.
    MBRequestUtil.INSTANCE.setParameter(Base64.encodeToString(EncodingUtil.convertFromLatin1(encryptedPassword, "Windows-1252"), Base64.DEFAULT).trim(),
        "field_login_password", request);

    MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-GebruikersLogonEncryptedResponse",
        request);

    if (response != null) {
      // Remember successful username
      MBDocument applicationRef = MBDataManagerService.getInstance().loadDocument("ApplicationState");
      // The username is saved as soon as any response arrives, before the disclaimer and account
      // checks.
      applicationRef.setValue(username, "/Application[0]/@loginUsername");
      MBDataManagerService.getInstance().storeDocument(applicationRef);

      boolean disclaimerGeaccepteerd = response.getBooleanForPath("EXT-GebruikersLogonEncryptedResult[0]/@IsDisclaimerGeaccepteerd");
      // Perform seperate action if disclaimer not yet geaccepteerd
      if (!disclaimerGeaccepteerd) {
        // On this path the login response itself becomes the page's document, and no session or
        // account data is stored.
        outcome = new MBOutcome("OUTCOME-page_login_disclaimer", response);
      } else {

        String sessionID = response.getValueForPath("EXT-GebruikersLogonEncryptedResult[0]/SessieInfo[0]/@SessieId");
        String partyID = response.getValueForPath("EXT-GebruikersLogonEncryptedResult[0]/SessieInfo[0]/@RelatieId");

        // Without a party id the accounts cannot be requested, and outcome stays null.
        if (partyID != null) {
          MBDocument sessionRef = MBSession.getInstance().getDocument();
          sessionRef.setValue(sessionID, "/Session[0]/@sessionID");
          sessionRef.setValue(partyID, "Session[0]/@partyID");

          MBDataManagerService.getInstance().storeDocument(sessionRef);

          // Perform seperate action for retrieval of Rekeningen
          MBDocument rekeningenRequest = Operation.gebruikersRekeningenGet.createRequest();
          MBRequestUtil.INSTANCE.setParameter(partyID, "relatie_id", rekeningenRequest);
          MBDocument rekeningenResponse = MBDataManagerService.getInstance().loadDocument(
              "EXT-GebruikersRekeningenGetResponse", rekeningenRequest);

          int countSelectableAccounts = 0;
          int index = 0;
          String selectedAccountPath = null;
          List<MBElement> rekeningen = (List<MBElement>) rekeningenResponse
              .getValueForPath("/EXT-GebruikersRekeningenGetResult[0]/Rekeningen[0]/EXTGebruikersRekeningenGetReplyRekeningenRekening");

          // Counts selectable accounts and keeps the path of the last one found. For example,
          // accounts [not selectable, selectable, not selectable] give a count of 1 and index 1 in
          // the path.
          for (MBElement rekening : rekeningen) {
            if (rekening.getBooleanForAttribute("Selecteerbaar")) {
              countSelectableAccounts++;
              selectedAccountPath = "/EXT-GebruikersRekeningenGetResult[0]/Rekeningen[0]/EXTGebruikersRekeningenGetReplyRekeningenRekening["
                  + index + "]";
            }
            index++;
          }

          // Exactly one selectable account opens that account directly, using the path from the
          // loop. Zero marks the accounts document as having no trading account. Two or more leave
          // outcome null, so the summary page below follows.
          switch (countSelectableAccounts) {
          default: // Normal, more than 1 selectable account (still do nothing here).
              break;

          case 1: // Have 1 selectable account, select it directly
            outcome = new MBOutcome("OUTCOME-select_account", rekeningenResponse);
            outcome.setPath(selectedAccountPath);
            break;

          case 0:
            // mobble data opslaan dat gebruiker geen geselecteerbare rekeningen heeft.
            rekeningenResponse.setValue("FALSE", "/EXT-GebruikersRekeningenGetResult[0]/@hasTradingAccount");

          }

          if (outcome == null) {
            outcome = new MBOutcome("OUTCOME-page_accounts_summary", rekeningenResponse);
          }
        }
      }
    }
    return outcome;
  }
}
