/*
 * Overrides blockThreadOnTouch so each content setup creates a full-screen button whose click
 * sends the mid index close outcome. The button goes into the title row of the header of the
 * AMX-FONDSEN panel. If that panel is not found, or its header has no view, nothing is added.
 */
package com.melrevia.mobile.binck.view.controllers.fund.fullscreen;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrevia.mobile.binck.view.components.ButtonFactory;
import com.melrevia.mobile.binck.view.controllers.fund.MidIndexController;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.view.MBPanel;

public class MidIndexMatrixController extends MidIndexController {
   @Override
   protected final void blockThreadOnTouch() {
      Boolean fullscrean = true;
      ImageButton closeButton = ButtonFactory.createFullscreenButton(MBApplicationController.getInstance().getBaseContext(), fullscrean);

      closeButton.setOnClickListener(new MidIndexCloseListener(this));

      // The panel is looked up by name on every setup pass, so the button is created and added
      // again each time this hook runs.
      MBPanel matrix = (MBPanel)getPage().findViewOfType(MBPanel.class,"AMX-FONDSEN");

      if (matrix != null) {
          View container = matrix.findChildByName("MATRIX-HEADER").getView();
          if (container != null) {
              View headerContainer = container.findViewWithTag("MATRIX-HEADER-CONTAINER");
              // The title row is found by tag inside the header container and cast to
              // RelativeLayout so the button can be added as its child.
              RelativeLayout titleLayout = (RelativeLayout)headerContainer.findViewWithTag("MATRIX-ROW-TITLE");
              titleLayout.addView(closeButton);
          }
      }
   }
}
