/*
 * Shows a build information dialog made from the endpoint path, the installed package version and
 * its last update time. The text is built from localized labels. The dialog gets an OK button that
 * only dismisses it, and showing it is posted to the UI thread through a runnable. perform returns
 * null, so the action yields no outcome.
 */
package com.melrevia.mobile.binck.actions.dialogs;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.mobbl.core.controller.MBAction;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBEndpointService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

public class BuildInfoAction extends ServiceAction implements MBAction
{
  private String getBuildInfoText(MBViewManager pViewManager)
  {
    String host = MBEndpointService.getEndpointPath();
    // Takes the text between the first slash and the first dot of the endpoint path, so "x/abc.d"
    // gives "abc"; the path must contain a slash with a dot somewhere after it.
    String fullVersion = host.substring(host.indexOf("/")+1,host.indexOf("."));
    
    PackageInfo pinfo;
    String buildDate = ""; 
    String version = "";
    try
    {
      pinfo = pViewManager.getPackageManager().getPackageInfo(pViewManager.getPackageName(), 0);
      version = pinfo.versionName;
      // lastUpdateTime exists on PackageInfo only from API level 9, so on older devices the build
      // date line stays empty.
      if(Build.VERSION.SDK_INT >= 9) buildDate = DateUtil.formatDate(pinfo.lastUpdateTime, "dd-MM-yy HH:mm:ss");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // When the package lookup fails, the version uses a fixed label and the date line shows the
      // current time instead of the update time.
      version = "unkown";
      buildDate = DateUtil.formatDate(System.currentTimeMillis(), "dd-MM-yy HH:mm:ss");
    }
    
    String text = "";
    text += MBLocalizationService.getInstance().getText("version") + ": " + version + "\n";
    text += fullVersion + "\n";
    text += buildDate + "\n";
    
    return text;
  }

  @Override
  public final MBOutcome perform( MBDocument pScreenDocument, String pActionName)
  {
    final MBViewManager viewManager = MBApplicationController.getInstance().getViewManager();
    final AlertDialog.Builder builder = new AlertDialog.Builder(viewManager);
    builder.setTitle(MBLocalizationService.getInstance().getText("BuildInformationMessageTitle"));
    builder.setMessage(getBuildInfoText(viewManager));

    //button confirm
    builder.setPositiveButton(MBLocalizationService.getInstance().getText("Ok"), new BuildInfoOkListener(this));
    
    //Code should only be running on ui thread, that's why this runnable is here
    viewManager.runOnUiThread(new BuildInfoDialogRunnable(this, builder));
    
    
    // Null is returned at once, and the dialog appears later, when the UI thread runs the posted
    // runnable.
    return null;
  }
}
