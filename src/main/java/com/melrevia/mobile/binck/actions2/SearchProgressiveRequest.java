/*
 * Runs a progressive search for the current search text. It builds a zoekenProgressive request
 * carrying the context "AlleFondsen" and the text, attaches that request to an empty response
 * document as its arguments, and loads the response through the data manager.
 */
package com.melrevia.mobile.binck.actions2;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.a.MBSearchRequest;

public class SearchProgressiveRequest extends MBSearchRequest {

  @Override
  protected final MBDocument findDocument() {

    String searchText = getSearchText();

    String RESPONSE = "EXT-ZoekenProgressiveResponse";

    MBDocumentDefinition doc_def = MBMetadataService.getInstance().getDefinitionForDocumentName(RESPONSE);
    MBDocument document = new MBDocument(doc_def);
    MBDocument requestDocument = Operation.zoekenProgressive.createRequest();
    document.setArguments(requestDocument);

    String context = "AlleFondsen";
    MBRequestUtil.INSTANCE.setParameter(context, "context", requestDocument);

    MBRequestUtil.INSTANCE.setParameter(searchText, "searchtext", requestDocument);

    // The document built above only carries the request as its arguments. The value returned is
    // the separate document that the data manager loads for RESPONSE.
    MBDocument result = MBDataManagerService.getInstance().loadDocument(RESPONSE, requestDocument);
    return result;

  }

}
