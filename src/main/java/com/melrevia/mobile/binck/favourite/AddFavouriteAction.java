/*
 * Adds an instrument to the locally stored favourites document after checking that it is not
 * already there, then confirms the addition in a dialog. perform reads the instrument id from the
 * given path and scans the stored Stock elements for a duplicate. It takes a name and a price from
 * whichever of four response document types it was called with, adds a new Stock element and
 * stores the document. The dialog is built here but shown on the UI thread through
 * ShowAddFavouriteDialog, and AddFavouriteDismissListener closes it.
 */
package com.melrevia.mobile.binck.favourite;

import android.app.AlertDialog;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.FavouriteAddException;
import com.melrevia.mobile.binck.exception.FavouriteAlreadyAddedException;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

import java.util.ArrayList;
import java.util.List;

public class AddFavouriteAction extends ServiceAction implements MBAction {
  
  @Override
  public final MBOutcome perform(final MBDocument pMBDocument, String pXPath) {
    final String folderid = pMBDocument.getValueForPath(pXPath);
    
    // A missing id at the given path stops the action before the favourites document is loaded or
    // changed.
    if (folderid == null) {
      throw new FavouriteAddException(MBLocalizationService.getInstance().getText("FavouriteAddError"));
    }
    
    final MBDocument document = MBDataManagerService.getInstance().loadDocument("Favourites");
    
    final List<MBElement> stockAllElements = document.getElementsWithName("Stock");
    
    boolean alreadyAdded = false;
    // The id is compared with each stored Stock's stockId. Calling equals on the non-null id means
    // a Stock without a stockId never counts as a match.
    for (final MBElement rowElement : stockAllElements) {
      final String fondsid = rowElement.getValueForAttribute("stockId");
      if (folderid.equals(fondsid)) {
        alreadyAdded = true;
        break;
      }
    }
    if (alreadyAdded) {
      throw new FavouriteAlreadyAddedException(MBLocalizationService.getInstance().getText("FavouriteAlreadyAddedMessage"));
    }
    
    // A new favourite always starts with a quote of 1, so the positionvalue computed below equals
    // the price.
    final String quote = "1";
    
    // These defaults stay in place when the document type matches none of the branches: an empty
    // message and a price of 0.
    String message = "";
    String price = "0";
    if ("EXT-SchermenFondsDetailResponse".equals(pMBDocument.getName())) {
      
      final Object planNaam = pMBDocument.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/@Fondsnaam");
      message = planNaam + MBLocalizationService.getInstance().getText("FavouriteAddMessage");
      price = pMBDocument.getValueForPath("EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Koers[0]/@text()");
      
    } else if (DeviceUtil.isTablet() && "EXT-SchermenHomeResponse".equals(pMBDocument.getName())) {
      
      // This branch is taken only on tablets. On a phone, a home response falls through with the
      // defaults.
      final Object planNaam = pMBDocument.getValueForPath("/EXT-SchermenHomeResult[0]/Koersenlijst[0]/@Fondsnaam");
      message = planNaam + MBLocalizationService.getInstance().getText("FavouriteAddMessage");
      price = pMBDocument.getValueForPath("EXT-SchermenHomeResult[0]/Koersenlijst[0]/Koers[0]/@text()");
      
    } else if ("EXT-KoersenGetResponse".equals(pMBDocument.getName())) {
      final Object planNaam = pMBDocument.getValueForPath("EXT-KoersenGetResult[0]/@stockDescription");
      message = planNaam + MBLocalizationService.getInstance().getText("FavouriteAddMessage");
      
      final ArrayList<MBElement> quotesList = (ArrayList<MBElement>) pMBDocument.getValueForPath("EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote");
      
      // Keeps the price of the last quote whose Fondsid equals the id and whose Soort is "Laat".
      // Other quotes leave price unchanged, so when nothing matches it stays "0".
      for (final MBElement quotes: quotesList) {
        final String fondsId = (String) quotes.getValueForAttribute("Fondsid");
        final String ordertype = (String) quotes.getValueForAttribute("Soort");
        price = fondsId.equals(folderid) && ordertype.equals("Laat") ? (String) quotes.getValueForAttribute("Price") : price;
      }
    } else if ("EXT-KoersenFutureSheetGetResponse".equals(pMBDocument.getName())) {
      price = pMBDocument.getValueForPath("EXT-KoersenFutureSheetGetResult[0]/OlwKoers[0]/@text()");
      // The name is read from a sibling attribute by swapping Fondsid for Fondsnaam in the given
      // path; for example, ".../@Fondsid" becomes ".../@Fondsnaam".
      message = pMBDocument.getValueForPath(pXPath.replace("Fondsid", "Fondsnaam")) + MBLocalizationService.getInstance().getText("FavouriteAddMessage");
    }
    
    final MBElement stockElement = document.createElement("Stock");
    
    // positionvalue is price times quote; for example, price "12.5" gives "12.5". A null price
    // gives a null positionvalue instead of reaching parseFloat, which would throw on null.
    final String positionvalue = price == null ? null : Float.valueOf(Float.parseFloat(price) * Float.parseFloat(quote)).toString();
    
    // setAttributeValue takes the value first and the attribute name second.
    stockElement.setAttributeValue(quote, "quote");
    stockElement.setAttributeValue(price, "position");
    stockElement.setAttributeValue(positionvalue, "positionvalue");
    stockElement.setAttributeValue(folderid, "stockId");
    
    // The document is stored before the dialog is built, so the favourite is saved whether or not
    // the dialog ever appears.
    MBDataManagerService.getInstance().storeDocument(document);
    
    final MBViewManager activity = MBApplicationController.getInstance().getViewManager();
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
    alertDialog.setTitle(MBLocalizationService.getInstance().getText("FavouriteAddMessageTitle"));
    alertDialog.setMessage(message);
    alertDialog.setPositiveButton(MBLocalizationService.getInstance().getText("Ok"), new AddFavouriteDismissListener(this));
    
    // Android dialogs must be shown on the UI thread, so the show call is posted through
    // runOnUiThread instead of being made here.
    activity.runOnUiThread(new ShowAddFavouriteDialog(this, alertDialog));
    
    // Returns no outcome; the dialog is the only feedback this action gives.
    return null;
    
  }
  
}
