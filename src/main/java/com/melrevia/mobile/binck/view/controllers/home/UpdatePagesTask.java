/*
 * Posted to the UI thread by processDocument when the pager has no pages. It sizes the indicator
 * bar to homeIndices, creates one TabletHomeDetailController per index element, adds each to the
 * adapter, and notifies the adapter. Finally it selects page 0 so the first page's detail starts
 * loading. It relies on homeIndices being set and non-empty, which processDocument checks before
 * posting.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import com.melrevia.mobile.binck.view.controllers.home.detail.TabletHomeDetailController;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.components.MBContentPagerAdapter;

final class UpdatePagesTask extends MBThread {
	UpdatePagesTask(final HomeController2 controller, final MBPage view, final MBContentPagerAdapter adapter)
	{
		super(view);
		this.controller = controller;
		this.adapter = adapter;
	}

	final HomeController2 controller;
	final MBContentPagerAdapter adapter;

	@Override
	public final void runMethod()
	{
		// The count and the loop below both use homeIndices.size(), so indicators and pages match
		// one to one.
		controller.pageIndicatorBar.setIndicatorCount(controller.homeIndices.size());
		controller.pageIndicatorBar.setActiveIndicator(controller.viewPager.getCurrentItem());

		final int size = controller.homeIndices.size();
		for(int i = 0; i < size; i++)
		{
			final MBElement indexElm = (MBElement) controller.homeIndices.get(i);
			final TabletHomeDetailController contentController = new TabletHomeDetailController(controller, indexElm);

			adapter.addController(contentController);
		}

			adapter.notifyDataSetChanged();
			// Selecting page 0 explicitly marks its indicator and starts the detail load through
			// LoadDetailTask.
			controller.onPageSelected(0);
	}

}
