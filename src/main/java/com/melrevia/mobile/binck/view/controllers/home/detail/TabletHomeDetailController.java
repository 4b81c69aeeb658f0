/*
 * Shows the tablet home-screen detail for one stock as a scrolling view: a title and price summary
 * row, a chart area, a button row, and a winners/losers panel that can share space with a news
 * panel. loadChartData and loadStockData fetch documents, store chart quotes, stock data, winners,
 * losers and news headers in fields, and turn the stock values into formatted strings. buildLayout
 * reads those fields to rebuild every child view, and refreshLabels pushes the current strings
 * into the existing summary labels. Data therefore appears only after a load followed by a rebuild
 * or a label refresh. applyOrientation adjusts the views already built, so it needs a finished
 * buildLayout.
 */
package com.melrevia.mobile.binck.view.controllers.home.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.util.TextStyle;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.binck.util.ThemeElement;
import com.melrevia.mobile.binck.util.ThemeManager;
import com.melrevia.mobile.binck.view.controllers.home.HomeController2;
import com.melrevia.mobile.binck.view.styles.LeafDecorator;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.android.util.ScreenUtil;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.soldario.aiCharts.axis.Axis;
import com.soldario.aiCharts.axis.ChartArea;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TabletHomeDetailController extends ScrollView {

  /**
   * Element handed in at construction; the stock id and stock list number are read from it lazily
   * unless a setter has supplied them first.
   */
  private final MBElement        stockElement;
  private final ViewStyles       styler;

  /**
   * Cached on first read by getStockListNumber; setStockListId writes this same field.
   */
  private String                 stockListNumber;
  private String                 stockId;

  /**
   * Null until stock data is bound; buildLayout then shows an invisible placeholder in its place.
   */
  private String                 title;

  private TextView               priceView;
  private String                 price;

  private TextView               differenceView;
  private String                 difference;
  /**
   * Numeric form of the raw difference, used only to pick the change style; it keeps its previous
   * value when a null string is passed.
   */
  private float                  differenceValue;

  private TextView               percentageView;
  private String                 percentage;
  private float                  percentageValue;

  private TextView               graphDateView;
  /**
   * Already formatted for the current locale; a blank input leaves the previous value in place.
   */
  private String                 graphDateTime;

  private LinearLayout           winnersLosersLayout;
  private LinearLayout           splitLayout;
  private ViewGroup              winnersLosersView;
  /**
   * Package-private so the static createChartView can read the last close value from it; set from
   * each loadChartData response and possibly null.
   */
  MBElement                      stockData;
  /**
   * Result of a path lookup; only its first element is read, and that element holds the individual
   * winner rows.
   */
  private List                   winners;
  private List                   losers;
  MBDocument                     quotesDocument;
  private LinearLayout           buttonRow;
  private LinearLayout           newsLayout;
  /**
   * Only the first element is used, and it holds the header items; null or empty hides the news
   * panel on the next build.
   */
  private List                   newsHeaders;
  private ViewGroup              newsView;
  private Button                 moreInfoButton;
  private LinearLayout           moreInfoLayout;

  HomeController2                homeController = null;

  /**
   * When set, it is detached from the previous chartLayout before buildLayout creates a new one.
   */
  View                           chartContainer;
  LinearLayout                   chartLayout;
  /**
   * Chart data from the last loadChartData; null makes createChartView return an empty view.
   */
  List                           chartQuotes;

  /**
   * Builds the layout at once with update set, so before any load the labels are empty, the title
   * is the hidden placeholder and the chart updater is asked for an update.
   */
  public TabletHomeDetailController(final HomeController2 controller, final MBElement stockData) {
    super(MBApplicationController.getInstance().getBaseContext());
    homeController = controller;
    stockElement = stockData;
    styler = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();
    buildLayout(true);
  }

  /**
   * Adds one point per quote element to the series and returns the time of the last one. When a
   * time fails to parse, the stack trace is printed and the point is added at the previous parsed
   * time, or null for the first quote. The "kk" pattern reads the hour as 1 to 24.
   */
  private static Date addChartQuotes(final MBElement chartQuotesElement, final DataPointCollection dataSeries) {
    final List data = chartQuotesElement.getElementsWithName("ChartDataTypeChartquotesChartquote");

    Date lastDate = null;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
    for (Iterator iterator = data.iterator(); iterator.hasNext();) {
      MBElement element = (MBElement) iterator.next();
      String time = element.getValueForAttribute("Datumtijd");
      String price = element.getValueForAttribute("Koers");
      try {
        lastDate = formatter.parse(time);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Double.parseDouble throws on a null or non-numeric price, which ends the whole chart
      // build.
      dataSeries.addPoint(lastDate, new double[] { Double.parseDouble(price) });
    }
    return lastDate;
  }

  /**
   * Fills one side of a row with a "---" cell and an empty cell, the same two-cell shape
   * addWinnerLoserRow produces, so the winner and loser columns stay aligned.
   */
  private static void addBlankRow(final MBPanelDefinition currentRow) {
    MBFieldDefinition emptyField = new MBFieldDefinition();
    emptyField.setDisplayType("MATRIX-CELL");
    emptyField.setText("---");
    currentRow.addField(emptyField);
    emptyField = new MBFieldDefinition();
    emptyField.setDisplayType("MATRIX-CELL");
    currentRow.addField(emptyField);
  }

  /**
   * Each change value is stored twice from the same raw string: once as locale-formatted display
   * text and once as a float for styling. The setters only store values; refreshLabels or a
   * rebuild makes them visible.
   */
  private void bindStockData(final MBElement dataNode) {
    setGraphDateTime((String) dataNode.getValueForPath("Tijdstip[0]/@text()"));
    setPrice((String) dataNode.getValueForPath("Koers[0]/@text()"));
    String stockDifferenceString = dataNode.getValueForPath("Koersverschil[0]/@text()");
    setDifference(stockDifferenceString);
    setDifferenceValue(stockDifferenceString);
    String stockPercentageString = dataNode.getValueForPath("Koersverschilprocentueel[0]/@text()");
    setPercentage(stockPercentageString);
    setPercentageValue(stockPercentageString);
    setTitle(dataNode.getValueForAttribute("Fondsnaam"));
  }

  /**
   * Losers are told apart by the "Daler" ending of their element's name. Their percentages get a leading minus
   * sign because the value is shown without one.
   */
  private static void addWinnerLoserRow(final MBElement winnerLoser, final MBPanelDefinition currentRow) {
    boolean loser = winnerLoser.getDefinition().getName().endsWith("Daler");
    String name = winnerLoser.getValueForAttribute("Fondsnaamkort");
    String percentage = winnerLoser.getValueForAttribute("Percentage");
    percentage = StringUtil.formatPercentage(MBLocalizationService.getInstance().getLocale(), percentage);
    if (loser) {
      percentage = "-" + percentage;
    }
    // The name goes in a left-aligned cell and the percentage in a right-aligned cell; a loser's
    // style differs in both cells.
    MBFieldDefinition fieldDef = new MBFieldDefinition();
    fieldDef.setDisplayType("MATRIX-CELL");
    fieldDef.setAlignment("LEFT");
    fieldDef.setLabel(name);
    if (loser) {
      fieldDef.setStyle("LOSER-TITLE");
    } else {
      fieldDef.setStyle("TITLE");
    }
    currentRow.addField(fieldDef);
    fieldDef = new MBFieldDefinition();
    fieldDef.setDisplayType("MATRIX-CELL");
    fieldDef.setAlignment("RIGHT");
    fieldDef.setLabel(percentage);
    if (loser) {
      fieldDef.setStyle("LOSER");
    } else {
      fieldDef.setStyle("WINNER");
    }
    currentRow.addField(fieldDef);
  }

  // Builds the chart for the loaded quotes, a "no data" label or an empty view
  static View createChartView(final TabletHomeDetailController controller) {
    Context baseContext = MBApplicationController.getInstance().getBaseContext();
    View view;
    // Three outcomes: a chart when the first chart element has at least one quote, a centred "no
    // data" label when it has none, and a plain empty view when no chart data is loaded.
    if (controller.chartQuotes != null) {
      MBElement chartData = (MBElement) controller.chartQuotes.get(0);
      if (chartData.getElementsWithName("ChartDataTypeChartquotesChartquote") != null
          && chartData.getElementsWithName("ChartDataTypeChartquotesChartquote").size() > 0) {
        MBViewBuilderFactory.getInstance().getStyleHandler();
        ChartView chartView = new ChartView(baseContext);
        chartView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ChartArea chartArea = new ChartArea();
        chartView.getDataModel().add(chartArea);
        Axis xAxis = chartArea.getXAxis();
        // Hour-of-day labels (1 to 24) on a date-valued x axis.
        xAxis.setLabelFormat(new SimpleDateFormat("k"));
        xAxis.setValueType(ValueType.Date);
        xAxis.setLabelMode(LabelMode.RangeLabels);
        Axis yAxis = chartArea.getYAxis();
        // Many optional digits give plain numbers without grouping and up to twenty decimals,
        // using the locale's decimal separator.
        yAxis.setLabelFormat(new DecimalFormat("#################.####################", new DecimalFormatSymbols(MBLocalizationService.getInstance().getLocale())));
        ViewStyles.applyAxisColors(xAxis, yAxis);
        ViewStyles.applyGridStyle(xAxis, yAxis);
        Series graphSeries = new Series("GraphSeries", SeriesType.LINE);
        graphSeries.setLineWidth(MBScreenConstants.CHART_LINE_WIDTH);
        ViewStyles.applyDefaultLine(graphSeries);
        // The returned last date anchors the time window below, so the whole axis follows the day
        // of the final quote.
        Date lastDate = addChartQuotes(chartData, graphSeries.getPoints());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastDate);
        // Moves the calendar to 18:15 on the last quote's day; the next step reuses that day for
        // 9:00. A final quote late on some day gives a window from 9:00 to 18:15 of that same day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 18, 15);
        Date closeTime = calendar.getTime();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 9, 0);
        Date openTime = calendar.getTime();
        // The last close value is drawn as a flat second series from the window start to its end;
        // Double.parseDouble throws if that value is missing.
        String lastClose = controller.stockData.getValueForPath("Slotkoers[0]/@text()");
        Series lastCloseSeries = new Series("lastclose", SeriesType.LINE);
        ViewStyles.applyLastClose(lastCloseSeries);
        lastCloseSeries.getPoints().addPoint(openTime, new double[] { Double.parseDouble(lastClose) });
        lastCloseSeries.getPoints().addPoint(closeTime, new double[] { Double.parseDouble(lastClose) });
        ((ChartArea) chartView.getDataModel().get(0)).getXAxis().getScale().setRange(openTime, closeTime);
        ((ChartArea) chartView.getDataModel().get(0)).getXAxis().getScale().setStepWithType(Double.valueOf(1.0), IntervalType.Hours);
        chartView.getRenderer().add(graphSeries);
        chartView.getRenderer().add(lastCloseSeries);
        view = chartView;
      } else {
        TextView noDataLabel = new TextView(baseContext);
        view = noDataLabel;
        noDataLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        noDataLabel.setText(MBLocalizationService.getInstance().getText("NoGraphData"));
        noDataLabel.setGravity(Gravity.CENTER);
      }
    } else {
      view = new View(baseContext);
    }
    return view;
  }

  /**
   * Drops all child views and builds the whole hierarchy again from the current field values. The
   * update flag goes only to the chart updater, and the view fields assigned here are the ones the
   * refresh methods and applyOrientation use afterwards.
   */
  private void buildLayout(final boolean update) {
    this.removeAllViews();
    this.setFillViewport(true);
    FragmentActivity activity = homeController.getActivity();
    MBPage context = homeController.getPage();
    LinearLayout layoutHolder = new LinearLayout(activity);
    layoutHolder.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    layoutHolder.setOrientation(LinearLayout.VERTICAL);
    Context baseContext = getContext();
    {
      LinearLayout topRow = new LinearLayout(baseContext);
      topRow.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      topRow.setOrientation(LinearLayout.HORIZONTAL);
      {
        TextView currentStockNameLabel = new TextView(baseContext);
        currentStockNameLabel.setText(title);
        // Without a title the label still takes up space, so the row keeps its height, but nothing
        // is shown.
        if (title == null) {
          currentStockNameLabel.setVisibility(View.INVISIBLE);
          currentStockNameLabel.setText("Moment"); // invisible placeholder so the
          // label keeps a size while no title is known
        }
        currentStockNameLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
        ThemeManager tm = ThemeManager.getInstance();
        currentStockNameLabel.setTextColor(tm.getColor(ThemeElement.STOCKTITLE));
        currentStockNameLabel.setTypeface(tm.getTypeface(TextStyle.PAGEHEADER));
        currentStockNameLabel.setTextSize(tm.getTextSize(TextStyle.PAGEHEADER));
        topRow.addView(currentStockNameLabel);
      }
      LinearLayout summary = new LinearLayout(baseContext);
      summary.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
      summary.setOrientation(LinearLayout.HORIZONTAL);
      summary.setGravity(Gravity.RIGHT);
      topRow.addView(summary); // Needed for right aligning the following
      // labels
      {
        // One LayoutParams object is shared by all four summary labels.
        FrameLayout.LayoutParams summaryItemLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceView = new TextView(baseContext);
        priceView.setLayoutParams(summaryItemLayoutParams);
        // Each refresh call must follow the assignment of its view, because it writes into that
        // view field.
        refreshPrice();
        summary.addView(priceView);
        {
          differenceView = new TextView(baseContext);
          differenceView.setLayoutParams(summaryItemLayoutParams);
          refreshDifference();
          summary.addView(differenceView);
        }
        {
          percentageView = new TextView(baseContext);
          percentageView.setLayoutParams(summaryItemLayoutParams);
          refreshPercentage();
          summary.addView(percentageView);
        }
        {
          graphDateView = new TextView(baseContext);
          graphDateView.setLayoutParams(summaryItemLayoutParams);
          refreshGraphDate();
          summary.addView(graphDateView);
        }
      }
      layoutHolder.addView(topRow);
    }
    {
      // Detaches the old container so it can be placed in the new chartLayout that the updater
      // fills.
      if (chartContainer != null) {
        chartLayout.removeView(chartContainer);
      }
      chartLayout = new LinearLayout(activity);

      // Height depends on orientation and login state; applyOrientation recomputes it on rotation.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getChartHeight());
      chartLayout.setLayoutParams(layoutParams);

      // Chart contents are added later by a runnable posted to the UI thread, so chartLayout is
      // empty when this method returns.
      activity.runOnUiThread(new TabletChartViewUpdater(this, context, update));
      chartLayout.setOnClickListener(new TabletGraphClickListener(this));

      layoutHolder.addView(chartLayout);
    }
    {
      Context holderContext = MBApplicationController.getInstance().getBaseContext();
      LinearLayout buttonRowLayout = new LinearLayout(holderContext);
      buttonRowLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
      layoutHolder.addView(buttonRowLayout);
      {
        float landscape = 1.0f; // the space between this button and right ones
        float portrait = 3.5f; // the space between this button and right ones
        // buttonRow below has weight 1, so the more-info area and the button group are weighted
        // 3.5 to 1 in portrait and 1 to 1 in landscape.
        float moreInfoButtonWeight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? portrait : landscape;
        moreInfoLayout = new LinearLayout(holderContext);
        moreInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, moreInfoButtonWeight));
        buttonRowLayout.addView(moreInfoLayout);
        {
          moreInfoButton = new Button(holderContext);
          moreInfoButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
          String label = "";
          // Portrait gets the shorter label; applyOrientation switches the same label and weight
          // when the orientation changes.
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            label = MBLocalizationService.getInstance().getText("Koersinfo");
          } else {
            label = MBLocalizationService.getInstance().getText("Meer koersinfo");
          }
          moreInfoButton.setText(label);
          moreInfoButton.setOnClickListener(new TabletStockInfoClickListener(this));
          styler.styleButton(moreInfoButton, "MORE_INFORMATION");
          moreInfoLayout.addView(moreInfoButton);
        }
        buttonRow = new LinearLayout(holderContext); // makes those buttons move
        // together without affecting
        // the spacing between them
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRowLayout.addView(buttonRow);
        {
          LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
          // Options and Sprinters get a right margin; Favourites, the last button, has none.
          buttonLayoutParams.rightMargin = MBScreenConstants.g;
          Button optionsButton = new Button(holderContext);
          optionsButton.setText(MBLocalizationService.getInstance().getText("Options"));
          optionsButton.setLayoutParams(buttonLayoutParams);
          styler.styleButton(optionsButton, "OPTIONS");
          optionsButton.setOnClickListener(new TabletOptionsClickListener(this, context));
          buttonRow.addView(optionsButton);
        }
        // The Sprinters button is left out entirely when TextUtil.isCountry("IT") is true, so the
        // row then has two buttons.
        if (!TextUtil.isCountry("IT")) {
          LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
          buttonLayoutParams.rightMargin = MBScreenConstants.g;
          Button sprintersButton = new Button(holderContext);
          sprintersButton.setText(MBLocalizationService.getInstance().getText("Sprinters"));
          sprintersButton.setLayoutParams(buttonLayoutParams);
          styler.styleButton(sprintersButton, "SPRINTERS");
          sprintersButton.setOnClickListener(new SprintersClickListener(this, context));
          buttonRow.addView(sprintersButton);
        }
        {
          LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
          Button favouritesButton = new Button(holderContext);
          favouritesButton.setLayoutParams(buttonLayoutParams);
          favouritesButton.setText(MBLocalizationService.getInstance().getText("FavouritesButtonLabel"));
          styler.styleButton(favouritesButton, "FAVOURITES");
          favouritesButton.setOnClickListener(new FavouritesClickListener(this, context));
          buttonRow.addView(favouritesButton);
        }
      }
    }

    Context applicationContext = MBApplicationController.getInstance().getBaseContext();
    winnersLosersLayout = new LinearLayout(applicationContext);
    winnersLosersLayout.addView(createWinnersLosersView());
    winnersLosersLayout.setOnClickListener(new WinnersLosersClickListener2(this));
    // Clickable only when both lists were loaded; a null list leaves blank rows and no tap action.
    winnersLosersLayout.setClickable(winners != null && losers != null);
    // News shares the bottom area only when it is enabled and headers exist; otherwise the
    // winners/losers panel spans the full width and splitLayout is set to null, which
    // applyOrientation checks before touching it.
    if (!HomeController2.isNewsEnabled() || newsHeaders == null || newsHeaders.isEmpty()) {
      splitLayout = null;
      winnersLosersLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      layoutHolder.addView(winnersLosersLayout);
    } else {
      splitLayout = new LinearLayout(applicationContext);
      // Portrait stacks news under winners/losers; landscape puts them side by side.
      boolean isPortrait = homeController.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
      if (isPortrait) {
        splitLayout.setOrientation(LinearLayout.VERTICAL);
      } else {
        splitLayout.setOrientation(LinearLayout.HORIZONTAL);
      }
      RelativeLayout.LayoutParams splitLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      splitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      splitLayout.setLayoutParams(splitLayoutParams);
      layoutHolder.addView(splitLayout);

      newsLayout = new LinearLayout(applicationContext);
      newsLayout.addView(createNewsView());
      newsLayout.setOnClickListener(new NewsClickListener2(this));

      // Equal weights of 1 give the two panels equal shares of the split.
      newsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
      winnersLosersLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

      splitLayout.addView(winnersLosersLayout);
      splitLayout.addView(newsLayout);
    }
    this.addView(layoutHolder);
  }

  /**
   * The date label is restyled on every refresh, even when its text is null.
   */
  private void refreshGraphDate() {
    graphDateView.setText(graphDateTime);
    styler.styleDate(graphDateView);
  }

  /**
   * The change style is applied only to non-empty text and takes percentageValue, which sets the
   * styling of the label.
   */
  private void refreshPercentage() {
    percentageView.setText(percentage);
    if (percentage != null && percentage.length() > 0) {
      styler.styleChangeLabel(percentageView, percentageValue);
    }
  }

  /**
   * Same rule as the percentage: empty text gets no change styling.
   */
  private void refreshDifference() {
    differenceView.setText(difference);
    if (difference != null && difference.length() > 0) {
      styler.styleChangeLabel(differenceView, differenceValue);
    }
  }

  private void refreshPrice() {
    priceView.setText(price);
    styler.styleStockValue(priceView);
  }

  /**
   * Returns 27 or 31.5 dip in portrait, depending on login state, and 28 dip in landscape,
   * converted to pixels for the current screen.
   */
  private int getChartHeight() {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (MBSession.getInstance().isLoggedIn()) {
        return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 27.0f);
      } else {
        return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 31.5f);
      }
    } else {
      return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 28.0f);
    }
  }

  /**
   * Builds a matrix panel with a header and at most three title rows. It reads newsHeaders.get(0)
   * without checks, so it relies on buildLayout calling it only for a non-empty list. Five headers
   * give three rows; two give two.
   */
  private ViewGroup createNewsView() {
    // render using a definition
    MBPanelDefinition panelDef = new MBPanelDefinition();
    panelDef.setType("MATRIX");
    panelDef.setStyle("MATRIX_NO_BORDER_WITH_PADDING");
    MBPanelDefinition headerRow = new MBPanelDefinition();
    headerRow.setType("MATRIX-HEADER");
    headerRow.setStyle("MATRIX_MATRIX_HEADER_SMALL");
    panelDef.addChildPanel(headerRow);
    MBFieldDefinition fieldDef = new MBFieldDefinition();
    fieldDef.setDisplayType("MATRIX-TITLE");
    fieldDef.setLabel(MBLocalizationService.getInstance().getText("News"));
    headerRow.addField(fieldDef);

    List news = newsHeaders;
    MBElement dataElement = (MBElement) news.get(0);
    List newsHeadersTypes = dataElement.getElementsWithName("NewsHeadersTypeNewsheader");
    int numRows = Math.min(3, newsHeadersTypes.size());
    for (int i = 0; i < numRows; i++) {
      String newsTitle = "";
      // A row whose title can't be found is still added, with empty text, so the panel keeps its
      // rows.
      if (CollectionUtil.isNotEmpty(news)) {
        if (CollectionUtil.isNotEmpty(newsHeadersTypes)) {
          MBElement newsItem = (MBElement) newsHeadersTypes.get(i);
          if (newsItem != null) {
            newsTitle = newsItem.getValueForAttribute("Titel");
          } else {
            Log.e("MOBBL", "Title of newsheader should be known");
          }
        } else {
          Log.e("MOBBL", "No news header types");
        }
      } else {
        Log.e("MOBBL", "No news headers");
      }

      MBPanelDefinition panel = new MBPanelDefinition();
      panel.setType("MATRIX-ROW");
      panelDef.addChildPanel(panel);

      MBFieldDefinition nextColumnDef = new MBFieldDefinition();
      nextColumnDef.setDisplayType("MATRIX-CELL");
      nextColumnDef.setAlignment("LEFT");
      nextColumnDef.setLabel(TextUtil.formatText(newsTitle));
      nextColumnDef.setStyle("NEWSHOME");
      panel.addField(nextColumnDef);
    }

    // The built view is kept in newsView so applyOrientation can change its padding later.
    MBPanel view = new MBPanel(panelDef, homeController.getPage().getDocument(), homeController.getPage());
    newsView = LeafDecorator.wrapWithLeaf(MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(view));
    // Left padding in landscape pairs with the right padding on the winners/losers panel, leaving
    // a gap between the side-by-side panels.
    if (homeController.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
      newsView.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, 0, 0);
    }
    return newsView;
  }

  /**
   * Always builds three rows of four cells: a winner pair, then a loser pair. A missing list or a
   * too-short list gives blank pairs; for example, two winners and no losers fill rows one and two
   * on the winner side, and everything else shows "---".
   */
  private View createWinnersLosersView() {
    // render using a definition
    MBPanelDefinition panelDef = new MBPanelDefinition();
    panelDef.setType("MATRIX");
    panelDef.setStyle("MATRIX_NO_BORDER_WITH_PADDING");
    MBPanelDefinition headerRow = new MBPanelDefinition();
    headerRow.setType("MATRIX-HEADER");
    headerRow.setStyle("MATRIX_MATRIX_HEADER_SMALL");
    panelDef.addChildPanel(headerRow);
    MBFieldDefinition fieldDef = new MBFieldDefinition();
    fieldDef.setDisplayType("MATRIX-TITLE");
    fieldDef.setLabel(MBLocalizationService.getInstance().getText("WinnersLosersTitle"));
    headerRow.addField(fieldDef);
    for (int i = 0; i < 3; i++) {
      MBPanelDefinition winnerLoserRow = new MBPanelDefinition();
      winnerLoserRow.setType("MATRIX-ROW");
      winnerLoserRow.setStyle("MATRIX_ROW_SEPARATED");
      panelDef.addChildPanel(winnerLoserRow);

      // (i + 1) <= size is true exactly when index i exists, so get(i) never runs past the list.
      if (winners != null && (i + 1) <= ((MBElement) winners.get(0)).getElementsWithName("TopStijgersDalersTypeStijgersStijger").size()) {
        addWinnerLoserRow((MBElement) ((MBElement) winners.get(0)).getElementsWithName("TopStijgersDalersTypeStijgersStijger").get(i), winnerLoserRow);
      } else {
        addBlankRow(winnerLoserRow);
      }
      if (losers != null && (i + 1) <= ((MBElement) losers.get(0)).getElementsWithName("TopStijgersDalersTypeDalersDaler").size()) {
        addWinnerLoserRow((MBElement) ((MBElement) losers.get(0)).getElementsWithName("TopStijgersDalersTypeDalersDaler").get(i), winnerLoserRow);
      } else {
        addBlankRow(winnerLoserRow);
      }
    }
    MBPanel view = new MBPanel(panelDef, homeController.getPage().getDocument(), homeController.getPage());
    // Stored in winnersLosersView for applyOrientation, which resets this padding when the
    // orientation changes.
    winnersLosersView = LeafDecorator.wrapWithLeaf(MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(view));
    // Right padding is set in landscape whenever news is enabled, even if no headers were loaded.
    if (homeController.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
      if (HomeController2.isNewsEnabled()) {
        winnersLosersView.setPadding(0, 0, MBScreenConstants.PANEL_SIDE_PADDING, 0);
      }
    }
    return winnersLosersView;
  }

  /**
   * Read once from the constructor element; a null path result is not cached, so it is read again
   * on the next call.
   */
  private String getStockListNumber() {
    if (stockListNumber == null) {
      stockListNumber = stockElement.getValueForPath("Fondslijstnummer[0]/@text()");
    }
    return stockListNumber;
  }

  // ---------------------------------------------------------------------------
  // Public Methods
  // ---------------------------------------------------------------------------

  public final void applyOrientation(final Configuration newConfig) {
    if (splitLayout != null) {
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        splitLayout.setOrientation(LinearLayout.VERTICAL);
        winnersLosersView.setPadding(0, 0, 0, 0);
        newsView.setPadding(0, 0, 0, 0);
      } else {
        splitLayout.setOrientation(LinearLayout.HORIZONTAL);
        winnersLosersView.setPadding(0, 0, MBScreenConstants.PANEL_SIDE_PADDING, 0);
        newsView.setPadding(MBScreenConstants.PANEL_SIDE_PADDING, 0, 0, 0);
      }
    }

    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      moreInfoButton.setText(MBLocalizationService.getInstance().getText("Koersinfo"));
      ((LinearLayout.LayoutParams) moreInfoLayout.getLayoutParams()).weight = 3.5f;
    } else {
      moreInfoButton.setText(MBLocalizationService.getInstance().getText("Meer koersinfo"));
      ((LinearLayout.LayoutParams) moreInfoLayout.getLayoutParams()).weight = 1.0f;
    }

    // Only the height in the existing params changes; the chart view itself is not rebuilt.
    chartLayout.getLayoutParams().height = getChartHeight();
  }

  /**
   * Lazily read from the constructor element unless setStockId has already filled the field.
   */
  public final String getStockId() {
    if (stockId == null) {
      stockId = stockElement.getValueForAttribute("Fondsid");
    }
    return stockId;
  }

  /**
   * Builds a home-screen request for this stock and loads the response document through the data
   * manager, which returns it to this method. It then stores each section in its field and binds
   * the stock values. Each path may yield null, and that null is stored as it is. The page refresh
   * at the end happens after all fields are set.
   */
  public final void loadChartData(final boolean update) {

    MBDocument request = Operation.schermenHome.createRequest();
    if (update) {
      // Only an update request names the chart period; otherwise that parameter is left out.
      MBRequestUtil.INSTANCE.setParameter("Intraday", "grafiekperiode", request);
    }
    MBRequestUtil.INSTANCE.setParameter("300", "interval", request);
    // The list number is sent only when present and non-empty; the stock id is always sent.
    if (getStockListNumber() != null && getStockListNumber().length() > 0) {
      MBRequestUtil.INSTANCE.setParameter(getStockListNumber(), "fondsenlijstnummer", request);
    }

    MBRequestUtil.INSTANCE.setParameter(getStockId(), "fondsid", request);
    MBRequestUtil.INSTANCE.setParameter("50", "aantal_stijgersdalers", request);
    MBRequestUtil.INSTANCE.setParameter("50", "max_aantal_nieuwsheaders", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", request);
    // The data handler is set on the response definition before the load that uses it.
    MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-SchermenHomeResponse").setDataHandler("BinckDataHandler");

    MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-SchermenHomeResponse", request);
    quotesDocument = response;

    List chartQuotesElement = quotesDocument.getValueForPath("/EXT-SchermenHomeResult[0]/Chartdata[0]/Chartquotes");
    // Each stored section replaces the previous one, including with null, so a response missing a
    // section clears it on the next build.
    setChartQuotes(chartQuotesElement);

    MBElement stockDataElement = quotesDocument.getValueForPath("/EXT-SchermenHomeResult[0]/Koersenlijst[0]");
    setStockData(stockDataElement);

    List winnersElement = quotesDocument.getValueForPath("/EXT-SchermenHomeResult[0]/Topstijgersdalers[0]/Stijgers");
    setWinners(winnersElement);

    List losersElement = quotesDocument.getValueForPath("/EXT-SchermenHomeResult[0]/Topstijgersdalers[0]/Dalers");
    setLosers(losersElement);

    List newsElement = quotesDocument.getValueForPath("/EXT-SchermenHomeResult[0]/Newsheaders");
    setNewsHeaders(newsElement);

    // The bound values come from the stock data just stored from this response, when it has any.
    if (stockData != null) {
      bindStockData(stockData);
    }

    // Asks the view manager to refresh the page after all fields are set from this response.
    MBViewManager.getInstance().refreshView(homeController.getPage());
  }

  /**
   * Loads only the quote data for this stock id and binds it to the summary strings. Chart,
   * winners, losers, news and the stockData field are not changed. The response element is passed
   * to bindStockData without a null check.
   */
  public final void loadStockData() {
    MBDocument request = Operation.koersenLijstenGetByFondsen.createRequest();
    MBRequestUtil.INSTANCE.setParameter(getStockId(), "fondsen", request);

    MBMetadataService.getInstance().getDefinitionForDocumentName("EXT-KoersenLijstenGetByFondsenResponse").setDataHandler("BinckDataHandler");
    MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-KoersenLijstenGetByFondsenResponse", request);
    MBElement stockDataElement = response.getValueForPath("/EXT-KoersenLijstenGetByFondsenResult[0]/Koersenlijsten[0]/KoersenlijstType[0]");
    bindStockData(stockDataElement);
    MBViewManager.getInstance().refreshView(homeController.getPage());
  }

  /**
   * Copies the current strings into the summary labels built by the last buildLayout and restyles
   * them, without rebuilding the layout.
   */
  public final void refreshLabels() {
    refreshGraphDate();
    refreshDifference();
    refreshPercentage();
    refreshPrice();
  }

  public final void reloadLayout() {
    buildLayout(true);
  }

  public final void reloadLayoutIfDue() {
    int refreshFrequency = 20; // the chart is only updated on every 20th refresh
    // With a frequency of 20, refresh counts 0, 20 and 40 give update true, and a count of 7 gives
    // false; the layout is rebuilt either way.
    buildLayout(homeController.getRefreshCount() % refreshFrequency == 0);
  }

  public final MBDocument getQuotesDocument() {
    return quotesDocument;
  }

  public void setChartQuotes(final List chartQuotes) {
    this.chartQuotes = chartQuotes;
  }

  /**
   * Formats the raw string for the current locale and stores "" when formatting yields null, so
   * refreshDifference then skips the change style.
   */
  public void setDifference(String difference) {
    difference = StringUtil.formatNumber(MBLocalizationService.getInstance().getLocale(), difference);
    this.difference = difference == null ? "" : difference;
  }

  /**
   * Parses the raw unformatted value; a null keeps the previous number, and a non-numeric string
   * throws NumberFormatException.
   */
  public void setDifferenceValue(final String differenceValue) {
    if (differenceValue != null) {
      this.differenceValue = Float.parseFloat(differenceValue);
    }
  }

  /**
   * Blank input leaves the previous date text unchanged, so an older date keeps showing.
   */
  public void setGraphDateTime(final String date) {
    if (StringUtil.isNotBlank(date)) {
      graphDateTime = DateUtil.formatDateTime(MBLocalizationService.getInstance().getLocale(), date);
    }
  }

  public void setLosers(final List losers) {
    this.losers = losers;
  }

  public void setNewsHeaders(final List newsHeaders) {
    this.newsHeaders = newsHeaders;
  }

  /**
   * Null becomes "", which refreshPercentage leaves unstyled; otherwise the locale-formatted
   * percentage is stored.
   */
  public void setPercentage(String percentage) {
    if (percentage == null) {
      this.percentage = "";
    } else {
      percentage = StringUtil.formatPercentage(MBLocalizationService.getInstance().getLocale(), percentage);
      this.percentage = percentage;
    }
  }

  /**
   * Same rule as setDifferenceValue: null keeps the old number and a non-numeric string throws.
   */
  public void setPercentageValue(final String percentageValue) {
    if (percentageValue != null) {
      this.percentageValue = Float.parseFloat(percentageValue);
    }
  }

  /**
   * Formats with the current locale; a null result is stored as "".
   */
  public void setPrice(String price) {
    price = StringUtil.formatNumber(MBLocalizationService.getInstance().getLocale(), price);
    this.price = price == null ? "" : price;
  }

  public void setStockData(final MBElement stockData) {
    this.stockData = stockData;
  }

  public void setStockId(final String stockId) {
    this.stockId = stockId;
  }

  /**
   * Writes the field that getStockListNumber caches, so a value set here takes precedence over the
   * constructor element.
   */
  public void setStockListId(final String stockListNumber) {
    this.stockListNumber = stockListNumber;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public void setWinners(final List winners) {
    this.winners = winners;
  }
}
