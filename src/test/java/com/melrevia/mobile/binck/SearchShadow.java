package com.melrevia.mobile.binck;

import android.app.SearchManager;
import android.content.ComponentName;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

/**
 * Robolectric has no search dialog: this keeps what the app starts the platform's search with, so
 * that the run and the tests can play the dialog (Run.search).
 */
@Implements(SearchManager.class)
public class SearchShadow extends ShadowSearchManager
{
  static Bundle appSearchData;

  @Implementation
  protected void startSearch(String initialQuery, boolean selectInitialQuery, ComponentName launchActivity, Bundle appData, boolean globalSearch)
  {
    // Only appData is kept. It is static, so it stays until the next search starts, across tests
    // too. Run.pick hands it back as APP_DATA.
    appSearchData = appData;
  }
}
