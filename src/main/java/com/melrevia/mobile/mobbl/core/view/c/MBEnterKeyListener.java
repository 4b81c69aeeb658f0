package com.melrevia.mobile.mobbl.core.view.c;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the keyboard of an input field when its entry is done with the enter key.
 */
public class MBEnterKeyListener implements View.OnKeyListener
{
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Acts on the release only. The press returns false and still reaches the view, and returning
    // true consumes the release.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
    {
      ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
      return true;
    }
    return false;
  }
}
