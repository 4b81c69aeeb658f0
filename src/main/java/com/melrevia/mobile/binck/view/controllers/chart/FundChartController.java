/*
 * Dialog controller that shows a fund's price chart with a bottom bar for choosing the period.
 * initialize reads the fund id and name from the page's fund detail document and builds the layout
 * with the intraday quote already drawn. Picking a segment makes PeriodSelectionListener request
 * chart data; the result comes back here through onDocumentLoaded or onError. The period and
 * previousPeriod fields are shared with that listener so a failed load can roll the selection
 * back. Configuration changes are handed to ConfigurationUpdateTask on the UI thread.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.view.components.GraphView;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.dialog.DialogController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlBar;

import java.util.ArrayList;
import java.util.List;

public class FundChartController extends DialogController implements DocumentCallback {

	/**
	 * Holds the most recent error dialog; onError dismisses it before a new one is built, so at
	 * most one stays open.
	 */
	Dialog				errorDialog		= null;
	/**
	 * Kept as a field so ConfigurationUpdateTask can swap its labels when the orientation changes.
	 */
	MBSegmentedControlBar periodBar			= null;
	
	/**
	 * Static so ChartPeriod's constructor can resolve its labels without a controller instance.
	 */
	final static MBLocalizationService		localizer		= MBLocalizationService.getInstance();
	
	private ViewStyles	uiHelper;
	/**
	 * Period whose chart was shown before the latest selection; onError copies it back into period
	 * when a load fails.
	 */
	ChartPeriod			previousPeriod	= ChartPeriod.IntraDay;
	ChartPeriod			period			= ChartPeriod.IntraDay;
	GraphView			graphView;
	/**
	 * Set in initialize and sent by PeriodSelectionListener as the "fondsid" request parameter.
	 */
	String				fundId;
	private final String fundDetailPath	= "/EXT-SchermenFondsDetailResult[0]/";
	private final String	chartDataPath	= "/EXT-KoersenChartDataGetResult[0]/";
	/**
	 * Created in initialize, so getContentView returns null if it runs before initialize.
	 */
	private LinearLayout contentLayout;


	@Override
	protected final ViewGroup getContentView(LayoutInflater inflater) {
		return contentLayout;
	}

	@Override
	public final void initialize(Bundle bundle) {
		super.initialize(bundle);

		MBDocument fundDetail = getPage().getDocument();
		// Resolves to "/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()" in
		// the page document.
		fundId = fundDetail.getValueForPath(this.fundDetailPath + "Koersenlijst[0]/Fondsid[0]/@text()");

		uiHelper = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();

		Context context = MBApplicationController.getInstance().getBaseContext();

		contentLayout = new LinearLayout(context);
		uiHelper.styleBackground((View) contentLayout);

		RelativeLayout contentView = new RelativeLayout(context);
		contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.addView(contentView);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The period bar sits at the bottom of the relative layout; it needs a generated id so the
		// graph can be placed above it.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout controlBar = new LinearLayout(context);
		controlBar.setLayoutParams(layoutParams);
		controlBar.setId(ViewIdGenerator.next());
		controlBar.setGravity(Gravity.CENTER);
		controlBar.setPadding(0, 0, 0, MBScreenConstants.PADDING);
		contentView.addView(controlBar);

		List<String> segmentsLabel = new ArrayList<String>();

		// One label per enum constant in declaration order, so segment index n is
		// ChartPeriod.values()[n] in PeriodSelectionListener.
		for (ChartPeriod choice : ChartPeriod.values()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				segmentsLabel.add(choice.getPortraitLabel());
			} else {
				segmentsLabel.add(choice.getLabel());
			}
		}

		periodBar = new MBSegmentedControlBar(context, segmentsLabel, "SEGMENTED_CONTROL_TWENTY_PERCENT");
		// Focus starts on IntraDay (ordinal 0) to match the initial values of period and
		// previousPeriod.
		periodBar.setFocusedItem(ChartPeriod.IntraDay.ordinal());
		periodBar.setMBOnSelectedListener(new PeriodSelectionListener(this));
		controlBar.addView(periodBar);

		graphView = new GraphView(context);
		RelativeLayout.LayoutParams graphParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Fills the space above the control bar, which is why the bar's id had to be set first.
		graphParams.addRule(RelativeLayout.ABOVE, controlBar.getId());
		graphView.setLayoutParams(graphParams);

		MBHeader header = graphView.getHeader();
		// The graph header always gets the modal page header background
		if ("HEADER_LANDSCAPE_GRAPH".equals("HEADER_LANDSCAPE_GRAPH")) {
			header.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("page-header-background-modal"));
		} else {
			uiHelper.styleHeader(header);
		}
		TextView titleView = header.getTitleView(); 
		uiHelper.styleHeaderTitle(titleView);
		graphView.getHeader().setTitleText((String) fundDetail.getValueForPath(fundDetailPath + "Koersenlijst[0]/@Fondsnaam"));

		// The first intraday chart is drawn straight from the fund detail document, so no
		// chart-data request is made until the user picks another period.
		graphView.showIntraDayQuote(fundDetail, true, fundDetailPath);

		contentView.addView(graphView);
	}

	@Override
	public final View buildDialogView(final View contentView, final AlertDialog outerDialog) {
		FragmentActivity activity = getActivity();
		RelativeLayout dialogContent = new RelativeLayout(activity);

		uiHelper.styleDialogContent(dialogContent);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		Button closeButton = new Button(activity);
		closeButton.setLayoutParams(params);
		closeButton.setText(MBLocalizationService.getInstance().getText("Close"));
		closeButton.setId(ViewIdGenerator.next());
		uiHelper.styleButton(closeButton, "CLOSE_GRAPH");
		closeButton.setOnClickListener(new CloseButtonListener(this, outerDialog));
		dialogContent.addView(closeButton);

		LayoutParams contentParams = contentView.getLayoutParams();
		int contentWidth = contentParams != null ? contentParams.width : LayoutParams.MATCH_PARENT;
		int contentHeight = contentParams != null ? contentParams.height : LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams dialogContentParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
		dialogContentParams.addRule(RelativeLayout.ABOVE, closeButton.getId());

		contentView.setLayoutParams(dialogContentParams);
		dialogContent.addView(contentView);

		return dialogContent;
	}

	@Override
	public final void onError(Exception error) {
		// Rolls back the period set by PeriodSelectionListener so later loads draw with the last
		// period that worked.
		period = previousPeriod;

		// Only MBException errors produce a dialog; any other error just restores the period.
		if (error instanceof MBException) {
			MBException exception = (MBException) error;
			if (exception instanceof MBException) {
				if (errorDialog != null)
					errorDialog.dismiss();

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(MBLocalizationService.getInstance().getText(exception.getMessage()))
						.setTitle(MBLocalizationService.getInstance().getText(exception.getTitle()))
						.setCancelable(true)
						.setNeutralButton("Ok", new DialogCancelListener(this));

				// Creation and showing are posted to the activity's UI thread, where
				// ShowErrorDialogTask also records the dialog in errorDialog.
				getActivity().runOnUiThread(new ShowErrorDialogTask(this, builder));
			}
		}
	}

	@Override
	public final void onDocumentLoaded(MBDocument document) {
		// Draws with the period that PeriodSelectionListener stored before starting the request.
		graphView.showQuote(document, false, period, chartDataPath);
	}

	@Override
	public final boolean handleConfigurationChange(Configuration newConfig) {
		// The label update is posted to the UI thread and runs separately from the superclass
		// handling, whose result is returned.
		getActivity().runOnUiThread(new ConfigurationUpdateTask(this, newConfig));
		return super.handleConfigurationChange(newConfig);
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

}
