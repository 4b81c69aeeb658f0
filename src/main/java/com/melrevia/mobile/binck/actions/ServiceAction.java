/*
 * Base class for the actions, with one static helper that loads a named document from the shared
 * data manager for an input document.
 */
package com.melrevia.mobile.binck.actions;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

public class ServiceAction
{
  protected static MBDocument callService(String pServiceName, MBDocument pInput)
  {
    return MBDataManagerService.getInstance().loadDocument(pServiceName,pInput);
  }

}
