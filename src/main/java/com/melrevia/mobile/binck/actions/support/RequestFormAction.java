/*
 * Validates and submits a brochure request form. perform reads each field from the form element
 * and normalises whitespace and case. It then runs the checks in a fixed order: the first failing
 * check records a localized message key and the rest are skipped. A failure throws one exception
 * titled with the generic validation text. Otherwise the normalised values are sent, and the
 * outcome, chosen by whether the response has elements, carries the original form document.
 */
package com.melrevia.mobile.binck.actions.support;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.BinckNetworkException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.regex.Pattern;

public class RequestFormAction extends ServiceAction implements MBAction {

  /**
   * Set from the form on each perform and read by the zipcode check to choose the NL pattern.
   */
  private String countryCode;

  /**
   * Holds the key of the failed check. It is read only when formOk is false, and then it was
   * always set during the current call.
   */
  private String validationErrorKey;

  @Override
  public final MBOutcome perform(MBDocument document, String data) {

    MBElement brochureRequestElement = document
        .getValueForPath("/EXTGebruikersProspectsNieuweAanvraagToevoegen[0]");

    // Get form data
    String initials = brochureRequestElement.getValueForAttribute("field_requestform_initials").trim().toUpperCase();
    // Validation runs on the trimmed, case-normalised values, which are also the values sent to
    // the service.
    String prefix = brochureRequestElement.getValueForAttribute("field_requestform_prefix").trim().toLowerCase();

    String surname = brochureRequestElement.getValueForAttribute("field_requestform_surname").trim();
    surname = StringUtil.capitalize(surname);

    String address = brochureRequestElement.getValueForAttribute("field_requestform_address").trim();
    address = StringUtil.capitalize(address);

    String number = brochureRequestElement.getValueForAttribute("field_requestform_number").trim();

    String addition = brochureRequestElement.getValueForAttribute("field_requestform_addition").trim().toLowerCase();

    String zipcode = brochureRequestElement.getValueForAttribute("field_requestform_zipcode").trim().toUpperCase();

    String city = brochureRequestElement.getValueForAttribute("field_requestform_city").trim();
    city = StringUtil.capitalize(city);

    String email = brochureRequestElement.getValueForAttribute("field_requestform_email").trim().toLowerCase();
    String phone = brochureRequestElement.getValueForAttribute("field_requestform_phonenumber").trim();
    // Gender and country code are not trimmed, unlike the other fields.
    String gender = brochureRequestElement.getValueForAttribute("field_requestform_gender");
    countryCode = brochureRequestElement.getValueForAttribute("field_requestform_countrycode").toUpperCase();

    // Each check runs only while formOk is still true, so exactly one message key is reported: the
    // first failing field in form order.
    boolean formOk = true;

    // validate input data

    if (formOk) {
      // For example, " j.p. " becomes "J.P." after trimming and uppercasing and is accepted by the
      // initials pattern.
      if (StringUtil.isBlank(initials)) {
        validationErrorKey = "ValidationEmptyInitialsMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z. ]+$", initials)) {
        validationErrorKey = "ValidationInvalidInitialsMessage";
        formOk = false;
      }
    }

    if (formOk) {
      // The prefix may be empty; "van der" passes, while digits or punctuation fail.
      if (!Pattern.matches("^[a-z ]*$", prefix)) {
        validationErrorKey = "ValidationInvalidPrefixMessage";
        formOk = false;
      }
    }

    if (formOk) {
      // The surname needs at least two characters and a leading capital: "Jansen" and
      // "Smith-Jones" pass, "O'Brien" fails on the apostrophe.
      if (StringUtil.isBlank(surname)) {
        validationErrorKey = "ValidationEmptySurnameMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z][a-zA-Z -]+$", surname)) {
        validationErrorKey = "ValidationInvalidSurnameMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (StringUtil.isBlank(address)) {
        validationErrorKey = "ValidationEmptyStreetMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z][a-zA-Z -]+$", address)) {
        validationErrorKey = "ValidationInvalidStreetMessage";
        formOk = false;
      }
    }

    if (formOk) {
      // Digits only and no leading zero: "12" passes, while "012", "0" and "12a" fail.
      if (StringUtil.isBlank(number)) {
        validationErrorKey = "ValidationEmptyStreetnumberMessage";
        formOk = false;
      } else if (!Pattern.matches("^[1-9][0-9]*$", number)) {
        validationErrorKey = "ValidationInvalidStreetnumberMessage";
        formOk = false;
      }
    }

    if (formOk) {
      // Up to ten letters or digits, with empty allowed.
      if (!Pattern.matches("^[0-9A-Za-z]{0,10}$", addition)) {
        validationErrorKey = "ValidationInvalidStreetadditionMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (StringUtil.isBlank(zipcode)) {
        validationErrorKey = "ValidationEmptyZipcodeMessage";
        formOk = false;
      } else if ("NL".equals(countryCode)) {
        // For NL the zipcode needs four digits not starting with 0, an optional single space, then
        // two capitals. "1234 ab" is uppercased to "1234 AB" and passes, as does "1234AB", while
        // "0123 AB" fails.
        if (!Pattern.matches("^[1-9]{1}[0-9]{3}([ ])?[A-Z]{2}$", zipcode)) {
          validationErrorKey = "ValidationInvalidZipcodeMessage";
          formOk = false;
        }
      } else if (!Pattern.matches("^[0-9a-zA-Z ]*$", zipcode)) {
        // Every non-NL country, including a blank one because the country check runs last, gets
        // this looser pattern: letters, digits and spaces of any length.
        validationErrorKey = "ValidationInvalidZipcodeMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (StringUtil.isBlank(city)) {
        validationErrorKey = "ValidationEmptyCityMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z][a-zA-Z -]+$", city)) {
        validationErrorKey = "ValidationInvalidCityMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (StringUtil.isBlank(email)) {
        validationErrorKey = "ValidationEmptyEmailMessage";
        formOk = false;
      } else if (!Pattern.matches("^[0-9a-zA-Z][\\w+_.-]*@\\w[\\w+_.-]*\\.[a-zA-Z]{2,9}$", email)) {
        validationErrorKey = "ValidationInvalidEmailMessage";
        formOk = false;
      }
    }

    if (formOk) {
      // Allows one optional leading +, # or - followed by at least seven digits and nothing else:
      // "+12345678" passes, "020 1234567" fails on the space.
      if (StringUtil.isBlank(phone)) {
        validationErrorKey = "ValidationEmptyPhonenumberMessage";
        formOk = false;
      } else if (!Pattern.matches("^[+#-]?[0-9]{7,}$", phone)) {
        validationErrorKey = "ValidationInvalidPhoneNumberMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (StringUtil.isBlank(gender)) {
        validationErrorKey = "ValidationEmptyGenderMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (StringUtil.isBlank(countryCode)) {
        validationErrorKey = "ValidationEmptyCountryMessage";
        formOk = false;
      }
    }

    if (!formOk) {
      // Both the title and the message are localized, and the message uses the key recorded by the
      // failing check.
      String validationMessage = MBLocalizationService.getInstance().getText(validationErrorKey);
      BinckNetworkException exception = new BinckNetworkException(validationMessage);
      exception.setTitle(MBLocalizationService.getInstance().getText("ValidationMessage"));
      throw exception;
    }

    MBDocument request = Operation.gebruikersProspectsNieuweAanvraagToevoegen.createRequest();
    MBRequestUtil.INSTANCE.setParameter(initials, "field_requestform_initials", request);
    MBRequestUtil.INSTANCE.setParameter(prefix, "field_requestform_prefix", request);
    MBRequestUtil.INSTANCE.setParameter(surname, "field_requestform_surname", request);
    MBRequestUtil.INSTANCE.setParameter(address, "field_requestform_address", request);
    MBRequestUtil.INSTANCE.setParameter(number, "field_requestform_number", request);
    MBRequestUtil.INSTANCE.setParameter(addition, "field_requestform_addition", request);
    MBRequestUtil.INSTANCE.setParameter(zipcode, "field_requestform_zipcode", request);
    MBRequestUtil.INSTANCE.setParameter(city, "field_requestform_city", request);
    MBRequestUtil.INSTANCE.setParameter(email, "field_requestform_email", request);
    MBRequestUtil.INSTANCE.setParameter(phone, "field_requestform_phonenumber", request);
    MBRequestUtil.INSTANCE.setParameter(gender, "field_requestform_gender", request);
    MBRequestUtil.INSTANCE.setParameter(countryCode, "field_requestform_countrycode", request);

    MBDocument response = this.callService("EXT-GebruikersProspectsNieuweAanvraagToevoegenResponse", request);

    // Failure is the default: a null response or one without elements leads to the failed page.
    String outcomeKey = "OUTCOME-page_brochure_failed";
    if (response != null) {
      if (!response.getElements().isEmpty()) {
        outcomeKey = "OUTCOME-page_brochure_thanks";
      }
    }
    // The outcome carries the form document, not the service response.
    return new MBOutcome(outcomeKey, document);
  }

}
