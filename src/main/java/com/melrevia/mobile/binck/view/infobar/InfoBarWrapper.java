/*
 * Wraps a content view group in a RelativeLayout that pins a BinckInfoBar to the bottom and fills
 * the remaining space above it with the content. The bar is tagged "BINCK-INFOBAR" so it can be
 * looked up later. Views are built with the application controller's base context.
 */
package com.melrevia.mobile.binck.view.infobar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.view.components.BinckInfoBar;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

public final class InfoBarWrapper {

  private InfoBarWrapper() {}

  private static InfoBarWrapper instance = null;

  /**
   * Creates the single instance on first use. wrapWithInfoBar is static and does not go through
   * this instance.
   */
  public static InfoBarWrapper getInstance() {
    if (instance == null) {
      synchronized (InfoBarWrapper.class) {
        instance = new InfoBarWrapper();
      }
    }

    return instance;
  }

  public static ViewGroup wrapWithInfoBar(ViewGroup viewGroup) {
    Context ctx = MBApplicationController.getInstance().getBaseContext();
    RelativeLayout container = new RelativeLayout(ctx);
    // These are LinearLayout params, so they only take effect when the container's parent is a
    // LinearLayout.
    container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    BinckInfoBar binckInfoBar = new BinckInfoBar(ctx);
    binckInfoBar.setLayoutParams(params);
    // The bar needs an id so the content can be placed ABOVE it.
    binckInfoBar.setId(ViewIdGenerator.next());
    binckInfoBar.setTag("BINCK-INFOBAR");
    container.addView(binckInfoBar);
    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    containerParams.addRule(RelativeLayout.ABOVE, binckInfoBar.getId());
    // The content's own layout params are replaced, so it always fills the full width and the
    // height above the bar.
    viewGroup.setLayoutParams(containerParams);
    container.addView(viewGroup);
    return container;
  }
}
