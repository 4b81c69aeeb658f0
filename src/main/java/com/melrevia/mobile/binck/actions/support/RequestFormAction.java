package com.melrevia.mobile.binck.actions.support;

import com.melrevia.mobile.a.a.t;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.actions.exception.NetworkException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.a_2;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;

import java.util.regex.Pattern;

public class RequestFormAction extends ServiceAction implements a_2 {

  private String countryCode;

  private String validationErrorKey;

  @Override
  public final MBOutcome a(MBDocument document, String data) {

    MBElement brochureRequestElement = (MBElement) document
        .a("/EXTGebruikersProspectsNieuweAanvraagToevoegen[0]");

    // Get form data
    String initials = brochureRequestElement.b("field_requestform_initials").trim().toUpperCase();
    String prefix = brochureRequestElement.b("field_requestform_prefix").trim().toLowerCase();

    String surname = brochureRequestElement.b("field_requestform_surname").trim();
    surname = t.c(surname);

    String address = brochureRequestElement.b("field_requestform_address").trim();
    address = t.c(address);

    String number = brochureRequestElement.b("field_requestform_number").trim();

    String addition = brochureRequestElement.b("field_requestform_addition").trim().toLowerCase();

    String zipcode = brochureRequestElement.b("field_requestform_zipcode").trim().toUpperCase();

    String city = brochureRequestElement.b("field_requestform_city").trim();
    city = t.c(city);

    String email = brochureRequestElement.b("field_requestform_email").trim().toLowerCase();
    String phone = brochureRequestElement.b("field_requestform_phonenumber").trim();
    String gender = brochureRequestElement.b("field_requestform_gender");
    countryCode = brochureRequestElement.b("field_requestform_countrycode").toUpperCase();

    boolean formOk = true;

    // validate input data

    if (formOk) {
      if (t.e(initials)) {
        validationErrorKey = "ValidationEmptyInitialsMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z. ]+$", initials)) {
        validationErrorKey = "ValidationInvalidInitialsMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (!Pattern.matches("^[a-z ]*$", prefix)) {
        validationErrorKey = "ValidationInvalidPrefixMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(surname)) {
        validationErrorKey = "ValidationEmptySurnameMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z][a-zA-Z -]+$", surname)) {
        validationErrorKey = "ValidationInvalidSurnameMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(address)) {
        validationErrorKey = "ValidationEmptyStreetMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z][a-zA-Z -]+$", address)) {
        validationErrorKey = "ValidationInvalidStreetMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(number)) {
        validationErrorKey = "ValidationEmptyStreetnumberMessage";
        formOk = false;
      } else if (!Pattern.matches("^[1-9][0-9]*$", number)) {
        validationErrorKey = "ValidationInvalidStreetnumberMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (!Pattern.matches("^[0-9A-Za-z]{0,10}$", addition)) {
        validationErrorKey = "ValidationInvalidStreetadditionMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(zipcode)) {
        validationErrorKey = "ValidationEmptyZipcodeMessage";
        formOk = false;
      } else if ("NL".equals(countryCode)) {
        if (!Pattern.matches("^[1-9]{1}[0-9]{3}([ ])?[A-Z]{2}$", zipcode)) {
          validationErrorKey = "ValidationInvalidZipcodeMessage";
          formOk = false;
        }
      } else if (!Pattern.matches("^[0-9a-zA-Z ]*$", zipcode)) {
        validationErrorKey = "ValidationInvalidZipcodeMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(city)) {
        validationErrorKey = "ValidationEmptyCityMessage";
        formOk = false;
      } else if (!Pattern.matches("^[A-Z][a-zA-Z -]+$", city)) {
        validationErrorKey = "ValidationInvalidCityMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(email)) {
        validationErrorKey = "ValidationEmptyEmailMessage";
        formOk = false;
      } else if (!Pattern.matches("^[0-9a-zA-Z][\\w+_.-]*@\\w[\\w+_.-]*\\.[a-zA-Z]{2,9}$", email)) {
        validationErrorKey = "ValidationInvalidEmailMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(phone)) {
        validationErrorKey = "ValidationEmptyPhonenumberMessage";
        formOk = false;
      } else if (!Pattern.matches("^[+#-]?[0-9]{7,}$", phone)) {
        validationErrorKey = "ValidationInvalidPhoneNumberMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(gender)) {
        validationErrorKey = "ValidationEmptyGenderMessage";
        formOk = false;
      }
    }

    if (formOk) {
      if (t.e(countryCode)) {
        validationErrorKey = "ValidationEmptyCountryMessage";
        formOk = false;
      }
    }

    if (!formOk) {
      String validationMessage = com.melrevia.mobile.mobbl.core.services.d.a().a(validationErrorKey);
      NetworkException exception = new NetworkException(validationMessage);
      exception.setTitle(com.melrevia.mobile.mobbl.core.services.d.a().a("ValidationMessage"));
      throw exception;
    }

    MBDocument request = Operation.gebruikersProspectsNieuweAanvraagToevoegen.createRequest();
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(initials, "field_requestform_initials", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(prefix, "field_requestform_prefix", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(surname, "field_requestform_surname", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(address, "field_requestform_address", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(number, "field_requestform_number", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(addition, "field_requestform_addition", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(zipcode, "field_requestform_zipcode", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(city, "field_requestform_city", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(email, "field_requestform_email", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(phone, "field_requestform_phonenumber", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(gender, "field_requestform_gender", request);
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(countryCode, "field_requestform_countrycode", request);

    MBDocument response = this.callService("EXT-GebruikersProspectsNieuweAanvraagToevoegenResponse", request);

    String outcomeKey = "OUTCOME-page_brochure_failed";
    if (response != null) {
      if (!response.n().isEmpty()) {
        outcomeKey = "OUTCOME-page_brochure_thanks";
      }
    }
    return new MBOutcome(outcomeKey, document);
  }

}
