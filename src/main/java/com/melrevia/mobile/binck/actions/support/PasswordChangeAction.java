package com.melrevia.mobile.binck.actions.support;

import android.util.Base64;
import android.util.Log;

import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckNetworkException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.Rc4Cipher;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

import java.util.List;

public class PasswordChangeAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
    MBElement changePasswordElement = (MBElement) ((List) com.melrevia.mobile.android.util.CollectionUtil.b(document.n().values())).get(0);

    String newPassword = changePasswordElement.getValueForAttribute("field_new_password");
    String confirmPassword = changePasswordElement.getValueForAttribute("field_confirm_password");
    // Check if both the passwords are the same
    if (!newPassword.equals(confirmPassword)) {
      String passwordsNotSameMessage = com.melrevia.mobile.mobbl.core.services.MBLocalizationService.getInstance().getText("PasswordsNotSame");
      throw new BinckNetworkException(passwordsNotSameMessage);
    }

    MBDocument request = Operation.gebruikersWachtwoordWijzigenEncrypted.createRequest();

    String oldPassword = changePasswordElement.getValueForAttribute("field_old_password");
    byte[] pizzaOldRaw1 = Rc4Cipher.rc4Crypt(oldPassword.toUpperCase(), newPassword.toUpperCase());
    byte[] pizzaNewRaw = Rc4Cipher.rc4Crypt(newPassword.toUpperCase(),
        newPassword.toUpperCase());
    byte[] pizzaOldRaw2 = Rc4Cipher.rc4Crypt(oldPassword.toUpperCase().getBytes(), pizzaNewRaw);

    String fieldHashA = Base64.encodeToString(com.melrevia.mobile.a.a.c.a(pizzaOldRaw1, "Windows-1252"), 0);
    String fieldHashB = Base64.encodeToString(com.melrevia.mobile.a.a.c.a(pizzaOldRaw2, "Windows-1252"), 0);

    com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil.INSTANCE.setParameter(fieldHashA.trim(), "field_hash_a", request);
    com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil.INSTANCE.setParameter(fieldHashB.trim(), "field_hash_b", request);
    com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil.INSTANCE.setParameter(changePasswordElement.getValueForAttribute("field_accountID"), "field_accountID", request);

    MBDocument response = com.melrevia.mobile.mobbl.core.services.MBDataManagerService.getInstance().loadDocument("MBGenericResponse", request);

    String responseBody = (String) response.getValueForPath("Response[0]/@body");
    String responseError = (String) response.getValueForPath("Response[0]/@error");
    if (responseError != null && responseError.trim().length() > 0) {
      Log.d("MOBBL", "Error returned by server: " + responseError);
      throw new com.melrevia.mobile.mobbl.core.services.a.a.a.b(responseBody);
    } else {
      return new MBOutcome(changePasswordElement.getValueForAttribute("outcomeOK"), response);
    }
  }
}
