package com.melrevia.mobile.mobbl.core.controller;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.view.MBPage;

/**
 * Makes pages.
 */
public final class MBPageFactory
{
  /**
   * One instance, made when the class loads; the factory keeps no state.
   */
  private static final MBPageFactory instance = new MBPageFactory();

  public static MBPageFactory getInstance()
  {
    return instance;
  }

  /**
   * A page of the definition that shows the document in the dialog; a null view state is plain.
   */
  public MBPage createPage(MBPageDefinition definition, MBDocument document, String dialogName, MBViewState viewState)
  {
    // Pages never carry a null view state.
    return new MBPage(definition, document, dialogName, viewState == null ? MBViewState.MBViewStatePlain : viewState);
  }
}
