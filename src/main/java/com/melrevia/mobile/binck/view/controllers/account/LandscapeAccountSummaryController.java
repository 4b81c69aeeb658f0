/*
 * Full-screen activity that shows the "detail" panel of a stored page for the account id passed as
 * the "id" extra, and closes itself as soon as the device leaves landscape. onCreate fetches the
 * page through MBApplicationController.getStoredPage, builds and styles the panel, removes its
 * padding and wraps it in a RelativeLayout that becomes the content view. If no id arrives, no
 * content view is set.
 */
package com.melrevia.mobile.binck.view.controllers.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

public class LandscapeAccountSummaryController extends Activity {
  private String     accountId;

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Log.d("MOBBL", "LandscapeAccountSummaryController.onConfigurationChanged");

    // Any orientation other than landscape, portrait or undefined alike, ends the activity; the
    // superclass is still called afterwards.
    if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
      this.finish();
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // We need to save this to a member variable because we remove it from the intent after we use it
    // so it won't get used again by another activity
    accountId = getIntent().getStringExtra("id");

    if (accountId != null) {
      // Display the view for the passed id
      Log.d("MOBBL", "LandscapeAccountSummaryController.onCreate: found id=" + accountId);

      MBApplicationController aApp = MBApplicationController.getInstance();

      // The stored page is keyed by the same account id that AccountSummaryController put into the
      // intent.
      MBPanel view = (MBPanel) aApp.getStoredPage(accountId).findViewOfType(MBPanel.class, "detail");

      ViewGroup wrapped = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(view);
      MBViewBuilderFactory.getInstance().getStyleHandler().styleContainer(wrapped);
      wrapped.setPadding(0, 0, 0, 0);

      RelativeLayout layoutWrapper = new RelativeLayout(this);
      // Width fills the parent and height follows the panel's content.
      LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      layoutWrapper.setLayoutParams(params);

      layoutWrapper.addView(wrapped);

      setContentView(layoutWrapper);
    }

    // Remove the id from the intent we came in with
    getIntent().removeExtra("id");

    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean retValue = true;

    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      // The back key is consumed without finishing, so this screen closes only through
      // onConfigurationChanged when the device leaves landscape.
      retValue = true;
      break;

    default:
      retValue = super.onKeyDown(keyCode, event);
    }

    return retValue;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without adding any items.
    return true;
  }
}
