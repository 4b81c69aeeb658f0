/*
 * Reuses the news detail loading but returns the tab detail outcome when called from a news
 * headers response document, and the page detail outcome from any other document.
 */
package com.melrevia.mobile.binck.news;

import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;

public class NewsDetailTabAction extends NewsDetailAction
{
	@Override
	public final MBOutcome perform(MBDocument ui, String uiInstancePath)
	{
		return loadNewsDetail(ui, uiInstancePath, ui.getName().equals("EXT-NieuwsHeadersGetResponse") ? "OUTCOME-tab_news_detail" : "OUTCOME-page_news_detail");
	}
}
