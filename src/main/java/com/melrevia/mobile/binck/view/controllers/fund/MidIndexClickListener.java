/*
 * Turns a click into the midindex fullscreen outcome, which it hands to the owning controller's
 * page.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.view.View;

final class MidIndexClickListener implements View.OnClickListener 
{

	final MidIndexController owner;
	
	MidIndexClickListener(MidIndexController owner) 
    {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		owner.getPage().handleOutcome("OUTCOME-page_midindex_cis_fullScreen");
	}

}
