/*
 * Builds a fund detail page, wraps it with a localized source label, and keeps it current through
 * the auto-refresh cycle. createView builds and styles the page view, then calls setupContent.
 * setupContent registers the page's first panel, runs the blockThreadOnTouch hook and asks for a
 * refresh. handleUpdate puts a refresh request's delta and document on the page and rebuilds the
 * page only when the delta has changes. A subclass can set the pending flag so that the next
 * background view update runs setupContent again, once.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

public class FundDetailController extends AutoRefreshController {
  /**
   * Set through setRefreshPending and cleared by updateViewsInBackground after it runs
   * setupContent again.
   */
  private boolean refreshPending = false;

  /**
   * May run more than once, from createView and again after a pending refresh; a page without an
   * MBPanel child skips registration but still runs the hook and the refresh check.
   */
  private void setupContent() {
    MBPanel content = (MBPanel)this.getPage().getFirstChildOfType(MBPanel.class);
    if(content != null) {
      this.registerPanel(content);
    }

    // Runs after panel registration. It is empty here; the full-screen matrix subclasses override
    // it to add a close button to the built header.
    this.blockThreadOnTouch();
    this.refreshIfNeeded();
  }

  /**
   * Override point called from setupContent on every setup pass.
   */
  protected void blockThreadOnTouch() {
  }

  @Override
  protected final ViewGroup createView(LayoutInflater inflater) {
    MBViewBuilderFactory factory = MBViewBuilderFactory.getInstance();
    ViewGroup contentView = factory.getPageViewBuilder().buildPageView(this.getPage(), this.getPage().getViewState());
    this.setupView(contentView);
    factory.getStyleHandler().applyStyle(contentView);
    // Runs after the page view is built and styled, so the hook can find header views inside it.
    this.setupContent();
    MBLocalizationService localization = MBLocalizationService.getInstance();
    String sourceLabel = localization.getText("SourceMorningstar");
    factory.getStyleHandler();
    return ViewStyles.wrapWithLabel(sourceLabel, contentView);
  }

  /**
   * Puts the delta and the document on the page before the base class handles the request. Returns
   * true only when the delta has changes and the page was rebuilt; an unchanged delta leaves the
   * current view as it is.
   */
  @Override
  public final boolean handleUpdate(RefreshRequest request) {
    DocumentDelta delta = request.getModel();
    this.getPage().setDelta(delta);
    this.getPage().setDocument(request.getDocument());
    super.handleUpdate(request);
    boolean changed = false;
    if(delta.hasChanges()) {
      this.getPage().rebuildView();
      changed = true;
    }

    return changed;
  }

  protected final void setRefreshPending(boolean pending) {
    this.refreshPending = pending;
  }

  @Override
  protected final void updateViewsInBackground() {
    super.updateViewsInBackground();
    // The flag is cleared only after setupContent returns, so an exception there leaves it set for
    // the next pass.
    if(this.refreshPending) {
      this.setupContent();
      this.refreshPending = false;
    }

  }
}
