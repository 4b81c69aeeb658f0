package com.melrevia.mobile.mobbl.core.util.threads;

import android.util.Log;

import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.b.f.a.MBInterruptedException;

/**
 * Work of a page that runs on a thread of its own when started, or on the thread that runs it,
 * such as the UI thread. An error goes to the page.
 */
public abstract class MBThread extends Thread
{
  private final MBPage page;

  protected MBThread()
  {
    this(null);
  }

  protected MBThread(MBPage page)
  {
    this.page = page;
  }

  /**
   * The work; none by default.
   */
  public void runMethod()
  {
  }

  /**
   * Final, so a subclass puts its work in runMethod and cannot bypass the error handling.
   */
  @Override
  public final void run()
  {
    try
    {
      runMethod();
    }
    catch (Exception e)
    {
      // Only an Exception is caught; an Error still ends the thread. This also applies when run is
      // called directly on the current thread.
      handleException(e);
    }
  }

  /**
   * Handles an error of the work: the page shows it.
   */
  protected void handleException(Exception exception)
  {
    // Work with no page can only log the error.
    if (page != null)
    {
      page.handleException(exception);
    }
    else
    {
      Log.e("MOBBL", "Error in " + getClass().getName(), exception);
    }
  }

  /**
   * Stops the work here when this task was interrupted.
   */
  public final void stopIfInterrupted()
  {
    // isInterrupted reads the flag without clearing it, so later checks see it too.
    if (isInterrupted())
    {
      throw new MBInterruptedException();
    }
  }
}
