/*
 * Lifecycle hooks whose methods all do nothing, so a subclass overrides only the stages it needs.
 */
package com.melrevia.mobile.mobbl.core.controller.dialog;

public class PageLifecycleCallbacks
{
  public void onCreate()
  {
  }
  
  public void onResume()
  {
    
  }
  
  public void onPause()
  {
    
  }
  
  public void onDestroy()
  {
    
  }
  
}
