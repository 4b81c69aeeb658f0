/*
 * Runnable that replaces everything in the owner's content container with a single view.
 */
package com.melrevia.mobile.mobbl.core.controller.dialog;

import android.view.View;

final class ViewReattachRunnable implements Runnable
{
  private final DialogController owner;
  private final View view;

  ViewReattachRunnable(DialogController owner, View view)
  {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void run()
  {
    // Clearing first ensures the given view ends up as the container's only child.
    owner.getContentContainer().removeAllViews();
    owner.contentContainer.addView(view);
  }
}
