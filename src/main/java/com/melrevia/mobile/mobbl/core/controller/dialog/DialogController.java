package com.melrevia.mobile.mobbl.core.controller.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.view.MBPage;

/**
 * The controller of a page that shows as a dialog over the screen: its content, made by
 * getContentView, in the view that buildDialogView puts around it. Documents it loads come back
 * through onDocumentLoaded, their errors through onError.
 */
public abstract class DialogController extends DialogFragment implements DocumentCallback
{
  private MBPage page;
  FrameLayout    contentContainer;
  ViewGroup      rootView;

  /**
   * Shows the controller's dialog for the page.
   */
  public final void show(MBPage page, FragmentActivity activity)
  {
    // Set before show, because onCreateDialog runs later and getPageDefinition reads the page.
    this.page = page;
    // The page name is the fragment tag, so the shown dialog can be found by it in the fragment
    // manager.
    show(activity.getSupportFragmentManager(), page.getPageName());
  }

  public MBPage getPage()
  {
    return page;
  }

  public MBPageDefinition getPageDefinition()
  {
    return page.getDefinition();
  }

  /**
   * Prepares the content; called once, before the dialog is made.
   */
  public void initialize(Bundle bundle)
  {
  }

  /**
   * The content of the dialog.
   */
  protected abstract ViewGroup getContentView(LayoutInflater inflater);

  /**
   * The content of the dialog as it is now.
   */
  public View getContentView()
  {
    return contentContainer;
  }

  public FrameLayout getContentContainer()
  {
    return contentContainer;
  }

  /**
   * Builds the content again.
   */
  public ViewGroup buildView(LayoutInflater inflater)
  {
    return getContentView(inflater);
  }

  /**
   * The view of the dialog around its content; the content itself by default.
   */
  public View buildDialogView(View contentView, AlertDialog outerDialog)
  {
    return contentView;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Runs first, so that getContentView can use what initialize prepared.
    initialize(savedInstanceState);
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    // The content gets a container of its own, so buildDialogView can wrap it and getContentView
    // returns that same container.
    contentContainer = new FrameLayout(getActivity());
    rootView = buildView(LayoutInflater.from(getActivity()));
    contentContainer.addView(rootView);
    // What buildDialogView returns becomes the dialog's whole view; returning something that does
    // not hold the container hides the content.
    dialog.setView(buildDialogView(contentContainer, dialog));
    dialog.setOnKeyListener(new BackKeyListener(this));
    return dialog;
  }

  /**
   * The back key closes the dialog.
   */
  public boolean handleBackKey()
  {
    // Returns true so the key is taken here and not passed on.
    dismiss();
    return true;
  }

  /**
   * Whether the controller adapted itself to the new configuration.
   */
  public boolean handleConfigurationChange(Configuration newConfig)
  {
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The result is not used; the dialog is kept as it is either way.
    handleConfigurationChange(newConfig);
  }

  public void onDocumentLoaded(MBDocument document)
  {
  }

  public void onError(Exception error)
  {
    // No view is passed along with the error; override onError to show it in the dialog.
    MBApplicationController.getInstance().handleException(error, null);
  }

  @Override
  public void onDocumentRetrieved(MBDocument document)
  {
    onDocumentLoaded(document);
  }

  @Override
  public void onDocumentError(Exception exception)
  {
    onError(exception);
  }
}
