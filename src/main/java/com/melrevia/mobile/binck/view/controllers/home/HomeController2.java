/*
 * Drives the home screen: a header, a ViewPager of TabletHomeDetailController pages with an
 * indicator bar, and a banner area below. createView builds the layout, starts RefreshHomeTask to
 * load the portfolio document and then fill the banner, and requests the user-settings document.
 * That document, or on failure the stored copy, goes through processDocument, which builds the
 * pages once via UpdatePagesTask and afterwards only reloads the current page. Each auto-refresh
 * cycle fetches data in refreshDataInBackground and redraws in updateViewsInBackground, both
 * choosing their work from the refresh count. The package's helper tasks read viewPager,
 * pageIndicatorBar and homeIndices directly and call back into blockThreadOnTouch.
 */
package com.melrevia.mobile.binck.view.controllers.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.android.util.ScreenUtil;
import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.android.util.ViewUtil;
import com.melrevia.mobile.binck.portfolio.PortfolioAction;
import com.melrevia.mobile.binck.exceptions.BinckTimeoutFault;
import com.melrevia.mobile.binck.search.SearchPageController;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.home.detail.TabletHomeDetailController;
import com.melrevia.mobile.binck.view.styles.LeafDecorator;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBPageFactory;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBDocumentLoadCallback;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBRefreshableService;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;
import com.melrevia.mobile.mobbl.core.services.MBService;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBContentPagerAdapter;
import com.melrevia.mobile.mobbl.core.view.components.MBDrawablePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;

import java.util.List;

public class HomeController2 extends AutoRefreshController implements ViewPager.OnPageChangeListener {
	/**
	 * Logged-out banners, one per orientation, built lazily by blockThreadOnTouch and kept for
	 * reuse. A banner that is not currently shown stays cached here and is detached before it is
	 * shown again.
	 */
	private View                         portraitBanner;
	private View                         landscapeBanner;
	private LinearLayout                 pagerContainer;
	/**
	 * Package-visible together with pageIndicatorBar so UpdatePagesTask can size the indicator bar
	 * and read the current item. Both are created in createView and are null before it runs.
	 */
	ViewPager                            viewPager;
	MBDrawablePageIndicatorBar           pageIndicatorBar;
	/**
	 * Holds exactly one banner at a time. blockThreadOnTouch clears it before adding, so it must
	 * already exist, that is, createView has to have run.
	 */
	private RelativeLayout               bannerContainer;
	/**
	 * Raw list of MBElement index entries from the settings document. processDocument assigns it
	 * before posting UpdatePagesTask, which casts each entry and builds one page per element.
	 */
	List                                 homeIndices;

	/**
	 * Portfolio document filled by loadDocument only while logged in. While it is null,
	 * blockThreadOnTouch shows a promotional banner instead of the portfolio panel.
	 */
	private MBDocument                   homeDocument;

	/**
	 * Picks the banner for the current state and swaps it into bannerContainer. A logged-in
	 * session with a loaded homeDocument gets a portfolio detail panel built fresh on each call.
	 * Otherwise portrait gets the cached portrait banner, and any other orientation gets the
	 * landscape one. It changes views, so the callers here reach it through runOnUiThread tasks or
	 * UI callbacks.
	 */
	final void blockThreadOnTouch()
	{
		View bannerview = null;
		// Both checks are needed: right after login homeDocument may still be null until the next
		// loadDocument, and in that case the promotional banners are shown.
		if(MBSession.getInstance().isLoggedIn() && homeDocument != null)
		{
			final MBPageDefinition aPageDef = MBMetadataService.getInstance().getPageDefinition("PAGE-tab_home_portfolio_detail");
			final MBPage aPageView = MBPageFactory.getInstance().createPage(aPageDef, homeDocument, null, null);
			aPageView.setController(MBApplicationController.getInstance());

			MBPanel viewOfDef = (MBPanel) aPageView.findViewOfType(MBPanel.class, "detail");
			// The "detail" panel of the portfolio detail page definition is rendered against
			// homeDocument and wrapped in the "leaf-padded" decoration. The wrapper, not the bare
			// panel, becomes the banner.
			final ViewGroup wrapWithLeaf = LeafDecorator.wrapWithLeaf(MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(viewOfDef), "leaf-padded");
			bannerview = wrapWithLeaf;
			wrapWithLeaf.setPadding(0, MBScreenConstants.TOP_PADDING, 0, MBScreenConstants.BOTTOM_PADDING);
		} 
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// The portrait banner is built only on the first portrait call and reused afterwards.
			if(portraitBanner == null)
			{
				final Context context = MBApplicationController.getInstance().getBaseContext();
				final MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();

				final RelativeLayout portraitLayout = new RelativeLayout(context);
				portraitLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				portraitLayout.setPadding(0, MBScreenConstants.TOP_PADDING, 0, 0);

				final ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				imageView.setImageDrawable(MBResourceService.getInstance().getDrawable("portfolio-background-portrait"));

				portraitLayout.addView(imageView);

				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				final LinearLayout configurationContainer = new LinearLayout(context);
				configurationContainer.setLayoutParams(layoutParams);
				configurationContainer.setOrientation(LinearLayout.VERTICAL);

				portraitLayout.addView(configurationContainer);

				final TextView topText = new TextView(context);
				topText.setText(MBLocalizationService.getInstance().getText("Haal meer uit deze app."));
				topText.setGravity(Gravity.CENTER);
				styler.styleLabel(topText,"HOME_APP_PORTRAIT");
				configurationContainer.addView(topText);

				final LinearLayout buttons = new LinearLayout(context);
				buttons.setPadding(MBScreenConstants.BUTTON_PADDING, 0, MBScreenConstants.BUTTON_PADDING, MBScreenConstants.BUTTON_PADDING);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				configurationContainer.addView(buttons);

				final Button loginButton = new Button(context);
				loginButton.setText(MBLocalizationService.getInstance().getText("ActionBarLoginButton"));
				loginButton.setOnClickListener(new PortraitLoginClickListener(this));
				styler.styleButton(loginButton,"HOME_LOGIN");
				buttons.addView(loginButton);

				// When the country check is IT, the portrait banner shows a label in place of the
				// request-form button. Every other country gets a separator label plus a button
				// that leads to the request form.
				if(TextUtil.isCountry("IT"))
				{
					final TextView homeCreameText = new TextView(context);
					styler.styleLabel(homeCreameText,"HOME_OR");
					homeCreameText.setText(MBLocalizationService.getInstance().getText("HomePortfolioRightButtonLabel"));
					buttons.addView(homeCreameText);
				}
				else
				{
					final TextView or = new TextView(context);
					or.setText(MBLocalizationService.getInstance().getText("of"));
					styler.styleLabel(or,"HOME_OR");
					buttons.addView(or);

					final Button requestFormButton = new Button(context);
					requestFormButton.setText(MBLocalizationService.getInstance().getText("HomePortfolioRightButtonLabel"));
					requestFormButton.setOnClickListener(new PortraitRequestFormClickListener(this));
					styler.styleButton(requestFormButton,"HOME_OPENACCOUNT");
					buttons.addView(requestFormButton);
				}

				portraitBanner = portraitLayout;
			}
			else
			{
				// A cached banner may still belong to an earlier container, for example one from a
				// previous createView. Android refuses to add a view that already has a parent, so
				// it is detached first.
				ViewUtil.detachFromParent(portraitBanner);
			}
			bannerview = portraitBanner;
		} else
		{
			// Reached for every orientation other than portrait, including undefined, so landscape
			// layout is the fallback.
			if(landscapeBanner == null)
			{
				final Context context = MBApplicationController.getInstance().getBaseContext();
				final MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();

				final RelativeLayout landscapeLayout = new RelativeLayout(context);
				landscapeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				landscapeLayout.setPadding(0, MBScreenConstants.TOP_PADDING, 0, 0);

				final ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				imageView.setImageDrawable(MBResourceService.getInstance().getDrawable("portfolio-background"));

				landscapeLayout.addView(imageView);

				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_BASELINE);

				final LinearLayout configurationContainer = new LinearLayout(context);
				configurationContainer.setLayoutParams(layoutParams);
				configurationContainer.setOrientation(LinearLayout.HORIZONTAL);

				landscapeLayout.addView(configurationContainer);

				final TextView topText = new TextView(context);
				topText.setText(MBLocalizationService.getInstance().getText("Haal meer uit deze app."));
				styler.styleLabel(topText,"HOME_APP");
				configurationContainer.addView(topText);

				final Button loginButton = new Button(context);
				loginButton.setText(MBLocalizationService.getInstance().getText("ActionBarLoginButton"));
				loginButton.setOnClickListener(new LoginClickListener(this));
				styler.styleButton(loginButton,"HOME_LOGIN");
				configurationContainer.addView(loginButton);

				// Same country split as in the portrait banner. Only non-IT builds wire
				// RequestFormClickListener.
				if(TextUtil.isCountry("IT"))
				{
					final TextView homeCreameText = new TextView(context);
					styler.styleLabel(homeCreameText,"HOME_OR");
					homeCreameText.setText(MBLocalizationService.getInstance().getText("HomePortfolioRightButtonLabel"));
					configurationContainer.addView(homeCreameText);
				}
				else
				{
					final TextView or = new TextView(context);
					or.setText(MBLocalizationService.getInstance().getText("or"));
					styler.styleLabel(or,"HOME_OR");
					configurationContainer.addView(or);

					final Button requestFormButton = new Button(context);
					requestFormButton.setText(MBLocalizationService.getInstance().getText("HomePortfolioRightButtonLabel"));
					requestFormButton.setOnClickListener(new RequestFormClickListener(this));
					styler.styleButton(requestFormButton,"HOME_OPENACCOUNT");
					configurationContainer.addView(requestFormButton);
				}

				landscapeBanner = landscapeLayout;
			}
			else
			{
				// Detached for the same reason as the cached portrait banner.
				ViewUtil.detachFromParent(landscapeBanner);
			}
			bannerview = landscapeBanner;
		}

		// Clearing first keeps exactly one banner in the container, even when the same cached view
		// comes back.
		bannerContainer.removeAllViews();
		bannerContainer.addView(bannerview);
	}

	/**
	 * Shows an indeterminate indicator and starts LoadDetailTask in the background. The task then
	 * owns the indicator and dismisses it in its finally block once chart loading ends.
	 */
	private void loadDetailAsync(final TabletHomeDetailController detailController, final boolean animated)
	{
		final MBProgressIndicator progress = MBProgressIndicator.show(MBIndicatorType.indeterminate);
		new LoadDetailTask(this, getPage(), detailController, true, progress).start();
	}

	/**
	 * Edits the pager's existing layout params in place. The result depends on login state and
	 * orientation, so onResume and onConfigurationChanged call this again after createView set the
	 * first height.
	 */
	private void updatePagerHeight()
	{
		viewPager.getLayoutParams().height = computePagerHeight();
	}

	/**
	 * Logged-in users and landscape orientation get a pager of 55 percent of the screen's height,
	 * while logged-out portrait gets 48 percent.
	 */
	private int computePagerHeight()
	{
		if(MBSession.getInstance().isLoggedIn() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
		{
			return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 55.0F);
		}
		return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 48.0F);
	}

	/**
	 * Returns the page controller at the pager's current item, or null while the adapter is empty.
	 * navigate uses the result without a null check, so it needs at least one page.
	 */
	private TabletHomeDetailController currentDetailController()
	{
		final MBContentPagerAdapter pagerAdapter = (MBContentPagerAdapter) viewPager.getAdapter();
		final int currentItem = viewPager.getCurrentItem();
		// Pages exist only after UpdatePagesTask has run, so before that every caller gets null.
		if(pagerAdapter.getCount() > 0)
		{
			return (TabletHomeDetailController) pagerAdapter.getController(currentItem);
		}
		return null;
	}

	/**
	 * Runs PortfolioAction synchronously, so it is called from background paths: RefreshHomeTask
	 * and refreshDataInBackground. When logged out, homeDocument keeps its previous value.
	 */
	final void loadDocument()
	{
		if(MBSession.getInstance().isLoggedIn())
		{
			homeDocument = new PortfolioAction().perform(null, null).getDocument();
		}
	}

	/**
	 * Static so ControllerRefreshRunnable can call it without a controller. true forces
	 * reloadLayout, false calls reloadLayoutIfDue. LoadDetailTask's animated flag arrives here as
	 * forceReload.
	 */
	static void applyDetailState(final TabletHomeDetailController controller, final boolean forceReload)
	{
		if(forceReload)
		{
			controller.reloadLayout();
		}
		else
		{
			controller.reloadLayoutIfDue();
		}
	}

	/**
	 * Has two modes depending on whether the pager has pages. With pages, the document is not read
	 * and only the current page reloads asynchronously. Without pages, the home index list is read
	 * from the document and the pages are built on the UI thread.
	 */
	private void processDocument(final MBDocument document)
	{
		// A later settings document therefore never adds or removes pages; the pages are built
		// only once.
		if(viewPager.getAdapter().getCount() > 0)
		{
			loadDetailAsync(currentDetailController(), true);
		}
		else
		{
			final MBContentPagerAdapter pagerAdapter = (MBContentPagerAdapter) viewPager.getAdapter();

			homeIndices = document.getValueForPath("/EXT-GebruikersInstellingenGetResult[0]/Homeindices[0]/EXTGebruikersInstellingenGetReplyHomeindicesHomeindex");
			// An empty or missing list leaves the pager empty. currentDetailController then keeps
			// returning null, and the refresh methods skip their page work.
			if(CollectionUtil.isNotEmpty(homeIndices))
			{
				final Activity activity = getActivity();
				// With no attached activity there is nowhere to post the task, and the pages are
				// not built on this call.
				if(activity != null)
				{
					activity.runOnUiThread(new UpdatePagesTask(this, getPage(), pagerAdapter));
				}
			}
		}
	}

	/**
	 * Does nothing beyond the inherited refresh while no page exists.
	 */
	@Override
	protected final void refreshDataInBackground()
	{
		super.refreshDataInBackground();
		// The count is tested in a fixed order, and the first matching test wins. For example, 0
		// loads animated chart data (plus the document if logged in), and 44 hits the 22 test: a
		// logged-in session loads the document and stock data, a logged-out one does nothing. 40
		// fails the 22 test and passes the 20 test (animated chart), 8 reaches the 4 test (chart
		// without animation), and 7 falls through.
		final TabletHomeDetailController detailController = currentDetailController();
		if(detailController != null)
		{
			final boolean isLoggedIn = MBSession.getInstance().isLoggedIn();
			// The refresh count decides which data is reloaded in this cycle
			if(getRefreshCount() == 0l)
			{
				detailController.loadChartData(true);
				if(isLoggedIn)
				{
					loadDocument();
				}
			} else if(getRefreshCount() % 22 == 0)
			{
				if(isLoggedIn)
				{
					loadDocument();
					detailController.loadStockData();
				}
			} else if(getRefreshCount() % 20 == 0)
			{
				detailController.loadChartData(true);
			} else if(getRefreshCount() % 4 == 0)
			{
				detailController.loadChartData(false);
			} else if(getRefreshCount() % 1 == 0)
			{
				// A remainder modulo 1 is always 0, so every count not caught above lands here and
				// loads stock data.
				detailController.loadStockData();
			}
		}
	}

	/**
	 * Runs only when the parent controller exists, and that parent must be a SearchPageController
	 * for the cast to succeed. It tests the count in the same order as refreshDataInBackground.
	 */
	@Override
	protected final void updateViewsInBackground()
	{
		final SearchPageController searchController = (SearchPageController) getParentController();
		if(searchController != null)
		{
			super.updateViewsInBackground();

			final TabletHomeDetailController controller = currentDetailController();
			if(controller != null)
			{
				final boolean isLoggedIn = MBSession.getInstance().isLoggedIn();
				// A logged-out session takes this branch on every cycle: a forced page reload, a
				// banner rebuild and the delayed-quotes notice. A logged-in session takes it only
				// at count 0.
				if((isLoggedIn && getRefreshCount() == 0) || !isLoggedIn)
				{
					applyDetailState(controller, true);
					blockThreadOnTouch();
					searchController.showDelayedQuotesNotice();
				} else if(isLoggedIn)
				{
					if(getRefreshCount() % 22 == 0)
					{
						blockThreadOnTouch();
						controller.refreshLabels();
					}
					else if(getRefreshCount() % 20 == 0)
					{
						// This code is reached only when logged in, so unless the session changes
						// in between, !isLoggedIn() is false here. The call then goes to
						// reloadLayoutIfDue, as with the 4 test below.
						applyDetailState(controller, !MBSession.getInstance().isLoggedIn());
					}
					else if(getRefreshCount() % 4 == 0)
					{
						applyDetailState(controller, MBSession.getInstance().isLoggedIn() ? false : true);
					}
					else if(getRefreshCount() % 1 == 0)
					{
						controller.refreshLabels();
					}
				}
			}
		}
	}

	/**
	 * For each refreshable service that reports it is not up to date, refreshNow is called.
	 * Logged-out sessions then get a banner rebuild posted to the UI thread, because orientation
	 * may have changed while paused.
	 */
	@Override
	public final void onResume()
	{
		if(hasServices())
		{
			final List<MBService> serviceList = getServices();
			for(final MBService aService : serviceList)
			{
				if(aService instanceof MBRefreshableService)
				{
					if(!((MBRefreshableService) aService).isUpToDate())
					{
						refreshNow();
					}
				}
			}
		}
		if(!MBSession.getInstance().isLoggedIn())
		{
			getActivity().runOnUiThread(new BannerRefreshTask(this, getPage()));
		}
		// The pager height is recomputed before the inherited resume because login state may have
		// changed since createView.
		updatePagerHeight();
		super.onResume();
	}

	@Override
	protected final long getRefreshInterval()
	{
		// 15 * 1000 = 15000, the interval handed to AutoRefreshController, which schedules the
		// refresh cycles above.
		return 15 * 1000;
	}

	/**
	 * Builds the view tree top to bottom: header, a container holding the pager and indicator bar,
	 * then the banner container. It also starts the two loads that fill the screen. The adapter
	 * starts empty, and pages appear only after the settings document is processed.
	 */
	@Override
	public final ViewGroup createView(final LayoutInflater inflater)
	{
		// Called before anything else, at the start of view creation.
		markDataChanged(true);
		final MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();
		final Context context = MBApplicationController.getInstance().getBaseContext();

		final LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		styler.styleBackground((View) linearLayout);

		final MBHeader header = new MBHeader(context);
		header.setTitleText("Home");
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(header);
		styler.styleHeader(header);

		styler.styleHeaderTitle(header.getTitleView());

		pagerContainer = new LinearLayout(context);
		// The generated id is what the BELOW rule on the banner container's params refers to.
		pagerContainer.setId(ViewIdGenerator.next());
		pagerContainer.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder"));
		pagerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pagerContainer.setOrientation(LinearLayout.VERTICAL);

		pageIndicatorBar = new MBDrawablePageIndicatorBar(context);
		pageIndicatorBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		styler.stylePageIndicatorBar(pageIndicatorBar);

		final MBContentPagerAdapter lContentPagerAdapter = new MBContentPagerAdapter();

		viewPager = new ViewPager(context);
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, computePagerHeight()));

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(lContentPagerAdapter);

		pagerContainer.addView(viewPager);
		pagerContainer.addView(pageIndicatorBar);

		linearLayout.addView(pagerContainer);

		final int id = pagerContainer.getId();

		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, id);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		bannerContainer = new RelativeLayout(MBApplicationController.getInstance().getBaseContext());
		bannerContainer.setLayoutParams(layoutParams);

		// Started only after bannerContainer exists, because RefreshHomeTask ends by calling
		// blockThreadOnTouch, which clears and fills that container.
		new RefreshHomeTask(this, getPage()).start();

		bannerContainer = bannerContainer;
		linearLayout.addView(bannerContainer);

		final MBProgressIndicator progressDialog = MBProgressIndicator.show(MBIndicatorType.indeterminate);
		final MBDocument operationDocument = Operation.gebruikersInstellingenGet.createRequest();
		// The callback receives this controller and the indicator. The settings document is then
		// handled in this class's onDocumentRetrieved and onDocumentError overrides.
		MBDataManagerService.getInstance().loadDocumentAsync("EXT-GebruikersInstellingenGetResponse", operationDocument, new MBDocumentLoadCallback(this, progressDialog));

		return linearLayout;
	}

	@Override
	public final void onPageScrolled(final int arg0, final float arg1, final int arg2)
	{
		// Do nothing
	}

	@Override
	public final void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
	}

	/**
	 * Timeout faults first stop auto-refresh, show the delayed-quotes notice and request an
	 * immediate refresh. Anything thrown during that step is only logged. Every exception, timeout
	 * or not, then goes to the inherited handler on the UI thread, which needs an attached
	 * activity.
	 */
	@Override
	public final void handleError(final Exception exception)
	{
		if(exception instanceof BinckTimeoutFault)
		{
			try {
				stopAutorefreshing();
				final SearchPageController searchController = (SearchPageController) getParentController();
				if(searchController != null)
				{
					searchController.showDelayedQuotesNotice();
				}
				refreshNow();
			} catch (Exception ex) {
				Log.e("MOBBL", ex.getMessage(), ex);
			}
		}

		getActivity().runOnUiThread(new ErrorRunnable(this, exception));
	}

	/**
	 * Gives ErrorRunnable a route to the inherited handleError, since super cannot be called from
	 * another class.
	 */
	void superHandleError(final Exception exception) {
		super.handleError(exception);
	}

	/**
	 * Whether the home pages show news headers, as the property "newsEnabled" says.
	 */
	public static boolean isNewsEnabled()
	{
		return MBProperties.getInstance().getBooleanValue("newsEnabled");
	}

	/**
	 * Shortcut for an outcome with no index path.
	 */
	final public void navigate(final String page)
	{
		navigate(page, null);
	}

	final public void navigate(final String page, final String indexId)
	{
		// The page's document becomes the current page's quotes document before the outcome is
		// handled, so the target page works on it. This throws when no page exists yet.
		getPage().setDocument(currentDetailController().getQuotesDocument());
		if(indexId == null)
		{
			getPage().handleOutcome(page);
		}
		else
		{
			getPage().handleOutcomeWithPath(page, indexId);
		}
	}

	/**
	 * Also called directly by UpdatePagesTask with 0 once the pages are added. It moves the
	 * indicator, then starts the page's detail load. This method's own indicator is dismissed as
	 * soon as the task has started, and LoadDetailTask shows and dismisses its own.
	 */
	@Override
	final public void onPageSelected(final int num)
	{
		final MBProgressIndicator progressDialog = MBProgressIndicator.show(MBIndicatorType.indeterminate);
		try {
			pageIndicatorBar.setActiveIndicator(num);
			loadDetailAsync(currentDetailController(), true);
		} finally {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int arg0)
	{
		// Leeg
	}

	/**
	 * Switches the settings definition to MBFileDataHandler before storing, so the document is
	 * saved through that handler before the pages are built from it.
	 */
	@Override
	public final void onDocumentRetrieved(final MBDocument document)
	{
		document.getDefinition().setDataHandler("MBFileDataHandler");
		MBDataManagerService.getInstance().storeDocument(document);
		processDocument(document);
	}

	@Override
	public final void onDocumentError(final Exception exception)
	{
		// The definition is set to the same handler that onDocumentRetrieved stores through, so a
		// failed request reads back the copy stored earlier and processes it like a fresh one.
		MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-GebruikersInstellingenGetResponse").setDataHandler("MBFileDataHandler");
		processDocument(MBDataManagerService.getInstance().loadDocument("EXT-GebruikersInstellingenGetResponse"));
	}

	@Override
	public final void onRefreshRequested(final boolean arg0)
	{
		// The flag is ignored; every request triggers an immediate refresh.
		refreshNow();
	}

	@Override
	public final boolean onConfigurationChanged(final Configuration newConfig)
	{
		// Tells the current page about the new orientation, recomputes the pager height and, when
		// logged out, swaps in the banner for the new orientation.
		final TabletHomeDetailController detailController = currentDetailController();
		if(detailController != null)
		{
			detailController.applyOrientation(newConfig);
		}
		updatePagerHeight();
		if(!MBSession.getInstance().isLoggedIn()) {
			blockThreadOnTouch();
		}
		return true;
	}

}
