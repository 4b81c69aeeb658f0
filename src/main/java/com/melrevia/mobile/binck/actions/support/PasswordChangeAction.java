/*
 * Changes the user's password from a form document. perform checks that the new password matches
 * its confirmation, derives two RC4-based hashes from the uppercased old and new passwords, and
 * sends them with the account id; neither password is sent as is. A non-blank error in the generic
 * response becomes an exception carrying the response body. Otherwise navigation follows the
 * outcome named by the form's outcomeOK attribute.
 */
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
import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.a.a.EncodingUtil;
import com.melrevia.mobile.mobbl.core.services.a.a.a.MBServiceException;

import java.util.List;

public class PasswordChangeAction extends ServiceAction implements MBAction {

  @Override
  public final MBOutcome perform(MBDocument document, String data) {
    // The form element is taken to be the first entry of the flattened element lists, and all
    // field values below are read from it.
    MBElement changePasswordElement = (MBElement) ((List) CollectionUtil.flatten(document.getElements().values())).get(0);

    String newPassword = changePasswordElement.getValueForAttribute("field_new_password");
    String confirmPassword = changePasswordElement.getValueForAttribute("field_confirm_password");
    // Check if both the passwords are the same
    if (!newPassword.equals(confirmPassword)) {
      // The match is exact and case-sensitive, although both passwords are uppercased before
      // encryption below.
      String passwordsNotSameMessage = MBLocalizationService.getInstance().getText("PasswordsNotSame");
      throw new BinckNetworkException(passwordsNotSameMessage);
    }

    MBDocument request = Operation.gebruikersWachtwoordWijzigenEncrypted.createRequest();

    String oldPassword = changePasswordElement.getValueForAttribute("field_old_password");
    byte[] oldWithNewKey = Rc4Cipher.rc4Crypt(oldPassword.toUpperCase(), newPassword.toUpperCase());
    byte[] newWithNewKey = Rc4Cipher.rc4Crypt(newPassword.toUpperCase(),
        newPassword.toUpperCase());
    // The second hash feeds the new password's own RC4 result back in as the second argument, so
    // newWithNewKey is used only here and is never sent. getBytes uses the platform default
    // charset.
    byte[] oldWithEncryptedNewKey = Rc4Cipher.rc4Crypt(oldPassword.toUpperCase().getBytes(), newWithNewKey);

    String fieldHashA = Base64.encodeToString(EncodingUtil.convertFromLatin1(oldWithNewKey, "Windows-1252"), Base64.DEFAULT);
    String fieldHashB = Base64.encodeToString(EncodingUtil.convertFromLatin1(oldWithEncryptedNewKey, "Windows-1252"), Base64.DEFAULT);

    MBRequestUtil.INSTANCE.setParameter(fieldHashA.trim(), "field_hash_a", request);
    MBRequestUtil.INSTANCE.setParameter(fieldHashB.trim(), "field_hash_b", request);
    MBRequestUtil.INSTANCE.setParameter(changePasswordElement.getValueForAttribute("field_accountID"), "field_accountID", request);

    MBDocument response = MBDataManagerService.getInstance().loadDocument("MBGenericResponse", request);

    String responseBody = response.getValueForPath("Response[0]/@body");
    String responseError = response.getValueForPath("Response[0]/@error");
    // A null or whitespace-only error counts as success.
    if (responseError != null && responseError.trim().length() > 0) {
      Log.d("MOBBL", "Error returned by server: " + responseError);
      throw new MBServiceException(responseBody);
    } else {
      // The outcome name comes from the form itself, so each form decides where a successful
      // change leads.
      return new MBOutcome(changePasswordElement.getValueForAttribute("outcomeOK"), response);
    }
  }
}
