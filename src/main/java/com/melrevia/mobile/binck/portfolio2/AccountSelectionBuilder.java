package com.melrevia.mobile.binck.portfolio2;

import com.melrevia.mobile.a.a.g;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.f;
import com.melrevia.mobile.mobbl.core.services.a_2;

import java.util.List;

public final class AccountSelectionBuilder {
  public static MBDocument createAccountSelectionDocument() {
    String rekeningId = getSessionAccountId();
    MBDocument accountRequestDocument = Operation.portefeuillesGeldrekeningenGet.createRequest();
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(rekeningId, "rekening_id", accountRequestDocument);
    return accountRequestDocument;
  }

  public static MBDocument buildAccountSelection(MBDocument accountsResponse) {
    // Starts from a fresh TransactionAccountSelection document and clears it, so every call
    // rebuilds the account list from scratch.
    MBDocument accountSelectionDocument = a_2.a().b("TransactionAccountSelection");
    MBElement accountSelection = (MBElement) accountSelectionDocument.a("TransactionAccountSelection[0]");
    accountSelection.m();
    MBElement accounts = accountSelection.h("Accounts");

    // Get all accounts of the portefeuilles/geldrekeningen response document.
    List<MBElement> fondsAccounts = (List<MBElement>) accountsResponse.a("EXT-PortefeuillesGeldrekeningenGetResult[0]/Rekeningoverzichten[0]/EXTPortefeuillesGeldrekeningenGetReplyRekeningoverzichtenRekeningoverzicht");
    for (MBElement fondsAccount : fondsAccounts) {
      MBElement account = accounts.h("Account");
      // Account information
      account.b((String) fondsAccount.a("@Rekeningomschrijving"), "accountDescription");
      account.b((String) fondsAccount.a("@Soortrekening"), "type");
      account.b((String) fondsAccount.a("@Valutacode"), "currencyCode");
      account.b((String) (fondsAccount.a("@Saldo")), "balance");

      // Makes one mutations call per account, so the number of service calls grows with the number
      // of accounts.
      MBDocument mbDocument = Operation.portefeuillesGeldrekeningmutatiesGet.createRequest();
      com.melrevia.mobile.mobbl.core.services.a.b.a.a(getSessionAccountId(), "rekening_id", mbDocument);
      com.melrevia.mobile.mobbl.core.services.a.b.a.a((String) fondsAccount.a("@Valutacode"), "valutacode", mbDocument);
      com.melrevia.mobile.mobbl.core.services.a.b.a.a("20", "aantal", mbDocument);

      // Request 20 mutations in this account's currency.
      MBDocument mutationsResponseDocument = a_2.a().a("EXT-PortefeuillesGeldrekeningmutatiesGetResponse", mbDocument);
      List<MBElement> mutations = (List<MBElement>) mutationsResponseDocument.a("EXT-PortefeuillesGeldrekeningmutatiesGetResult[0]/Mutaties[0]/EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie");

      // Rewrite each mutation date in dd-MM-yyyy format.
      for (int i = 0; i < mutations.size(); i++) {
        MBElement mutation = mutations.get(i);
        String date = mutation.b("Datum");
        date = g.a(date, "dd-MM-yyyy");
        mutationsResponseDocument.a(date, "EXT-PortefeuillesGeldrekeningmutatiesGetResult[0]/Mutaties[0]/EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie[" + i + "]/@Datum");
      }

      MBElement accountMutations = account.h("Mutations");
      for (MBElement mutation : (List<MBElement>) mutationsResponseDocument.a("EXT-PortefeuillesGeldrekeningmutatiesGetResult[0]/Mutaties[0]/EXTPortefeuillesGeldrekeningmutatiesGetReplyMutatiesMutatie")) {
        MBElement accountMutation = accountMutations.h("Mutation");
        // The currency code comes from the account, as the mutation records are copied without
        // one.
        accountMutation.b((String) fondsAccount.a("@Valutacode"), "currencyCode");
        accountMutation.b((String) mutation.a("@TransactieId"), "transactionId");
        accountMutation.b((String) mutation.a("@Volgnummer"), "trailNumber");
        accountMutation.b((String) mutation.a("@Datum"), "date");
        accountMutation.b((String) mutation.a("@Soort"), "type");
        accountMutation.b((String) mutation.a("@Omschrijving"), "description");
        accountMutation.b((String) mutation.a("@Saldo"), "balance");
        accountMutation.b((String) mutation.a("@Mutatiebedrag"), "mutationAmount");
      }
    }

    // Counts the Account children actually created, which matches the number of accounts in the
    // response.
    accounts.b(String.valueOf(accounts.k("Account").size()), "nrOfAccounts");
    return accountSelectionDocument;
  }

  private static String getSessionAccountId() {
    return (String) f.b().a().a("/Session[0]/@accountID");
  }

}
