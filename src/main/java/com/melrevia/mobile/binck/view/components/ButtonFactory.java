/*
 * Creates the two utility image buttons, refresh and fullscreen, that sit at the right edge of a
 * RelativeLayout row. Each button gets a left margin, a tag for lookup and a style from the view
 * builder's style handler. The fullscreen button is also centred vertically.
 */
package com.melrevia.mobile.binck.view.components;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

public final class ButtonFactory {

  public static ImageButton createRefreshButton(Context context, boolean hideRefreshButton) {
    ImageButton refreshButton = new ImageButton(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.setMargins(MBScreenConstants.b, 0, 0, 0);
    refreshButton.setLayoutParams(params);
    // Other code can find this button by this tag with findViewWithTag.
    refreshButton.setTag("BUTTON-REFRESH");
    // GONE is used rather than INVISIBLE, so a hidden refresh button takes no room in its row.
    refreshButton.setVisibility(hideRefreshButton ? View.GONE : View.VISIBLE);
    MBViewBuilderFactory.getInstance().getStyleHandler().styleImageButton(refreshButton, "UTILITY_REFRESH");
    return refreshButton;
  }

  public static ImageButton createFullscreenButton(Context context, boolean isInFullscreenMode) {
    ImageButton closeFullscreenButton = new ImageButton(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.setMargins(MBScreenConstants.b, 0, 0, 0);
    closeFullscreenButton.setLayoutParams(params);
    closeFullscreenButton.setTag("BUTTON-FULLSCREEN");
    // The flag only picks the style: true gives the collapse style and false gives the expand
    // style. Position and tag are the same in both modes.
    MBViewBuilderFactory.getInstance().getStyleHandler().styleImageButton(closeFullscreenButton, isInFullscreenMode ? "UTILITY_FULLSCREEN_COLLAPSE" : "UTILITY_FULLSCREEN_EXPAND");
    return closeFullscreenButton;
  }
}
