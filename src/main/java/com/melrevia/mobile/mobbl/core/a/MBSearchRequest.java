package com.melrevia.mobile.mobbl.core.a;

import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * The application's search: the document of what a text finds. The property "searchRequestClass"
 * names the subclass that the view manager uses for the platform's search.
 */
public abstract class MBSearchRequest
{
  private String searchText;

  /**
   * The document of what the search text finds.
   */
  protected abstract MBDocument findDocument();

  /**
   * The search text.
   */
  protected String getSearchText()
  {
    return searchText;
  }

  public final MBDocument search(String text)
  {
    // Set before findDocument, which reads it through getSearchText; the text stays after the
    // call.
    searchText = text;
    return findDocument();
  }
}
