package com.melrevia.mobile.binck.view.controllers.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.android.util.ViewUtil;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

public class FundsController extends AutoRefreshController implements DocumentCallback {

	/**
	 * Set on the background refresh thread and cleared after the view update, so a model is
	 * applied to the view at most once.
	 */
	private boolean needsRefresh;
	private ViewGroup container;

	// Hands the page's panel to the controller and updates the view
	private void blockThreadOnTouch()
	{				
		// Only the first panel on the page is used.
		MBPanel aex = (MBPanel) getPage().getFirstChildOfType(MBPanel.class);
		registerPanel(aex);
				
		refreshIfNeeded();
	}		
	
	@Override
	protected final void refreshDataInBackground() {
		super.refreshDataInBackground();
		MBDocument model = getPage().getDocument().reload();
		// updateDocument's result decides whether updateViewsInBackground rebuilds the panel.
		needsRefresh = updateDocument(model);
	}

	@Override
	protected final void updateViewsInBackground() {
		super.updateViewsInBackground();

		if (needsRefresh) 
		{			 
			blockThreadOnTouch();
			// Cleared after updating so later view passes skip the rebuild until a new model
			// arrives.
			needsRefresh = false;			
		}
	}

	/**
	 * The view is built once and reused afterwards; the first time it is
	 * wrapped together with the source label.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View result;
		
		// A cached container is reused instead of rebuilding the panel and label wrapper.
		if (this.container != null) {
			result = ViewUtil.prepareForReuse(this.container);
		} else {
			ViewGroup scrollview = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPageView(getPage(), getPage().getViewState());
			
			setupView(scrollview);		
			MBViewBuilderFactory builders = MBViewBuilderFactory.getInstance();
			builders.getStyleHandler().styleContainer(scrollview);

			// Binds the panel before wrapping, so the first view already shows current data.
			blockThreadOnTouch();

			String label = MBLocalizationService.getInstance().getText("SourceMorningstar");
			MBViewBuilderFactory.getInstance().getStyleHandler();
			result = ViewStyles.wrapWithLabel(label, scrollview);
			// Caches the wrapper; the result of wrapWithLabel is assumed to be a ViewGroup.
			this.container = (ViewGroup) result;
		}

		return result;
	}

	/**
	 * Passes the request's model and document to the page, lets the base
	 * controller handle the request and returns whether the model reports a
	 * change.
	 */
	@Override
	public final boolean handleUpdate(RefreshRequest request) {
		DocumentDelta model = request.getModel();
		// Model and document are set on the page before super.handleUpdate runs, so the base
		// handling sees the new data.
		getPage().setDelta(model);

		getPage().setDocument(request.getDocument());

		super.handleUpdate(request);
		boolean result;

		// True means the model changed and the page's view was built again; false means no
		// change.
		if (model.hasChanges()) {
			getPage().rebuildView();
			result = true;
		} else {
			result = false;
		}

		return result;
	}
}
