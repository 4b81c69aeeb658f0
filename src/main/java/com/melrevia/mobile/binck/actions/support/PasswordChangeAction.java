package com.melrevia.mobile.binck.actions.support;

import android.util.Base64;
import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.actions.exception.NetworkException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.Rc4Cipher;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

import java.util.List;

public class PasswordChangeAction extends ServiceAction implements a_2 {

  @Override
  public final MBOutcome a(MBDocument document, String data) {
    MBElement changePasswordElement = (MBElement) ((List) com.melrevia.mobile.a.a.d.b(document.n().values())).get(0);

    String newPassword = changePasswordElement.b("field_new_password");
    String confirmPassword = changePasswordElement.b("field_confirm_password");
    // Check if both the passwords are the same
    if (!newPassword.equals(confirmPassword)) {
      String passwordsNotSameMessage = com.melrevia.mobile.mobbl.core.services.d.a().a("PasswordsNotSame");
      throw new NetworkException(passwordsNotSameMessage);
    }

    MBDocument request = Operation.gebruikersWachtwoordWijzigenEncrypted.createRequest();

    String oldPassword = changePasswordElement.b("field_old_password");
    byte[] pizzaOldRaw1 = Rc4Cipher.rc4Crypt(oldPassword.toUpperCase(), newPassword.toUpperCase());
    byte[] pizzaNewRaw = Rc4Cipher.rc4Crypt(newPassword.toUpperCase(),
        newPassword.toUpperCase());
    byte[] pizzaOldRaw2 = Rc4Cipher.rc4Crypt(oldPassword.toUpperCase().getBytes(), pizzaNewRaw);

    String fieldHashA = Base64.encodeToString(com.melrevia.mobile.a.a.c.a(pizzaOldRaw1, "Windows-1252"), 0);
    String fieldHashB = Base64.encodeToString(com.melrevia.mobile.a.a.c.a(pizzaOldRaw2, "Windows-1252"), 0);

    com.melrevia.mobile.mobbl.core.services.a.b.a.a(fieldHashA.trim(), "field_hash_a", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(fieldHashB.trim(), "field_hash_b", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(changePasswordElement.b("field_accountID"), "field_accountID", request);

    MBDocument response = com.melrevia.mobile.mobbl.core.services.a_2.a().a("MBGenericResponse", request);

    String responseBody = (String) response.a("Response[0]/@body");
    String responseError = (String) response.a("Response[0]/@error");
    if (responseError != null && responseError.trim().length() > 0) {
      Log.d("MOBBL", "Error returned by server: " + responseError);
      throw new com.melrevia.mobile.mobbl.core.services.a.a.a.b(responseBody);
    } else {
      return new MBOutcome(changePasswordElement.b("outcomeOK"), response);
    }
  }
}
