package com.melrevia.mobile.mobbl.core.support.task;

import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;

/**
 * Work that refreshes the view of a page.
 */
public abstract class PageTask extends MBThread
{
  protected PageTask(MBPage page)
  {
    super(page);
  }

  public abstract void refreshView();

  @Override
  public final void runMethod()
  {
    // Final, so subclasses put their work only in refreshView.
    refreshView();
  }
}
