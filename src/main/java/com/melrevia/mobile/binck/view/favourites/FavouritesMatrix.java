/*
 * Manages the rows of the favourites list held under "KoersenlijstType" in the page's document. A
 * tap opens the next screen for the row. A long press opens a menu with Edit, Delete and, where
 * the row's position allows, move up and move down. Moves reorder the document's element list and
 * store the document. Delete first asks for confirmation, and DeleteConfirmListener then calls
 * canDrag, which removes the row, rebuilds the page, stores the document through the favourites
 * controller and leaves editing mode.
 */
package com.melrevia.mobile.binck.view.favourites;

import android.app.AlertDialog;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.binck.view.controllers.favourites.FavouritesController;
import com.melrevia.mobile.binck.view.matrix.MatrixRowManager;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.MBDialogManager;

import java.util.ArrayList;
import java.util.List;

public class FavouritesMatrix extends MatrixRowManager {
  /**
   * -1 means the rows have not been counted yet. onCellLongClick counts them once, and only
   * reset() sets the value back to -1.
   */
  private int itemCount = -1;

  @Override
  public final void reset() {
    super.reset();
    itemCount = -1;
  }

  @Override
  public final boolean canMove(final int row) {
    // Ask for confirmation before deleting the item
    AlertDialog.Builder builder = new AlertDialog.Builder(MBViewManager.getInstance());
    builder.setTitle(MBLocalizationService.getInstance().getText("ConfirmationMessage"));
    builder.setMessage(MBLocalizationService.getInstance().getText("FavouriteDeleteConfirmation"));
    builder.setPositiveButton(MBLocalizationService.getInstance().getText("close app positive button"), new DeleteConfirmListener(this, row));
    builder.setNegativeButton(MBLocalizationService.getInstance().getText("close app negative button"), new DialogDismissListener(this));
    builder.show();

    // This returns true at once, before the user answers. The row is removed only if the positive
    // button runs DeleteConfirmListener.
    return true;
  }

  @Override
  public final boolean swapCells(final int oldIndex, final int newIndex) {
    MBDocument document = page.getDocument();
    // Removing and then adding moves one element. For example, [A,B,C] with oldIndex 2 and
    // newIndex 1 becomes [A,B] and then [A,C,B]. An index out of range throws
    // IndexOutOfBoundsException.
    ArrayList<MBElement> elements = (ArrayList<MBElement>) document.getValueForPath("KoersenlijstType");
    MBElement element = elements.get(oldIndex);
    elements.remove(oldIndex);
    elements.add(newIndex, element);

    document.elementsChanged();

    // store the new order
    MBDataManagerService.getInstance().storeDocument(document);
    // The document is reordered, marked changed and stored before super.swapCells does its own
    // swap.
    return super.swapCells(oldIndex, newIndex);
  }

  @Override
  public final boolean canDrag(int row) {
    MBViewManager viewManager = MBViewManager.getInstance();
    MBDocument doc = page.getDocument();
    ((List<MBElement>) doc.getValueForPath("/KoersenlijstType")).remove(row);
    doc.elementsChanged();
    page.rebuildView();
    MBDialogManager view = viewManager.getDialogManager();
    // The controller lives in a different dialog depending on whether the device is a tablet and whether
    // fullscreen is showing, so the cast below needs the matching dialog ID.
    String dialogID = "DIALOG-tab_shares";
    // On a phone the ID stays "DIALOG-tab_shares". On a tablet it is "DIALOG-split_shares_left",
    // unless the active dialog is "DIALOG-fullscreen".
    if (DeviceUtil.isTablet()) {
      dialogID = "DIALOG-split_shares_left";
      if ("DIALOG-fullscreen".equals(view.getActiveDialogName())) {
        dialogID = "DIALOG-fullscreen";
      }
    }
    FavouritesController controller = (FavouritesController) view.getTopController(dialogID);
    // Store the updated document
    MBProgressIndicator progress = MBProgressIndicator
        .show(MBIndicatorType.activity);
    // The finally block dismisses the progress indicator even if storing throws, but in that case
    // setEditing(false) is skipped.
    try {
      MBDataManagerService.getInstance().storeDocument(doc, controller);
      matrixView.setEditing(false);
    } finally {
      progress.dismiss();
    }
    return true;
  }

  @Override
  public final boolean onCellClick(int row) {
    // The row index goes straight into the path, so row 2 gives "/KoersenlijstType[2]".
    String xpath = "/KoersenlijstType[" + row + "]";
    page.handleOutcomeWithPath("OUTCOME-favourites_select_nextScreen", xpath);
    return true;
  }

  public void openDetail(int row) {
    String xpath = "/KoersenlijstType[" + row + "]";
    page.handleOutcomeWithPath("OUTCOME-page_favourites_detail", xpath);
    matrixView.getPage().rebuildView();
    // Editing mode is switched off after navigating and rebuilding.
    matrixView.setEditing(false);
  }

  @Override
  public final boolean onCellLongClick(final int row) {
    final String moveDown = MBLocalizationService.getInstance().getText("moveDown");
    final String moveUp = MBLocalizationService.getInstance().getText("moveUp");
    ArrayList<?> stocks = (ArrayList<?>) page.getDocument().getValueForPath("KoersenlijstType");
    MBElement stock = (MBElement) stocks.get(row);
    String title = stock.getValueForAttribute("Fondsnaam");

    AlertDialog.Builder builder = new AlertDialog.Builder(MBViewManager.getInstance());
    builder.setTitle(title);
    // Edit and Delete always occupy positions 0 and 1, and the move entries are added only when
    // they apply. With three favourites, row 0 gets [Edit, Delete, moveDown], row 1 gets all four
    // entries and row 2 gets [Edit, Delete, moveUp].
    final ArrayList<CharSequence> items = new ArrayList<CharSequence>();
    items.add(MBLocalizationService.getInstance().getText("Edit"));
    items.add(MBLocalizationService.getInstance().getText("Delete"));
    if (row > 0) {
      items.add(moveUp);
    }
    if (itemCount == -1) {
      itemCount = ((List<MBElement>) page.getDocument().getValueForPath("/KoersenlijstType")).size();
    }
    if (row < itemCount-1) {
      items.add(moveDown);
    }
    // The listener receives the item list and both move labels so it can tell the optional entries
    // apart by their text.
    builder.setItems(items.toArray(new CharSequence[0]), new ItemMenuListener(this, row, items, moveUp, moveDown));
    builder.setNeutralButton(MBLocalizationService.getInstance().getText("Cancel"), new CancelDialogListener(this));

    builder.show();
    return true;
  }
}
