/*
 * Serves search suggestions through an Android content provider. The write methods change nothing,
 * and query turns the typed text into a remote progressive-search request and returns the matches
 * as suggestion rows. Two empty subclasses reuse it unchanged.
 */
package com.melrevia.mobile.binck.util;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

import java.util.List;

public abstract class BinckProgressiveSearchProvider extends ContentProvider
{

  @Override
  public boolean onCreate()
  {
    return false;
  }

  /**
   * Writes are not supported; returning zero reports that no rows were changed.
   */
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public String getType(Uri uri)
  {
    return null;
  }

  /**
   * Returns null because no row is ever inserted.
   */
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }

  /**
   * Queries the provider for search suggestions matching the last path segment of the uri.
   *
   * @return a cursor with the found suggestions, or null when there are none
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    MatrixCursor cursor = null;

    try
    {
      // The typed text arrives as the last path segment; a URI without path segments makes this
      // throw, and the catch below reports it.
      String searchString = uri.getLastPathSegment().toLowerCase();
      // When nothing has been typed, the last segment is the suggest path itself, so no request is
      // sent and no cursor is returned.
      if (searchString.equals(SearchManager.SUGGEST_URI_PATH_QUERY))
      {
        return null;
      }

      // Creating search document
      MBDocumentDefinition documentDefinition = MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-ZoekenProgressiveResponse");
      MBDocument document = new MBDocument(documentDefinition);
      // Default we search in 'AlleFondsen'
      MBDocument envelope = Operation.zoekenProgressive.createRequest();
      document.setArguments(envelope);
      // Both parameters are written into the envelope, which is the only object passed to
      // loadDocument below.
      MBRequestUtil.INSTANCE.setParameter("AlleFondsen", "context", envelope);
      MBRequestUtil.INSTANCE.setParameter(searchString, "searchtext", envelope);

      MBDocument searchDocument = MBDataManagerService.getInstance().loadDocument("EXT-ZoekenProgressiveResponse", envelope);

      // Getting searchresult array
      String xpath = "/EXT-ZoekenProgressiveResult[0]/Fondsen[0]/EXTZoekenProgressiveReplyFondsenFonds";
      // An empty list yields a cursor with no rows rather than null.
      List elements = searchDocument.getValueForPath(xpath);
      cursor = new MatrixCursor(new String[]
        { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, SearchManager.SUGGEST_COLUMN_QUERY });

      // Each found result is translated into a search result
      for (int index = 0; index < elements.size(); index++)
      {
        MBElement element = (MBElement)elements.get(index);
        // The intent data is the result's own path, so the element at index 2 gives
        // .../EXTZoekenProgressiveReplyFondsenFonds[2]/; the query column repeats the lower-cased
        // search text.
        cursor.addRow(new String[]
          { element.getValueForAttribute("Fondsid"), element.getValueForAttribute("Fondsnaam"), xpath + "[" + index + "]/", SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT, searchString });
      }
    }
    catch (Exception exception)
    {
      // Something went wrong, report it and return null
      MBApplicationController.getInstance().handleException(exception, new MBOutcome());
      // Any failure, including a failed load, is passed to the application controller and the
      // caller gets null.
      cursor = null;
    }

    return cursor;
  }
}
