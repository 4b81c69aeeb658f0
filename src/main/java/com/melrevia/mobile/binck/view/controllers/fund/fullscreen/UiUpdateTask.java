/*
 * Task that FullScreenLoadTask posts to the UI thread. Its runMethod reaches the controller
 * through the parent task and passes it the document from the loaded outcome.
 */
package com.melrevia.mobile.binck.view.controllers.fund.fullscreen;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;

final class UiUpdateTask extends MBThread {
   final MBOutcome outcome;
   final FullScreenLoadTask parentTask;

   UiUpdateTask(final FullScreenLoadTask currentTask, final MBOutcome tempOutcome) {
      parentTask = currentTask;
      outcome = tempOutcome;
   }

   @Override
   public final void runMethod() {
      parentTask.controller.updateDocument(outcome.getDocument());
   };
}
