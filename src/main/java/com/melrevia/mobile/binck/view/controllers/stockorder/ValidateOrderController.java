/*
 * Builds the order validation screen in code. A RelativeLayout root holds a bottom bar with agree
 * and disagree buttons and, above it, the page content that PageViewBuilder renders from the
 * page's view state. The button listeners turn clicks into page outcomes, so the screen keeps no
 * order state of its own. The bar and the content both take the style handler's background.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.PageViewBuilder;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

public class ValidateOrderController extends DefaultRefreshController {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The style handler is cast to ViewStyles, so any other handler type throws
		// ClassCastException here.
		ViewStyles styles = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();
		PageViewBuilder elementRenderer = new PageViewBuilder();
		
		Context context = MBApplicationController.getInstance().getBaseContext();
		
		// Create main layout
		rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.FILL_PARENT));
		
		// Create AgreeDisagree layout
		LinearLayout agreeDisagreeLayout = new LinearLayout(context);
		// A generated id is needed because the content layout is placed with an ABOVE rule that
		// refers to this bar by its id.
		agreeDisagreeLayout.setId(ViewIdGenerator.next());
		RelativeLayout.LayoutParams agreeDisagreeLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);
		// Pinning the bar to the bottom and sizing it to its content leaves the rest of the height
		// to the content layout.
		agreeDisagreeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		agreeDisagreeLayout.setLayoutParams(agreeDisagreeLayoutParams);
		agreeDisagreeLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreeDisagreeLayout.setPadding(MBScreenConstants.e, MBScreenConstants.e, MBScreenConstants.e, MBScreenConstants.e);
		styles.styleBackground((View) agreeDisagreeLayout);
		rootLayout.addView(agreeDisagreeLayout);
		
		// Add left button
		LinearLayout agreeLayout = new LinearLayout(context);
		// Each half of the horizontal bar has weight 1.0, so each button gets half of the width.
		agreeLayout.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT, 1.0f));
		agreeLayout.setGravity(Gravity.CENTER);
		// Right padding on the left half and left padding on the right button together make the
		// gap between the two buttons.
		agreeLayout.setPadding(0, 0, MBScreenConstants.PANEL_SIDE_PADDING, 0); // padding between buttons
		agreeDisagreeLayout.addView(agreeLayout);
		
		Button agreeButton = new Button(context);
		agreeButton.setText(MBLocalizationService.getInstance().getText("Agreed"));
		agreeButton.setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT));
		styles.styleButton(agreeButton, "AGREE");
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		agreeLayout.addView(agreeButton);
		
		// Add right button
		LinearLayout disagreeLayout = new LinearLayout(context);
		disagreeLayout.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT, 1.0f));
		disagreeLayout.setGravity(Gravity.CENTER);
		agreeDisagreeLayout.addView(disagreeLayout);
		
		Button disagreeButton = new Button(context);
		disagreeButton.setText(MBLocalizationService.getInstance().getText("NotAgreed"));
		disagreeButton.setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT));
		disagreeButton.setGravity(Gravity.CENTER);
		disagreeButton.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, 0, 0); 
		styles.styleButton(disagreeButton, "DISAGREE");
		disagreeButton.setOnClickListener(new DisagreeClickListener(this));
		disagreeLayout.addView(disagreeButton);
		
		// Add content layout
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.FILL_PARENT);
		contentLayoutParams.addRule(RelativeLayout.ABOVE, agreeDisagreeLayout.getId());
		// The result of buildPageView is cast to LinearLayout, so the page view must be built as
		// one; the ABOVE rule keeps it from running under the button bar even though it fills the
		// parent.
		contentLayout = (LinearLayout) elementRenderer.buildPageView(getPage(),getPage().getViewState());
		contentLayout.setLayoutParams(contentLayoutParams);
		styles.styleBackground((View) contentLayout);
		rootLayout.addView(contentLayout);
		
		return rootLayout;
	}

	/**
	 * Reassigned on every onCreateView call, so these fields refer to the most recently built
	 * views.
	 */
	private RelativeLayout rootLayout;	
	private LinearLayout contentLayout;
}
