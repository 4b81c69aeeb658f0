package com.melrevia.mobile.binck.view.controllers.closeapp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.melrevia.mobile.a.a.i;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.services.d;

public class CloseAppController extends DocumentRefreshController {
  @Override
  public boolean onBackPressed() {
    FragmentActivity activity = k();
    String message = d.a().a("close app message");
    String positiveButton = d.a().a("close app positive button");
    String negativeButton = d.a().a("close app negative button");
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message).setPositiveButton(positiveButton, new ConfirmExitListener(this, activity))
        .setNegativeButton(negativeButton, new CancelExitListener(this)).show();
    return true;
  }

  private ActionBar actionBar;

  @Override
  public boolean consumesKey(int aKeyCode) {
    switch (aKeyCode) {
    case KeyEvent.KEYCODE_MENU:
      return true;
    case KeyEvent.KEYCODE_SEARCH:
      return true;
    }
    return false;
  }

  @Override
  public void e() {
    super.e();
    i.a();
    // The same condition is checked again in f(), so the bar is only shown again where it was
    // hidden.
    if (i.b() && !i.d()) {
      actionBar = k().getActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
  }

  @Override
  public void f() {
    super.f();
    i.a();
    // actionBar is still null if e() never reached the hide step, so nothing is shown then.
    if (i.b() && !i.d() && actionBar != null) {
      actionBar.show();
    }
  }

}
