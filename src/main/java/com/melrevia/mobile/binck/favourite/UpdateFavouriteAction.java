/*
 * Updates the quote and position of an existing favourite in the stored favourites document and
 * refreshes the favourites screens. perform takes the element at the given path and finds the
 * stored Stock whose stockId matches its Fondsid. It recomputes positionvalue as position times
 * quote and stores the document. It then registers reload services for the favourites pages and
 * re-activates the first open FavouritesController before returning an outcome that dismisses the
 * modal dialog.
 */
package com.melrevia.mobile.binck.favourite;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.view.controllers.favourites.FavouritesController;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.b.MBParseUtil;
import com.melrevia.mobile.mobbl.core.controller.dialog.MBViewController;
import com.melrevia.mobile.mobbl.core.services.MBReloadService;

import java.text.DecimalFormatSymbols;
import java.util.List;

public class UpdateFavouriteAction extends ServiceAction implements MBAction {
  
  @Override
  public final MBOutcome perform(MBDocument pMBDocument, String pXPath) {
    
    final MBElement inputElement = pMBDocument.getValueForPath(pXPath);
    final String folderid = inputElement.getValueForAttribute("Fondsid");
    
    final MBDocument document = MBDataManagerService.getInstance().loadDocument("Favourites");
    // The search stops at the first Stock with a matching stockId, so only one entry is changed
    // even if the id appears more than once.
    final List<MBElement> documentElements = document.getValueForPath("/Stock");
    MBElement elementToUpdate = null;
    for (final MBElement elem: documentElements) {
      final String fondsid = elem.getValueForAttribute("stockId");
      if (folderid.equals(fondsid)) {
        elementToUpdate = elem;
        break;
      }
    }
    
    final String newQuote = inputElement.getValueForAttribute("quote");
    final String newPosition = inputElement.getValueForAttribute("position");
    
    String newPostionValue = null;
    // Float.valueOf does not accept ',' as decimal separator
    final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
    // With a ',' separator the values go through MBParseUtil.parseFloat instead of Float.valueOf, which only
    // accepts '.'.
    if ((',' == decimalSeparator)) {
      // For example, position "10,5" and quote "2" give 21.0, which Float.toString writes as
      // "21.0" with a '.' separator.
      newPostionValue = Float.valueOf(MBParseUtil.parseFloat(newPosition).floatValue() * MBParseUtil.parseFloat(newQuote).floatValue()).toString();
    } else {
      newPostionValue = Float.valueOf(Float.valueOf(newPosition) * Float.valueOf(newQuote)).toString();
    }
    
    elementToUpdate.setAttributeValue(newQuote, "quote");
    elementToUpdate.setAttributeValue(newPosition, "position");
    elementToUpdate.setAttributeValue(newPostionValue, "positionvalue");
    MBDataManagerService.getInstance().storeDocument(document);
    
    MBOutcome mbOutcome = new MBOutcome("OUTCOME-dismiss_modal_dialog", null);
    
    // Both the normal and, on a tablet, the full-screen favourites page are reloaded.
    MBApplicationController.getInstance().registerService(new MBReloadService(), "PAGE-tab_favourites");
    if (DeviceUtil.isTablet()) {
      MBApplicationController.getInstance().registerService(new MBReloadService(), "PAGE-tab_favourites_fullScreen");
    }
    
    // Only the first FavouritesController among the dialog manager's controllers is told that its
    // window was activated.
    final List<MBViewController> viewControllers = MBViewManager.getInstance().getDialogManager().getAllControllers();
    for (final MBViewController viewController: viewControllers) {
      if (viewController instanceof FavouritesController) {
        viewController.handleOnWindowActivated();
        break;
      }
    }
    
    return mbOutcome;
  }
}
