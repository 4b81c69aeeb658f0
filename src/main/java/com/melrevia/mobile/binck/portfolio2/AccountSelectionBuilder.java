/*
 * Builds the request for the session account's portfolio cash accounts and turns its response into
 * a TransactionAccountSelection document. createAccountSelectionDocument produces the request.
 * buildAccountSelection takes the loaded response, clears the selection document and adds one
 * Account per cash account with its description, type, currency and balance. For each account it
 * also loads 20 cash mutations in that currency, reformats their dates and copies them under
 * Mutations. Both methods read the account id from the session document at /Session[0]/@accountID.
 */
package com.melrevia.mobile.binck.portfolio2;

import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public final class AccountSelectionBuilder {
  /**
   * The request carries only rekening_id. Its response, read under
   * EXT-PortefeuillesGeldrekeningenGetResult, is the input that buildAccountSelection expects.
   */
  public static MBDocument createAccountSelectionDocument() {
    String rekeningId = getSessionAccountId();
    MBDocument accountRequestDocument = Operation.portefeuillesGeldrekeningenGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(rekeningId, "rekening_id", accountRequestDocument);
    return accountRequestDocument;
  }

  public static MBDocument buildAccountSelection(MBDocument accountsResponse) {
    // Loads the selection document through the data manager and empties its root, so any existing
    // children are removed before Accounts is rebuilt.
    MBDocument accountSelectionDocument = MBDataManagerService.getInstance().loadDocument("TransactionAccountSelection");
    MBElement accountSelection = accountSelectionDocument.getValueForPath("TransactionAccountSelection[0]");
    accountSelection.removeAllElements();
    MBElement accounts = accountSelection.createElement("Accounts");

    // Get all accounts of the portefeuilles/geldrekeningen response document.
    List<MBElement> fondsAccounts = accountsResponse.getValueForPath("EXT-PortefeuillesGeldrekeningenGetResult[0]/Rekeningoverzichten[0]/EXTPortefeuillesGeldrekeningenGetReplyRekeningoverzichtenRekeningoverzicht");
    // An empty account list yields an Accounts element with nrOfAccounts set to "0" and no Account
    // children.
    for (MBElement fondsAccount : fondsAccounts) {
      MBElement account = accounts.createElement("Account");
      // Account information
      account.setAttributeValue(fondsAccount.getValueForPath("@Rekeningomschrijving"), "accountDescription");
      account.setAttributeValue(fondsAccount.getValueForPath("@Soortrekening"), "type");
      account.setAttributeValue(fondsAccount.getValueForPath("@Valutacode"), "currencyCode");
      account.setAttributeValue((String) (fondsAccount.getValueForPath("@Saldo")), "balance");

      // One mutation request is built and loaded per account, so n cash accounts cost n extra
      // service loads. Each request reuses the session account id and the account's own
      // Valutacode.
      MBDocument mbDocument = Operation.portefeuillesGeldrekeningmutatiesGet.createRequest();
      MBRequestUtil.INSTANCE.setParameter(getSessionAccountId(), "rekening_id", mbDocument);
      MBRequestUtil.INSTANCE.setParameter(fondsAccount.getValueForPath("@Valutacode"), "valutacode", mbDocument);
      MBRequestUtil.INSTANCE.setParameter("20", "aantal", mbDocument);

      // Request 20 mutations in this account's currency.
      MBDocument mutationsResponseDocument = MBDataManagerService.getInstance().loadDocument("EXT-PortefeuillesGeldrekeningmutatiesGetResponse", mbDocument);
      List<MBElement> mutations = mutationsResponseDocument.getValueForPath("EXT-PortefeuillesGeldrekeningmutatiesGetResult[0]/Mutaties[0]/EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie");

      // Rewrite each mutation date in dd-MM-yyyy format.
      for (int i = 0; i < mutations.size(); i++) {
        MBElement mutation = mutations.get(i);
        String date = mutation.getValueForAttribute("Datum");
        date = DateUtil.formatDate(date, "dd-MM-yyyy");
        // Each date is written back into the response document by index, so the second loop below
        // reads the reformatted values.
        mutationsResponseDocument.setValue(date, "EXT-PortefeuillesGeldrekeningmutatiesGetResult[0]/Mutaties[0]/EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie[" + i + "]/@Datum");
      }

      MBElement accountMutations = account.createElement("Mutations");
      // Re-reads the list from the document so the loop sees the dates set above. Each mutation's
      // currencyCode is copied from its account, not from the mutation.
      for (MBElement mutation : (List<MBElement>) mutationsResponseDocument.getValueForPath("EXT-PortefeuillesGeldrekeningmutatiesGetResult[0]/Mutaties[0]/EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie")) {
        MBElement accountMutation = accountMutations.createElement("Mutation");
        accountMutation.setAttributeValue(fondsAccount.getValueForPath("@Valutacode"), "currencyCode");
        accountMutation.setAttributeValue(mutation.getValueForPath("@TransactieId"), "transactionId");
        accountMutation.setAttributeValue(mutation.getValueForPath("@Volgnummer"), "trailNumber");
        accountMutation.setAttributeValue(mutation.getValueForPath("@Datum"), "date");
        accountMutation.setAttributeValue(mutation.getValueForPath("@Soort"), "type");
        accountMutation.setAttributeValue(mutation.getValueForPath("@Omschrijving"), "description");
        accountMutation.setAttributeValue(mutation.getValueForPath("@Saldo"), "balance");
        accountMutation.setAttributeValue(mutation.getValueForPath("@Mutatiebedrag"), "mutationAmount");
      }
    }

    // Counts the Account children just created, so three cash accounts give nrOfAccounts "3".
    accounts.setAttributeValue(String.valueOf(accounts.getElementsWithName("Account").size()), "nrOfAccounts");
    return accountSelectionDocument;
  }

  private static String getSessionAccountId() {
    // Read fresh on every call, so the request and each mutation request use the session value
    // current at that moment.
    return (String) MBSession.getInstance().getDocument().getValueForPath("/Session[0]/@accountID");
  }

}
