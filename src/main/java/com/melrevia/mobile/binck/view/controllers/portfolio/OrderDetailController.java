/*
 * Builds the order detail page from the page's view definition and, for some order states, adds a
 * cancel button below the scrolling content. The cancel flow runs from this button to
 * CancelOrderClickListener, its dialog and ConfirmCancelClickListener, which starts
 * CancelOrderTask. That task handles the cancel outcome, reloads the document and calls
 * onDocumentRetrieved here. onDocumentRetrieved rewrites the server dates as display text, stores
 * the document on the page and rebuilds the view through onRefresh. The cancelButton field is
 * shared with ConfirmCancelClickListener, which disables it.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.controller.MBViewState;

import java.util.Date;
import java.util.List;

public class OrderDetailController extends DocumentRefreshController implements DocumentCallback
{
   public OrderDetailController()
   {
      super();
   }

   @Override
   public final ViewGroup createView(LayoutInflater pInflater)
   {
      // create layout from viewdefinition
      ViewGroup root = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPageView(getPage(), MBViewState.MBViewStatePlain);

      // trigger the viewstyler and let it lay itself on the page.
      MBViewBuilderFactory.getInstance().getStyleHandler().styleContainer(root);

      // Each step of this chain is guarded: without a root, a content scroll view or a first
      // scroll child, the page is returned without a button.
      ScrollView scroll = null;
      if (root != null)
      {
         scroll = getContentScrollView(root);
      }

      View scrollChild = null;
      if (scroll != null)
      {
         scrollChild = scroll.getChildAt(0);
      }

      if (scrollChild != null)
      {
         // The first child of the scroll view must be a ViewGroup, because the button row is added
         // to it.
         ViewGroup layout = (ViewGroup) scrollChild;
         MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();

         String orderState = (String) getPage().getDocument().getValueForPath("EXT-PortefeuillesOrderDetailGetResult[0]/@OrderstatusId");
         String mainType = (String) getPage().getDocument().getValueForPath("EXT-PortefeuillesOrderDetailGetResult[0]/@HoofdfondstypeNr");
         // A button appears only for OrderstatusId "3" or "5" when HoofdfondstypeNr is not "8".
         // For example, state "5" with type "2" gets a button, while state "5" with type "8" does
         // not.
         if (("3".equals(orderState) || "5".equals(orderState)) && !"8".equals(mainType))
         {
            // The row fills the parent's width, wraps its height and sits at the parent's bottom.
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // The button views are created with the application's base context, not the activity.
            Context context = MBApplicationController.getInstance().getBaseContext();
            RelativeLayout buttonLayout = new RelativeLayout(context);

            buttonLayout.setLayoutParams(lParams);

            // cancelButton is assigned only on this path, and it can only be clicked from here.
            this.cancelButton = new Button(context);

            this.cancelButton.setText(MBLocalizationService.getInstance().getText("CancelOrderTitle"));
            // Inside the row, the button is aligned to the right and centred vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.cancelButton.setLayoutParams(params);
            this.cancelButton.setOnClickListener(new CancelOrderClickListener(this));

            styler.styleButton(this.cancelButton, "CALL");

            buttonLayout.addView(this.cancelButton);
            layout.addView(buttonLayout);
         }
      }
      return root;
   }

   @Override
   public final void onDocumentRetrieved(MBDocument pResponse)
   {
      String vervaldatum = pResponse.getValueForPath("/EXT-PortefeuillesOrderDetailGetResult[0]/@Vervaldatum");

      // The expiration date is optional; when present the server's date is replaced by its
      // dd-MM-yyyy text in the response.
      if (vervaldatum != null)
      {
         String expirationDateTime = DateUtil.formatDate(vervaldatum, "dd-MM-yyyy");

         pResponse.setValue(expirationDateTime, "/EXT-PortefeuillesOrderDetailGetResult[0]/@Vervaldatum");
      }
      // This code expects an executions list in the response, because size() is called on it.
      List<MBElement> executionsList = (List<MBElement>) pResponse
            .getValueForPath("/EXT-PortefeuillesOrderDetailGetResult[0]/Uitvoeringen[0]/EXTPortefeuillesOrderDetailGetReplyUitvoeringenUitvoering");
      for (int c = 0; c < executionsList.size(); c++)
      {
         MBElement execution = executionsList.get(c);
         String executionDateTimeStr = execution.getValueForAttribute("DatumTijd");

         if (executionDateTimeStr != null)
         {
            String executionDateTime = DateUtil.formatDate(executionDateTimeStr, "dd-MM-yyyy HH:mm:ss");
            // The index c is put into the path, so each formatted time replaces the DatumTijd of
            // the execution it was read from. For example, the third execution writes to the
            // element with index 2.
            pResponse.setValue(executionDateTime, "/EXT-PortefeuillesOrderDetailGetResult[0]/Uitvoeringen[0]/EXTPortefeuillesOrderDetailGetReplyUitvoeringenUitvoering[" + c + "]/@DatumTijd");
         }
      }

      // Set the orders in the current model
      getPage().setDocument(pResponse);

      // Let refresh take over to build and show the UI
      onRefresh(true);
   }

   @Override
   public final void onDocumentError(Exception pException)
   {
      // Document load failures are passed to the page's own exception handling.
      getPage().handleException(pException);
   }

   @Override
   public final void onRefresh(boolean pTrigger)
   {
      // The page view is rebuilt first, and then the superclass refresh runs with true, whatever
      // pTrigger is.
      getPage().rebuildView();

      // Supercall
      super.onRefresh(true);
   }

   /**
    * Package-private so that ConfirmCancelClickListener can disable it after the user confirms.
    */
   Button cancelButton;
}
