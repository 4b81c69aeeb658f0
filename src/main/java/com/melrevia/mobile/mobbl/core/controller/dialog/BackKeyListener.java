/*
 * Forwards a dialog's back-key press to its DialogController, which decides whether the key is
 * consumed. Any other key, and every key release, is returned as not consumed.
 */
package com.melrevia.mobile.mobbl.core.controller.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
  private final DialogController owner;
  
  BackKeyListener(DialogController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean consume = false;
    
    // Only the down event is handled, so one press calls handleBackKey once rather than once per
    // down and up.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (keyCode)
      {
        case KeyEvent.KEYCODE_BACK:
          consume = owner.handleBackKey();
          break;
        default:
          break;
      }
    }
    
    return consume;
  }
}
