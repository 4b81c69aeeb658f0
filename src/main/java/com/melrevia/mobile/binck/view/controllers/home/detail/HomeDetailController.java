/*
 * Shows one stock on the home screen as a scrollable Android view: an intraday chart with a quote
 * column beside it, a three-row winners and losers table and, when auto refresh is on, up to three
 * news headlines. loadHomeData and loadStockData fetch response documents through
 * MBDataManagerService, store their parts in fields through the setters and ask the view manager
 * to refresh the page. buildLayout turns those fields into a new view tree, and updateViews
 * rewrites only the four quote texts. The chart is built by createChartView inside
 * ChartViewUpdater, which buildLayout hands to runOnUiThread, so one chart view can outlive a
 * rebuild and move into the new container. Package-private fields are shared with the updater and
 * the click listeners.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldario.aiCharts.ChartView;
import com.soldario.aiCharts.axis.DataPointCollection;
import com.soldario.aiCharts.axis.Series;
import com.soldario.aiCharts.axis.LabelMode;
import com.soldario.aiCharts.axis.ValueType;
import com.soldario.aiCharts.axis.IntervalType;
import com.soldario.aiCharts.d.SeriesType;
import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.android.util.ScreenUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.ScreenDensityHelper;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.binck.view.controllers.home.HomeController;
import com.melrevia.mobile.binck.view.styles.LeafDecorator;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.soldario.aiCharts.axis.Axis;
import com.soldario.aiCharts.axis.ChartArea;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The constructor builds the layout before any data is loaded, so the first chart slot is an empty
 * placeholder until data is loaded and the layout is rebuilt.
 */
public class HomeDetailController extends ScrollView {
    private String title;
    private String graphDateTime;
    private String price;
    private String difference;
    private String percentage;
    /**
     * Numeric forms of the raw difference and percentage strings, parsed with Float.parseFloat;
     * they drive styleChangeLabel for the matching labels and keep their last value when the
     * source string is null.
     */
    private float differenceValue;
    private float percentageValue;
    /**
     * Quote element of the last home response; createChartView reads its Slotkoers for the flat
     * reference line.
     */
    MBElement stockData;

    /**
     * Only the first element of this list is read; when the list is null, createChartView returns
     * an empty view.
     */
    List chartQuotes;
    /**
     * For each list, the first element holds the rows; the panels show at most three rows from
     * each.
     */
    private List winners;
    private List losers;
    private List newsHeaders;
    /**
     * This field survives rebuilds: buildLayout detaches the view from the old container, and
     * ChartViewUpdater either keeps it or replaces it.
     */
    View chartView;
    /**
     * Replaced by a new layout on each buildLayout; ChartViewUpdater adds the chart to whichever
     * container is current.
     */
    LinearLayout chartContainer;
    HomeController homeController = null;

    private TextView dateTimeView;
    private TextView priceView;
    private TextView differenceView;
    private TextView percentageView;

    private final ViewStyles styler;

    /**
     * Read lazily from stockElement by the getters and cached; the setters override the cached
     * values.
     */
    private String stockId;
    private String stockListId;
    /**
     * Response of the last loadHomeData call, exposed through getDocument.
     */
    private MBDocument document;
    private final MBElement stockElement;

    public HomeDetailController(HomeController homeController, MBElement stockElement) {
        super(MBApplicationController.getInstance()
                                  .getBaseContext());
        this.homeController = homeController;
        this.stockElement = stockElement;
        styler = (ViewStyles) MBViewBuilderFactory.getInstance()
                                        .getStyleHandler();
        // buildLayout needs homeController and styler, so it runs last; chartQuotes is still null
        // here.
        buildLayout(true);
    }

    /**
     * Adds one point per quote element, with the parsed Datumtijd as x and Koers as y, and returns
     * the last quote's date. The pattern uses kk, hours 1 to 24. When a date fails to parse, the
     * stack trace is printed and the point gets the previous quote's date, or null for the first
     * quote. A Koers that is not a number throws NumberFormatException out of the method.
     */
    private static Date addChartQuotes(MBElement quotesElement, DataPointCollection series) {
        Date lastDateTime = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");

        List chartQuotesChartquotes = quotesElement.getElementsWithName("ChartDataTypeChartquotesChartquote");
        for (Iterator it = chartQuotesChartquotes.iterator(); it.hasNext();) {
            MBElement quoteElement = (MBElement)it.next();
            String dateTimeString = quoteElement.getValueForAttribute("Datumtijd");
            String priceString = quoteElement.getValueForAttribute("Koers");

            try {
                lastDateTime = df.parse(dateTimeString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            series.addPoint(lastDateTime, new double[] { Double.parseDouble(priceString) });
        }

        return lastDateTime;
    }

    /**
     * Fills one side of a row with a placeholder pair, "---" and then an empty cell, so each side
     * contributes two cells as addWinnerLoserRow does and the row keeps four columns.
     */
    private static void addEmptyRow(MBPanelDefinition winnersLosersRow) {
        MBFieldDefinition emptyWinnerDef = new MBFieldDefinition();
        emptyWinnerDef.setDisplayType("MATRIX-CELL");
        emptyWinnerDef.setText("---");
        winnersLosersRow.addField(emptyWinnerDef);

        MBFieldDefinition emptyLoserDef = new MBFieldDefinition();
        emptyLoserDef.setDisplayType("MATRIX-CELL");
        winnersLosersRow.addField(emptyLoserDef);
    }

    /**
     * Copies the quote texts and the Fondsnaam attribute into the fields through the setters,
     * which format them for the locale. The raw difference and percentage strings go to both the
     * display setter and the numeric setter, so they must be plain numbers that Float.parseFloat
     * accepts. Only the fields change; the views show the new values after refreshView,
     * updateViews or a rebuild.
     */
    private void updateStockFields(MBElement stockElement) {
        String graphDateTime = stockElement.getValueForPath("Tijdstip[0]/@text()");
        setGraphDateTime(graphDateTime);

        String price = stockElement.getValueForPath("Koers[0]/@text()");
        setPrice(price);

        String difference = stockElement.getValueForPath("Koersverschil[0]/@text()");
        setDifference(difference);
        setDifferenceValue(difference);

        String percentage = stockElement.getValueForPath("Koersverschilprocentueel[0]/@text()");
        setPercentage(percentage);
        setPercentageValue(percentage);

        String stockName = stockElement.getValueForAttribute("Fondsnaam");
        setTitle(stockName);
    }

    /**
     * Loser elements are told apart by the "Daler" ending of their definition name. Their
     * percentage gets a leading minus and the loser styles. For example, 2.5 is shown as "-2,5%"
     * (or similar, depending on the locale).
     */
    private static void addWinnerLoserRow(MBElement winnerLoserElement, MBPanelDefinition winnersLosersRow) {
        String deltaName = winnerLoserElement.getDefinition()
                                             .getName();
        boolean isLoser = deltaName.endsWith("Daler");
        String winnerName = winnerLoserElement.getValueForAttribute("Fondsnaamkort");
        String winnerPercentage = winnerLoserElement.getValueForAttribute("Percentage");
        String formattedNumber = StringUtil.formatPercentage(MBLocalizationService.getInstance()
                                                   .getLocale(), winnerPercentage);
        if (isLoser) {
            formattedNumber = "-" + formattedNumber;
        }

        // Each element yields two cells, a left-aligned name and a right-aligned percentage, with
        // the style picked by side.
        MBFieldDefinition winnerNameDef = new MBFieldDefinition();
        winnerNameDef.setDisplayType("MATRIX-CELL");
        winnerNameDef.setAlignment("LEFT");
        winnerNameDef.setLabel(winnerName);
        if (isLoser) {
            winnerNameDef.setStyle("LOSER-TITLE");
        } else {
            winnerNameDef.setStyle("TITLE");
        }
        winnersLosersRow.addField(winnerNameDef);

        MBFieldDefinition winnerPercentageDef = new MBFieldDefinition();
        winnerPercentageDef.setDisplayType("MATRIX-CELL");
        winnerPercentageDef.setAlignment("RIGHT");
        winnerPercentageDef.setLabel(formattedNumber);
        if (isLoser) {
            winnerPercentageDef.setStyle("LOSER");
        } else {
            winnerPercentageDef.setStyle("WINNER");
        }
        winnersLosersRow.addField(winnerPercentageDef);
    }

    // Builds the intraday chart, a text when there are no quotes, or an empty view when there is no chart data
    static View createChartView(HomeDetailController controller) {
        Context context = MBApplicationController.getInstance()
                                                             .getBaseContext();
        View chartView;
        // Quotes count as present only when the first element of chartQuotes has at least one
        // ChartDataTypeChartquotesChartquote child.
        if (controller.chartQuotes != null) {
            MBElement quotesElement = (MBElement)controller.chartQuotes.get(0);
            List quotesList = quotesElement.getElementsWithName("ChartDataTypeChartquotesChartquote");
            if (quotesList != null && quotesList.size() > 0) {
                MBViewBuilderFactory.getInstance()
                        .getStyleHandler();
                // A single chart area holds both series: the quote line and a flat line at the
                // closing price.
                ChartView activeView = new ChartView(context);
                activeView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                ChartArea dataModel1 = new ChartArea();
                activeView.getDataModel()
                          .add(dataModel1);

                Axis xAxis = dataModel1.getXAxis();
                // Pattern k prints the hour of day from 1 to 24, so the label for 9:00 reads 9.
                DateFormat xFormatter = new SimpleDateFormat("k");
                xAxis.setLabelFormat(xFormatter);
                xAxis.setValueType(ValueType.Date);
                xAxis.setLabelMode(LabelMode.RangeLabels);

                Axis yAxis = dataModel1.getYAxis();
                // The y labels use no grouping, up to twenty fraction digits and the locale's
                // decimal separator, so 12.5 prints as 12,5 in a locale that uses a comma.
                DecimalFormat yFormatter = new DecimalFormat("#################.####################", new DecimalFormatSymbols(MBLocalizationService.getInstance()
                                                                                                                                                          .getLocale()));
                yAxis.setLabelFormat(yFormatter);

                ViewStyles.applyAxisColors(xAxis, yAxis);
                ViewStyles.applyGridStyle(xAxis, yAxis);

                Series commonSeries = new Series("GraphSeries", SeriesType.LINE);
                commonSeries.setLineWidth(MBScreenConstants.CHART_LINE_WIDTH);
                ViewStyles.applyDefaultLine(commonSeries);
                // The returned date of the last quote fixes the day that the x range below is
                // built on.
                Date lastDateTime = addChartQuotes(quotesElement, commonSeries.getPoints());

                Calendar dateTimeCalendar = Calendar.getInstance();
                // The five-argument set keeps the last quote's seconds, so a last quote at
                // 15:42:30 gives an x range from 09:00:30 to 18:15:30 on that day.
                dateTimeCalendar.setTime(lastDateTime);

                // Mark positions at which ranges start and stop on horizontal axis.
                dateTimeCalendar.set(dateTimeCalendar.get(Calendar.YEAR), dateTimeCalendar.get(Calendar.MONTH), dateTimeCalendar.get(Calendar.DAY_OF_MONTH), 18, 15);
                Date dateToPaintUntil = dateTimeCalendar.getTime();

                // This runs after dateToPaintUntil has been read, because both dates come from the
                // same calendar.
                dateTimeCalendar.set(dateTimeCalendar.get(Calendar.YEAR), dateTimeCalendar.get(Calendar.MONTH), dateTimeCalendar.get(Calendar.DAY_OF_MONTH), 9, 0);
                Date dateToPaintFrom = dateTimeCalendar.getTime();

                // The Slotkoers value becomes a two-point lastclose series that spans the whole x
                // range.
                String lastClosePrice = controller.stockData.getValueForPath("Slotkoers[0]/@text()");
                Series lastCloseSeries = new Series("lastclose", SeriesType.LINE);
                ViewStyles.applyLastClose(lastCloseSeries);
                lastCloseSeries.getPoints().addPoint(dateToPaintFrom, new double[] { Double.parseDouble(lastClosePrice) });
                lastCloseSeries.getPoints().addPoint(dateToPaintUntil, new double[] { Double.parseDouble(lastClosePrice) });
                ((ChartArea)activeView.getDataModel()
                                                        .get(0)).getXAxis()
                                                                .getScale()
                                                                .setRange(dateToPaintFrom, dateToPaintUntil);
                ((ChartArea)activeView.getDataModel()
                                                        .get(0)).getXAxis()
                                                                .getScale()
                                                                .setStepWithType(Double.valueOf(1d), IntervalType.Hours);

                activeView.getRenderer()
                          .add(commonSeries);
                activeView.getRenderer()
                          .add(lastCloseSeries);
                chartView = activeView;
            } else {
                // When the quotes element has no quotes, a centred, localized NoGraphData message
                // fills the slot instead.
                TextView activeView = new TextView(context);
                chartView = activeView;
                activeView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                activeView.setText(MBLocalizationService.getInstance()
                                              .getText("NoGraphData"));
                activeView.setGravity(Gravity.CENTER);
            }
        } else {
            // With no chart data loaded, as right after construction, the slot gets an empty
            // placeholder view.
            chartView = new View(context);
        }
        return chartView;
    }

    /**
     * Discards the whole view tree and rebuilds it from the current fields. caching is passed to
     * ChartViewUpdater as its refresh flag: true creates a new chart, and false reuses the stored
     * chart view if there is one. New winners, losers or news show only after this runs.
     */
    private void buildLayout(boolean caching) {
        this.removeAllViews();
        this.setFillViewport(true);

        FragmentActivity activity = homeController.getActivity();

        final MBPage viewContext = homeController.getPage();

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, MBScreenConstants.PANEL_BOTTOM_PADDING);

        styler.stylePaddedView(linearLayout);

        // The chart container on the left and the quote column on the right share this relative
        // layout.
        RelativeLayout viewGroup = new RelativeLayout(activity);
        viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        LinearLayout stockQuoteLayout = new LinearLayout(activity);
        // A generated id lets the chart container's layout rules refer to the quote column.
        int stockQuoteLayoutId = ViewIdGenerator.next();
        stockQuoteLayout.setId(stockQuoteLayoutId);
        stockQuoteLayout.setMinimumHeight(ScreenUtil.dipToPixels(MBApplicationController.getInstance()
                                                                              .getBaseContext(), ScreenDensityHelper.getInstance()
                                                                                                                    .getSizeForDensity()));
        stockQuoteLayout.setLayoutParams(paramsDate);
        stockQuoteLayout.setOrientation(LinearLayout.VERTICAL);

        // The stored chart view must leave the old container before ChartViewUpdater adds it to
        // the new one, because an Android view can have only one parent.
        if (chartView != null) {
            chartContainer.removeView(chartView);
        }
        chartContainer = new LinearLayout(activity);

        // Heights are shares of the screen's height in percent: 30 on small portrait screens, 34 on
        // other portrait screens and 40 in landscape.
        int chartHeight;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DeviceUtil.getInstance()
                        .isPhone()) {
                chartHeight = ScreenUtil.dipToPixels(MBApplicationController.getInstance()
                                                                       .getBaseContext(), 30);
            } else {
                chartHeight = ScreenUtil.dipToPixels(MBApplicationController.getInstance()
                                                                       .getBaseContext(), 34);
            }
        } else {
            chartHeight = ScreenUtil.dipToPixels(MBApplicationController.getInstance()
                                                                   .getBaseContext(), 40);
        }

        // The chart fills the width left of the quote column, shares its bottom edge and uses the
        // chartHeight chosen above.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, chartHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, stockQuoteLayoutId);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, stockQuoteLayoutId);
        chartContainer.setLayoutParams(layoutParams);

        // runOnUiThread runs the updater at once when called on the UI thread and posts it
        // otherwise; in either case it attaches the chart to the container created above.
        activity.runOnUiThread(new ChartViewUpdater(this, viewContext, caching));

        chartContainer.setOnClickListener(new GraphClickListener(this));

        viewGroup.addView(chartContainer);

        Context context = MBApplicationController.getInstance()
                                                             .getBaseContext();
        // Each text view is created, then filled and styled by its update method; updateViews
        // later repeats those methods on these same instances.
        dateTimeView = new TextView(context);
        updateDateTimeView();
        stockQuoteLayout.addView(dateTimeView);

        priceView = new TextView(context);
        updatePriceView();
        stockQuoteLayout.addView(priceView);

        differenceView = new TextView(context);
        updateDifferenceView();
        stockQuoteLayout.addView(differenceView);

        percentageView = new TextView(context);
        updatePercentageView();
        stockQuoteLayout.addView(percentageView);

        viewGroup.addView(stockQuoteLayout);

        linearLayout.addView(viewGroup);

        // Winners & losers
        View winnersLosersPanel = buildWinnersLosersPanel();
        winnersLosersPanel.setOnClickListener(new WinnersLosersClickListener(this));
        // The panel is clickable only when both the winners and the losers lists were loaded.
        winnersLosersPanel.setClickable(winners != null && losers != null);
        winnersLosersPanel.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, MBScreenConstants.PANEL_SIDE_PADDING, 0);
        linearLayout.addView(winnersLosersPanel);

        // buildNewsPanel reads newsHeaders.get(0), so the non-empty check must come first.
        if (HomeController.isAutoRefreshEnabled() && newsHeaders != null && !newsHeaders.isEmpty()) {
            View newsPanel = buildNewsPanel();
            newsPanel.setOnClickListener(new NewsClickListener(this));
            newsPanel.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, MBScreenConstants.PANEL_SIDE_PADDING, 0);
            linearLayout.addView(newsPanel);
        }

        this.addView(linearLayout);
    }

    private void updateDateTimeView() {
        dateTimeView.setText(graphDateTime);
        styler.styleDate(dateTimeView);
    }

    /**
     * The change style comes from the value parsed by setPercentageValue. Empty text skips
     * styling, so the view keeps whatever style it already had.
     */
    private void updatePercentageView() {
        percentageView.setText(percentage);
        if (percentage != null && percentage.length() > 0) {
            styler.styleChangeLabel(percentageView, percentageValue);
        }
    }

    /**
     * Same rule as updatePercentageView, using differenceValue.
     */
    private void updateDifferenceView() {
        differenceView.setText(difference);
        if (difference != null && difference.length() > 0) {
            styler.styleChangeLabel(differenceView, differenceValue);
        }
    }

    private void updatePriceView() {
        priceView.setText(price);
        styler.styleStockValue(priceView);
    }

    /**
     * Builds a MATRIX panel definition with a localized News header and one row per headline, then
     * turns it into a view through the panel view builder and wraps it with LeafDecorator. Callers
     * must make sure newsHeaders is not empty.
     */
    private ViewGroup buildNewsPanel() {
        MBPanelDefinition newsPanel = new MBPanelDefinition();
        newsPanel.setType("MATRIX");
        newsPanel.setStyle("MATRIX_NO_BORDER_WITH_PADDING");

        MBPanelDefinition header = new MBPanelDefinition();
        header.setType("MATRIX-HEADER");
        header.setStyle("MATRIX_MATRIX_HEADER_SMALL");
        newsPanel.addChildPanel(header);

        MBFieldDefinition title = new MBFieldDefinition();
        title.setDisplayType("MATRIX-TITLE");
        title.setLabel(MBLocalizationService.getInstance()
                       .getText("News"));
        header.addField(title);

        List newsHeaders = this.newsHeaders;
        MBElement newsHeadersElement = (MBElement)newsHeaders.get(0);
        List newsHeaderTypes = newsHeadersElement.getElementsWithName("NewsHeadersTypeNewsheader");

        // add each news header in a new row
        int rowCount = Math.min(3, newsHeaderTypes.size());
        // rowCount caps the rows at three, so five headlines give three rows and two give two.
        for (int i = 0; i < rowCount; i++) {
            String newsHeaderTitle = "";
            if (CollectionUtil.isNotEmpty(newsHeaders)) {
                if (CollectionUtil.isNotEmpty(newsHeaderTypes)) {
                    MBElement newsheaderElement = (MBElement)newsHeaderTypes.get(i);
                    // A null entry leaves the title empty and logs an error, but its row is still
                    // added.
                    if (newsheaderElement != null) {
                        newsHeaderTitle = newsheaderElement.getValueForAttribute("Titel");
                    } else {
                        Log.e("MOBBL", "Title of newsheader should be known");
                    }
                } else {
                    Log.e("MOBBL", "No news header types");
                }
            } else {
                Log.e("MOBBL", "No news headers");
            }

            MBPanelDefinition newsRow = new MBPanelDefinition();
            newsRow.setType("MATRIX-ROW");
            newsPanel.addChildPanel(newsRow);

            MBFieldDefinition newsTitleDef = new MBFieldDefinition();
            newsTitleDef.setDisplayType("MATRIX-CELL");
            newsTitleDef.setAlignment("LEFT");
            newsTitleDef.setLabel(TextUtil.formatText(newsHeaderTitle));
            newsTitleDef.setStyle("NEWSHOME");
            newsRow.addField(newsTitleDef);
        }

        // The panel is bound to the page's current document and to the page itself.
        MBPanel newsView = new MBPanel(newsPanel, homeController.getPage().getDocument(), homeController.getPage());
        return LeafDecorator.wrapWithLeaf(MBViewBuilderFactory.getInstance()
                                                                       .getPanelViewBuilder()
                                                                       .buildPanelView(newsView));
    }

    /**
     * Always builds three rows, each holding a winner pair followed by a loser pair. When a list
     * is missing or too short for the row, that side gets a placeholder pair. With two winners and
     * no losers, rows one and two show winners beside placeholders, and row three holds only
     * placeholders.
     */
    private View buildWinnersLosersPanel() {
        // Build the structure of the panel definition
        MBPanelDefinition winnersLosersPanel = new MBPanelDefinition();
        winnersLosersPanel.setType("MATRIX");
        winnersLosersPanel.setStyle("MATRIX_NO_BORDER_WITH_PADDING");

        MBPanelDefinition header = new MBPanelDefinition();
        header.setType("MATRIX-HEADER");
        header.setStyle("MATRIX_MATRIX_HEADER_SMALL");
        winnersLosersPanel.addChildPanel(header);

        MBFieldDefinition title = new MBFieldDefinition();
        title.setDisplayType("MATRIX-TITLE");
        title.setLabel(MBLocalizationService.getInstance()
                       .getText("WinnersLosersTitle"));
        header.addField(title);

        // add each winner/loser row
        for (int i = 0; i < 3; i++) {
            // Each row
            MBPanelDefinition winnersLosersRow = new MBPanelDefinition();
            winnersLosersRow.setType("MATRIX-ROW");
            winnersLosersRow.setStyle("MATRIX_ROW_SEPARATED");
            winnersLosersPanel.addChildPanel(winnersLosersRow);

            // i + 1 > size means the list has no element at index i.
            if (winners == null || i + 1 > ((MBElement)winners.get(0)).getElementsWithName("TopStijgersDalersTypeStijgersStijger").size()) {
                addEmptyRow(winnersLosersRow);
            } else {
                MBElement winnerElement = (MBElement)((MBElement)winners.get(0)).getElementsWithName("TopStijgersDalersTypeStijgersStijger").get(i);
                addWinnerLoserRow(winnerElement, winnersLosersRow);
            }

            if (losers == null || i + 1 > ((MBElement)losers.get(0)).getElementsWithName("TopStijgersDalersTypeDalersDaler").size()) {
                addEmptyRow(winnersLosersRow);
            } else {
                MBElement loserElement = (MBElement)((MBElement)losers.get(0)).getElementsWithName("TopStijgersDalersTypeDalersDaler").get(i);
                addWinnerLoserRow(loserElement, winnersLosersRow);
            }
        }

        // Create the view from the definition
        MBPanel winnersLosersView = new MBPanel(winnersLosersPanel, homeController.getPage().getDocument(), homeController.getPage());
        return LeafDecorator.wrapWithLeaf(MBViewBuilderFactory.getInstance()
                                                                       .getPanelViewBuilder()
                                                                       .buildPanelView(winnersLosersView));
    }

    /**
     * Reads Fondslijstnummer once and caches it; a null result is read again on the next call.
     */
    private String getStockListId() {
        if (stockListId == null) {
            stockListId = stockElement.getValueForPath("Fondslijstnummer[0]/@text()");
        }
        return stockListId;
    }

    /**
     * Reads the Fondsid attribute once, unless setStockId has set a value; the id is used in both
     * requests and the graph navigation.
     */
    public final String getStockId() {
        if (stockId == null) {
            stockId = stockElement.getValueForAttribute("Fondsid");
        }
        return stockId;
    }

    /**
     * Requests the home data for this stock, stores each section of the response in its field and
     * asks the view manager to refresh the page. This method calls neither buildLayout nor
     * updateViews itself.
     */
    public final void loadHomeData(boolean clean) {
        MBDocument request = Operation.schermenHome.createRequest();
        // clean adds the Intraday chart period; without it the request carries no chart period.
        if (clean) {
            MBRequestUtil.INSTANCE.setParameter("Intraday", "grafiekperiode", request);
        }

        MBRequestUtil.INSTANCE.setParameter("300", "interval", request);

        String stockListId = getStockListId();
        // A missing or empty list number is left out of the request instead of being sent empty.
        if (stockListId != null && stockListId.length() > 0) {
            MBRequestUtil.INSTANCE.setParameter(stockListId, "fondsenlijstnummer", request);
        }

        String stockId = getStockId();
        MBRequestUtil.INSTANCE.setParameter(stockId, "fondsid", request);

        // Fifty winners, losers and headlines are requested, although the panels show at most
        // three of each.
        MBRequestUtil.INSTANCE.setParameter("50", "aantal_stijgersdalers", request);
        MBRequestUtil.INSTANCE.setParameter("50", "max_aantal_nieuwsheaders", request);
        MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", request);

        // The data handler is set on the response definition before loadDocument, so this load
        // goes through the named handler.
        MBMetadataService.getInstance()
                .getDefinitionForDocumentName("EXT-SchermenHomeResponse")
                .setDataHandler("BinckDataHandler");
        MBDocument response = MBDataManagerService.getInstance()
                                                          .loadDocument("EXT-SchermenHomeResponse", request);
        document = response;

        // Each setter replaces its field with the value at its path, so sections from an earlier
        // response are not kept.
        setChartQuotes((List)response.getValueForPath("/EXT-SchermenHomeResult[0]/Chartdata[0]/Chartquotes"));
        setStockData((MBElement)response.getValueForPath("/EXT-SchermenHomeResult[0]/Koersenlijst[0]"));
        setWinners((List)response.getValueForPath("/EXT-SchermenHomeResult[0]/Topstijgersdalers[0]/Stijgers"));
        setLosers((List)response.getValueForPath("/EXT-SchermenHomeResult[0]/Topstijgersdalers[0]/Dalers"));
        setNewsHeaders((List)response.getValueForPath("/EXT-SchermenHomeResult[0]/Newsheaders"));
        // A response without a Koersenlijst element leaves the stock fields as they are.
        if (stockData != null) {
            updateStockFields(stockData);
        }

        // Update the views that now have new data
        MBViewManager.getInstance()
                        .refreshView(homeController.getPage());
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Loads only the quote for this stock id, copies its values into the fields and refreshes the
     * page; the chart, winners, losers and news stay as they are.
     */
    public final void loadStockData() {
        MBDocument request = Operation.koersenLijstenGetByFondsen.createRequest();
        MBRequestUtil.INSTANCE.setParameter(getStockId(), "fondsen", request);
        MBMetadataService.getInstance()
                .getDefinitionForDocumentName("EXT-KoersenLijstenGetByFondsenResponse")
                .setDataHandler("BinckDataHandler");
        MBDocument response = MBDataManagerService.getInstance()
                                                          .loadDocument("EXT-KoersenLijstenGetByFondsenResponse", request);

        // This local variable shadows the stockElement field, which is left unchanged.
        MBElement stockElement = response.getValueForPath("/EXT-KoersenLijstenGetByFondsenResult[0]/Koersenlijsten[0]/KoersenlijstType[0]");
        updateStockFields(stockElement);

        // Update the views that now have new data
        MBViewManager.getInstance()
                        .refreshView(homeController.getPage());
    }

    /**
     * Rewrites the four quote texts on the views made by the last buildLayout without rebuilding
     * anything, so new quote values show while the chart stays in place.
     */
    public final void updateViews() {
        updateDateTimeView();
        updateDifferenceView();
        updatePercentageView();
        updatePriceView();
    }

    /**
     * Full rebuild that always creates a new chart.
     */
    public final void rebuildLayout() {
        buildLayout(true);
    }

    /**
     * Refresh counts 0, 20, 40 and so on create a new chart; every other count keeps the current
     * chart view.
     */
    public final void rebuildLayoutPeriodically() {
        // Only rebuild the graph on every 20th refresh
        buildLayout((homeController.getRefreshCount() % 20) == 0L);
    }

    public final MBDocument getDocument() {
        return document;
    }

    /**
     * Rebuilds everything but reuses the stored chart view, and creates one only if none exists
     * yet.
     */
    public final void rebuildLayoutKeepChart() {
        buildLayout(false);
    }

    public void setChartQuotes(List chartQuotes) {
        this.chartQuotes = chartQuotes;
    }

    /**
     * Stores the locale-formatted value, or an empty string when formatting gives null.
     */
    public void setDifference(String difference) {
        difference = StringUtil.formatNumber(MBLocalizationService.getInstance()
                                                   .getLocale(), difference);
        this.difference = difference == null ? "" : difference;
    }

    /**
     * A null string keeps the previous value; a string that is not a number throws
     * NumberFormatException.
     */
    public void setDifferenceValue(String difference) {
        if (difference != null) {
            differenceValue = Float.parseFloat(difference);
        }
    }

    /**
     * A blank value is ignored, so the previous date and time stay on screen.
     */
    public void setGraphDateTime(String graphDateTime) {
        if (StringUtil.isNotBlank(graphDateTime)) {
            graphDateTime = DateUtil.formatDateTime(MBLocalizationService.getInstance()
                                                          .getLocale(), graphDateTime);
            this.graphDateTime = graphDateTime;
        }
    }

    public void setLosers(List losers) {
        this.losers = losers;
    }

    public void setNewsHeaders(List newsHeaders) {
        this.newsHeaders = newsHeaders;
    }

    /**
     * null is stored as an empty string; any other value is stored in the locale's percentage
     * format.
     */
    public void setPercentage(String percentage) {
        if (percentage == null) {
            this.percentage = "";
        } else {
            percentage = StringUtil.formatPercentage(MBLocalizationService.getInstance()
                                                        .getLocale(), percentage);
            this.percentage = percentage;
        }
    }

    public void setPercentageValue(String percentage) {
        if (percentage != null) {
            percentageValue = Float.parseFloat(percentage);
        }
    }

    /**
     * Same rule as setDifference: the value is locale-formatted, and null becomes an empty string.
     */
    public void setPrice(String price) {
        price = StringUtil.formatNumber(MBLocalizationService.getInstance()
                                       .getLocale(), price);
        this.price = price == null ? "" : price;
    }

    public void setStockData(MBElement stockData) {
        this.stockData = stockData;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setStockListId(String stockListId) {
        this.stockListId = stockListId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWinners(List winners) {
        this.winners = winners;
    }
}
