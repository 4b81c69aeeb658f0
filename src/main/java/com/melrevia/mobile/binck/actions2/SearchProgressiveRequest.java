package com.melrevia.mobile.binck.actions2;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.a_2;

public class SearchProgressiveRequest extends com.melrevia.mobile.mobbl.core.a.b {

  @Override
  protected final MBDocument a() {

    // The text typed so far is sent as-is; each call performs a fresh service request.
    String searchText = b();

    String RESPONSE = "EXT-ZoekenProgressiveResponse";

    MBDocumentDefinition doc_def = com.melrevia.mobile.mobbl.core.services.e.a().h(RESPONSE);
    MBDocument document = new MBDocument(doc_def);
    MBDocument requestDocument = Operation.zoekenProgressive.createRequest();
    // The request is attached to the response document before its fields are filled.
    document.a(requestDocument);

    String context = "AlleFondsen";
    // Searches within the AlleFondsen context only.
    com.melrevia.mobile.mobbl.core.services.a.b.a.a(context, "context", requestDocument);

    com.melrevia.mobile.mobbl.core.services.a.b.a.a(searchText, "searchtext", requestDocument);

    // Returns the service result; the document built above is not what gets returned.
    MBDocument result = a_2.a().a(RESPONSE, requestDocument);
    return result;

  }

}
