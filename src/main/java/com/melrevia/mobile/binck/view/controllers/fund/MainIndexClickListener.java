package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

/**
 * 
 * Handles clicks on the fullscreen button of the main index.
 * 
 */
final class MainIndexClickListener implements View.OnClickListener 
{
	final MainIndexController owner;

	MainIndexClickListener(MainIndexController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The outcome name must match one defined for the page, or the click leads nowhere.
		owner.getPage().handleOutcome("OUTCOME-page_mainindex_cis_fullScreen");
	}
}
