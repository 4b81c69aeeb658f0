/*
 * Click listener that dismisses the AlertDialog passed in at construction, for example when a view
 * inside that dialog is tapped.
 */
package com.melrevia.mobile.mobbl.core.controller.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
  private final DialogController owner;
  private final AlertDialog dialog;
  
  DialogDismissListener(DialogController owner, AlertDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
  
}
