/*
 * Shows the detail screen for one fund. onCreateView builds the view tree once and caches it.
 * loadData copies values from the page's response document into fields, and refreshView turns only
 * those fields into a header with time, price and change labels, an intraday chart, up to three
 * news headlines and a company profile panel. A background refresh fetches a new document through
 * StockInfoPage and sets needsDisplay when the document changed, and updateViewsInBackground then
 * redraws once. The click listeners created here call back into the controller through getPage and
 * blockThreadOnTouch, so they depend on the page and on the fields that loadData fills.
 */
package com.melrevia.mobile.binck.view.controllers.fund;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldario.aiCharts.ChartView;
import com.soldario.aiCharts.axis.ChartArea;
import com.soldario.aiCharts.axis.Series;
import com.soldario.aiCharts.axis.Axis;
import com.soldario.aiCharts.axis.LabelMode;
import com.soldario.aiCharts.axis.ValueType;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.android.util.ViewUtil;
import com.melrevia.mobile.binck.stockdetail.StockInfoPage;
import com.melrevia.mobile.binck.exceptions.BinckTimeoutFault;
import com.melrevia.mobile.binck.util.ProductType;
import com.melrevia.mobile.binck.util.ScreenDensityHelper;
import com.melrevia.mobile.binck.util.TextStyle;
import com.melrevia.mobile.binck.util.TextUtil;
import com.melrevia.mobile.binck.util.ThemeManager;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.LeafDecorator;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.android.util.ScreenUtil;
import com.soldario.aiCharts.axis.DataPointCollection;
import com.soldario.aiCharts.d.SeriesType;
import com.melrevia.mobile.mobbl.core.view.a.MBPanelViewBuilder;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StockDetailController extends AutoRefreshController {
  // controls on the page
  private LinearLayout       contentLayout;
  private RelativeLayout     headerLayout;
  private ScrollView         scrollView;
  /**
   * Replaced by a new ChartView on each refreshView that has chart data; chartContainer only ever
   * holds the latest one.
   */
  private ChartView          chartView               = null;
  private TextView           timeLabel               = null;
  private TextView           priceLabel              = null;
  private TextView           changeLabel             = null;
  private TextView           changePercentLabel      = null;
  /**
   * Holds either the chart or the no-data text, and is emptied before each add; taps on it go to
   * GraphClickListener.
   */
  private LinearLayout       chartContainer          = null;
  private LinearLayout       newsContainer           = null;
  private LinearLayout       companyProfileContainer = null;
  private Button             sellButton;
  private Button             buyButton;
  private Button             optionsButton;
  /**
   * Stays null when TextUtil.isCountry("IT") is true, because onCreateView then never creates the
   * button.
   */
  private Button             sprintersButton;

  // data from the response
  private List               chartQuotes;
  private List               fundInfoList;
  private MBElement          quoteElement;
  /**
   * First FondsenGetTypeFondsinfo element of the response, or null when that list is absent;
   * beursId is read from it.
   */
  private MBElement          fundInfo;
  private String             companyProfile;
  private List               newsHeaders;
  private String             timestamp;
  private String             price;
  private String             priceChange;
  private String             priceChangePercent;
  private String             fundName;
  private String             mainFundType;
  private String             currentFondsId;
  /**
   * Fondsid text of the quote element, returned by blockThreadOnTouch, so graph taps send this
   * value and not a document path.
   */
  private String             fondsId;
  private String             beursId;
  private String             fondsTypeNr;
  /**
   * True when any Fondseninfo entry that matches the current Fondsid has FonFondsid "0"; it is
   * reset at the start of every loadData.
   */
  private boolean            fundTypeIsZero;
  /**
   * HoofdfondstypeNr of the first Fondseninfo entry; refreshView formats the price as a percentage
   * when it equals ProductType.Bond's code.
   */
  private int                fundTypeNr;
  /**
   * Set only when Hoofdfondstype is exactly "10"; refreshView then hides the buy and sell buttons.
   */
  private boolean            isFundTypeTen;

  // internal
  private ViewGroup          rootView;
  /**
   * Set from updateDocument's result in refreshDataInBackground and cleared by
   * updateViewsInBackground after it redraws, so each fetched change is drawn once.
   */
  private boolean            needsDisplay;

  /**
   * Adds the series of quotes to the chart for the historic data
   *
   * @return the date of the last element in the list
   */
  private static Date addQuotesToSeries(List chartquotes, DataPointCollection dataSeriesData) {
    // Stays null until the first Datumtijd parses, so the first point may carry a null date if
    // that parse fails.
    Date lastDate = null;
    // Pattern kk reads the hour as 1 to 24, and the literal T must separate date and time; parsing
    // uses the default time zone.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");

    // Unchecked cast: every element must be an MBElement, otherwise the loop throws
    // ClassCastException.
    for (MBElement chartquote : (List<MBElement>)chartquotes) {
      String datetimeStr = chartquote.getValueForAttribute("Datumtijd");
      String stockPriceStr = chartquote.getValueForAttribute("Koers");

      try {
        // When a parse fails, lastDate keeps the previous element's date, so that element's price
        // is plotted at the same x position as the one before it.
        lastDate = dateFormat.parse(datetimeStr);
      } catch (Exception e) {
        Log.e("MOBBL", e.getMessage(), e);
      }
      // Double.parseDouble throws on a missing or non-numeric Koers, and the exception leaves this
      // method and refreshView.
      dataSeriesData.addPoint(lastDate, new double[] { Double.parseDouble(stockPriceStr) });
    }

    // Null when the list is empty or no Datumtijd parsed; refreshView hands the result straight to
    // Calendar.setTime.
    return lastDate;
  }

  /**
   * Uses the response document in mobbl to fill the fields
   */
  private void loadData() {

    // Every value below comes from this one document, so loadData must run after the page's
    // document is replaced, as in handleUpdate, and before refreshView.
    MBDocument document = getPage().getDocument();

    chartQuotes = document.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Chartdata[0]/Chartquotes");
    quoteElement = document.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]");
    companyProfile = document.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Bedrijfsprofiel[0]/@Tekst");
    newsHeaders = document.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Newsheaders");

    // Each of these texts may be null when its element is missing; refreshView then shows an empty
    // label.
    timestamp = quoteElement.getValueForPath("Tijdstip[0]/@text()");
    price = quoteElement.getValueForPath("Koers[0]/@text()");
    priceChange = quoteElement.getValueForPath("Koersverschil[0]/@text()");
    priceChangePercent = quoteElement.getValueForPath("Koersverschilprocentueel[0]/@text()");
    fundName = quoteElement.getValueForAttribute("Fondsnaam");
    // The response must carry a numeric HoofdfondstypeNr, because Integer.parseInt throws on null
    // or other text and loadData then stops before the remaining fields are set.
    fundTypeNr = Integer.parseInt(document.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@HoofdfondstypeNr"));

    fundInfoList = document.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");

    // Reset before each lookup so that a value from an earlier response does not survive a
    // response that lacks the element.
    fundInfo = null;
    if (fundInfoList != null) {
      if (fundInfoList.get(0) != null) {
        fundInfo = (MBElement)fundInfoList.get(0);
      }
    }

    fundTypeIsZero = false;
    fondsTypeNr = null;
    // The quote's Fondsid is matched against each Fondseninfo entry to find the type data for this
    // fund.
    currentFondsId = (String)getPage().getDocument().getValueForPath("EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()");
    List<MBElement> fondsenList = (List<MBElement>)getPage().getDocument().getValueForPath("EXT-SchermenFondsDetailResult[0]/Fondseninfo");
    // Each entry whose Fondsid matches overwrites fondsTypeNr, so with duplicates the last match
    // wins, while fundTypeIsZero stays true once any match sets it. A null currentFondsId matches
    // nothing.
    for (MBElement fondsenElement : fondsenList) {
      if (currentFondsId != null && currentFondsId.equals(fondsenElement.getValueForPath("/FondsenGetTypeFondsinfo[0]/@Fondsid"))) {
        fondsTypeNr = fondsenElement.getValueForPath("/FondsenGetTypeFondsinfo[0]/@FondstypeNr");
        String fonFondsid = fondsenElement.getValueForPath("/FondsenGetTypeFondsinfo[0]/FonFondsid[0]/@text()");
        if (fonFondsid != null && fonFondsid.equals("0")) {
          fundTypeIsZero = true;
        }
      }
    }

    // beursId stays null when either fundInfo or its Beursid text is missing.
    beursId = null;

    if (fundInfo != null) {
      String s = fundInfo.getValueForPath("Beursid[0]/@text()");
      if (s != null) {
        beursId = s;
      }
    }

    // These three are reset together because they are only set inside the quoteElement branch
    // below.
    mainFundType = null;
    fondsId = null;
    isFundTypeTen = false;

    if (quoteElement != null) {
      // Hoofdfondstype is compared as text, so only exactly "10" hides the trade buttons; "010" or
      // " 10" would leave them visible.
      String s = quoteElement.getValueForPath("Hoofdfondstype[0]/@text()");
      if (s != null) {
        mainFundType = s;
        // Type 10 hides the buy and sell buttons
        isFundTypeTen = s.equals("10");
      }
      s = quoteElement.getValueForPath("Fondsid[0]/@text()");
      if (s != null) {
        fondsId = s;
      }
    }
  }

  /**
   * Writes the loaded fields into the views. It needs the labels and containers from onCreateView
   * and the values from loadData. Every section is overwritten or emptied first, so calling it
   * again replaces the earlier content instead of adding to it.
   */
  final void refreshView() {
    // Only on phones is refreshIfNeeded from the base class called first; tablets skip it.
    if (!DeviceUtil.isTablet()) {
      refreshIfNeeded();
    }

    getHeader().setTitleText(fundName);
    Locale device = MBLocalizationService.getInstance().getLocale();
    final ViewStyles styles = (ViewStyles)MBViewBuilderFactory.getInstance().getStyleHandler();

    // Time
    if (timestamp == null) {
      // A null timestamp clears the label, but a blank non-null one leaves the earlier text in
      // place because neither branch sets it.
      timeLabel.setText("");
    } else {
      if (StringUtil.isNotBlank(timestamp)) {
        timeLabel.setText(DateUtil.formatDateTime(device, timestamp));
      }
    }

    // The date style is applied even when the text is empty.
    styles.styleDate(timeLabel);

    // Price
    styles.styleStockValue(priceLabel);

    if (price != null) {
      // Bond prices are formatted as a percentage, so the same text, for example 98.5, shows as a
      // percentage for a bond and as a price for any other type.
      if (fundTypeNr == ProductType.Bond.getCode())
        priceLabel.setText(StringUtil.formatPercentage(device, price));
      else
        priceLabel.setText(StringUtil.formatPrice(device, price));
    } else {
      priceLabel.setText("");
    }

    // Change
    if (priceChange != null) {
      changeLabel.setText(StringUtil.formatPrice(device, priceChange));

      // The parsed value, for example -0.35 or 1.2, lets styleChangeLabel style the label by the
      // value. Non-numeric text throws NumberFormatException here.
      float change = Float.parseFloat(priceChange);
      styles.styleChangeLabel(changeLabel, change);
    } else {
      changeLabel.setText("");
      // Without a change value, styleChangeLabel is not called, so the label gets the
      // STOCKDIFFERENCE typeface and size directly.
      changeLabel.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.STOCKDIFFERENCE));
      changeLabel.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STOCKDIFFERENCE));
    }

    // Change percent
    if (priceChangePercent != null) {
      changePercentLabel.setText(StringUtil.formatPercentage(device, priceChangePercent));

      // As above, the percentage is parsed only to style the label; its shown text comes from
      // formatPercentage.
      float gain = Float.parseFloat(priceChangePercent);
      styles.styleChangeLabel(changePercentLabel, gain);
    } else {
      changePercentLabel.setText("");
      changePercentLabel.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.STOCKDIFFERENCE));
      changePercentLabel.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STOCKDIFFERENCE));
    }

    // graph
    List dataElements = chartQuotes;

    MBViewBuilderFactory.getInstance().getStyleHandler();
    // A chart is drawn only when chartQuotes is non-empty and its first element has at least one
    // ChartDataTypeChartquotesChartquote child; any other case shows the no-data text.
    if (CollectionUtil.isNotEmpty(dataElements) && ((MBElement)dataElements.get(0)).getElementsWithName("ChartDataTypeChartquotesChartquote") != null
        && ((MBElement)dataElements.get(0)).getElementsWithName("ChartDataTypeChartquotesChartquote").size() > 0) {

      MBElement dataElement = (MBElement)dataElements.get(0);

      // A new chart is built on every redraw, so no series or scale settings carry over from the
      // previous one.
      chartView = new ChartView(MBApplicationController.getInstance().getBaseContext());
      chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

      ChartArea xy;
      chartView.getDataModel().add(xy = new ChartArea());

      // Set date time format
      Axis xAxis = xy.getXAxis();
      // Pattern k labels the x axis with the hour of day from 1 to 24, for example 9 or 14.
      SimpleDateFormat formatter = new SimpleDateFormat("k");
      xAxis.setLabelFormat(formatter);
      xAxis.setValueType(ValueType.Date);
      xAxis.setLabelMode(LabelMode.RangeLabels);

      Axis yAxis = xy.getYAxis();
      // The pattern has no grouping and at most 20 fraction digits without trailing zeros, and
      // uses the locale's decimal symbol, so 12.50 shows as 12.5, or as 12,5 in a locale with a
      // comma.
      DecimalFormat format = new DecimalFormat("#################.####################", new DecimalFormatSymbols(MBLocalizationService.getInstance().getLocale()));
      yAxis.setLabelFormat(format);

      // styling axis
      ViewStyles.applyAxisColors(xAxis, yAxis);
      ViewStyles.applyGridStyle(xAxis, yAxis);

      // data series
      Series dataSeries = new Series("GraphSeries", SeriesType.LINE);
      dataSeries.setLineWidth(MBScreenConstants.CHART_LINE_WIDTH);
      ViewStyles.applyDefaultLine(dataSeries);
      DataPointCollection dataSeriesData = dataSeries.getPoints();

      // Only the quote children of the first chartQuotes element are plotted.
      Date lastDate = addQuotesToSeries(dataElement.getElementsWithName("ChartDataTypeChartquotesChartquote"), dataSeriesData);

      // "simulate" 09:00 and 18:15 on the day of the last quote
      Calendar cal = Calendar.getInstance();
      // Only the year, month and day of the last parsed quote are kept; the hour and minute are
      // set below.
      cal.setTime(lastDate);
      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH);
      int day = cal.get(Calendar.DAY_OF_MONTH);
      // The five-field set leaves the seconds and milliseconds from lastDate unchanged, so a last
      // quote at 14:30:45 gives an end of 18:15:45 and a start of 09:00:45.
      cal.set(year, month, day, 18, 15);
      // getTime returns a new Date, so changing cal again for the start time does not alter
      // endTime.
      Date endTime = cal.getTime();
      cal.set(year, month, day, 9, 00);
      Date startTime = cal.getTime();

      // Add the last close value
      String prevCloseStr = quoteElement.getValueForPath("Slotkoers[0]/@text()");
      // Without a Slotkoers, the reference line is drawn flat at zero.
      if (prevCloseStr == null) {
        prevCloseStr = "0";
      }
      final Series lastClose = new Series("lastclose", SeriesType.LINE);
      ViewStyles.applyLastClose(lastClose);
      // Two points with the same value at the start and end times form a horizontal line across
      // the whole window.
      lastClose.getPoints().addPoint(startTime, new double[] { Double.parseDouble(prevCloseStr) });
      // The x range set next is fixed to these two times, so quotes outside that window fall
      // outside the axis. The step override of 3600000 ms (60 × 60 × 1000) gives one step per
      // hour.
      lastClose.getPoints().addPoint(endTime, new double[] { Double.parseDouble(prevCloseStr) });

      ((ChartArea)chartView.getDataModel().get(0)).getXAxis().getScale().setRange(startTime, endTime);
      ((ChartArea)chartView.getDataModel().get(0)).getXAxis().getScale().setStepOverride(3600000.0);

      // add series to draw them
      chartView.getRenderer().add(dataSeries);
      chartView.getRenderer().add(lastClose);

      // add chart to Chartlayout

      chartContainer.removeAllViews();
      // Emptied first, so each redraw leaves exactly one view in the container.
      chartContainer.addView(chartView);

    } else {
      // add graph data is not available text

      TextView noGraphDataView = new TextView(MBApplicationController.getInstance().getBaseContext());
      noGraphDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      // The message is looked up under the NoGraphData key each time, so it follows the current
      // localization.
      noGraphDataView.setText(MBLocalizationService.getInstance().getText("NoGraphData"));
      noGraphDataView.setGravity(Gravity.CENTER);

      chartContainer.removeAllViews();
      chartContainer.addView(noGraphDataView);
    }

    // Show or hide action buttons for type 10
    if (isFundTypeTen) {
      // INVISIBLE keeps both buttons in the layout, so the buy button, which is placed above the
      // sell button and aligned to its id, and the rest of the header keep their positions.
      buyButton.setVisibility(View.INVISIBLE);
      sellButton.setVisibility(View.INVISIBLE);
    } else {
      buyButton.setVisibility(View.VISIBLE);
      sellButton.setVisibility(View.VISIBLE);
    }

    // Refresh news
    updateNews();

    // Show or hide bedrijfsprofiel
    ViewGroup bedrijfsprofiel = null;

    // The profile panel is built only for non-blank text; the localized SourceThomsonFinancial
    // line is appended after two line breaks.
    if (StringUtil.isNotBlank(companyProfile)) {
      String text = companyProfile + "<br/><br/>" + MBLocalizationService.getInstance().getText("SourceThomsonFinancial");

      // The panel is defined in code as a MATRIX with one header and one TEXT row and then built
      // by the shared panel view builder, the same way updateNews builds the news panel.
      MBPanelDefinition panelDef = new MBPanelDefinition();
      panelDef.setType("MATRIX");
      panelDef.setStyle("MATRIX_WITH_TOPPADING");

      MBPanelDefinition headerDef = new MBPanelDefinition();
      headerDef.setType("MATRIX-HEADER");
      headerDef.setStyle("MATRIX_MATRIX_HEADER_SMALL");
      panelDef.addChildPanel(headerDef);

      MBFieldDefinition titleFieldDef = new MBFieldDefinition();
      titleFieldDef.setDisplayType("MATRIX-TITLE");
      titleFieldDef.setLabel("Bedrijfsprofiel");
      headerDef.addField(titleFieldDef);

      MBPanelDefinition rowPanelDef = new MBPanelDefinition();
      rowPanelDef.setType("MATRIX-ROW");
      panelDef.addChildPanel(rowPanelDef);

      MBFieldDefinition cellFieldDef = new MBFieldDefinition();
      cellFieldDef.setDisplayType("TEXT");
      cellFieldDef.setAlignment("LEFT");
      cellFieldDef.setLabel(text);
      rowPanelDef.addField(cellFieldDef);

      MBPanel panel = new MBPanel(panelDef, null, getPage());
      bedrijfsprofiel = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(panel);

    }

    if (bedrijfsprofiel == null) {
      bedrijfsprofiel = null;
    }

    // The container is emptied on every redraw, so a blank profile in a new response also removes
    // the old panel.
    companyProfileContainer.removeAllViews();
    if (bedrijfsprofiel != null) {
      companyProfileContainer.addView(bedrijfsprofiel);
    }
  }

  /**
   * Rebuilds the news section from newsHeaders and shows it only while auto refresh is enabled. It
   * is called from refreshView and reads only fields set by loadData.
   */
  final void updateNews() {
    // With auto refresh off, the news section is emptied even when headlines are present.
    if (!isAutoRefreshEnabled()) {
      newsContainer.removeAllViews();
      return;
    }

    // get panel for news
    // A response without news headers shows no news.
    List<MBElement> newsList = newsHeaders == null || newsHeaders.isEmpty() ? new ArrayList<MBElement>() : ((MBElement)newsHeaders.get(0)).getElementsWithName("NewsHeadersTypeNewsheader");
    // An empty list, or one with no NewsHeadersTypeNewsheader children, leaves the section empty.
    if (newsList.size() > 0) {
      MBPanelDefinition panelDef = new MBPanelDefinition();
      panelDef.setType("MATRIX");
      panelDef.setStyle("MATRIX_WITH_TOPPADING");

      MBPanelDefinition headerDef = new MBPanelDefinition();
      headerDef.setType("MATRIX-HEADER");
      headerDef.setStyle("MATRIX_MATRIX_HEADER_SMALL");
      panelDef.addChildPanel(headerDef);

      MBFieldDefinition titleFieldDef = new MBFieldDefinition();
      titleFieldDef.setDisplayType("MATRIX-TITLE");
      titleFieldDef.setLabel(MBLocalizationService.getInstance().getText("News"));
      headerDef.addField(titleFieldDef);

      // Shows at most three headlines: five headlines give rows 0 to 2, and two give two rows.
      for (int i = 0; i < Math.min(3, newsList.size()); i++) {
        String title = ((MBElement)newsList.get(i)).getValueForAttribute("Titel");

        MBPanelDefinition rowPanelDef = new MBPanelDefinition();
        rowPanelDef.setType("MATRIX-ROW");
        panelDef.addChildPanel(rowPanelDef);

        MBFieldDefinition cellFieldDef = new MBFieldDefinition();
        cellFieldDef.setDisplayType("MATRIX-CELL");
        cellFieldDef.setAlignment("LEFT");
        // Each Titel is passed through TextUtil.formatText before it becomes the cell label.
        cellFieldDef.setLabel(TextUtil.formatText(title));
        cellFieldDef.setStyle("NEWSHOME");
        rowPanelDef.addField(cellFieldDef);
      }

      MBPanel panel = new MBPanel(panelDef, null, getPage());
      ViewGroup newsGroup = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(panel);

      // One listener covers the whole news panel and is attached before the panel is wrapped with
      // the leaf-padded decoration.
      newsGroup.setOnClickListener(new NewsClickListener(this));
      newsGroup = LeafDecorator.wrapWithLeaf(newsGroup, "leaf-padded");
      // Emptied first, so repeated updates never stack news panels.
      newsContainer.removeAllViews();
      newsContainer.addView(newsGroup);
    } else {
      newsContainer.removeAllViews();
    }
  }

  /**
   * Returns the header height in pixels: 40 dip in portrait and 50 dip for any other orientation,
   * converted with the application context. onResume and onConfigurationChanged apply it.
   */
  private static int getHeaderHeight(int orientation) {
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // Header height as a share of the screen's height in percent: 40 in portrait, 50 otherwise.
      return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 40);
    } else {
      return ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), 50);
    }
  }

  /**
   * Runs the base class refresh and then asks StockInfoPage for a fresh document for the current
   * Fondsid path. updateDocument's result becomes needsDisplay, which tells
   * updateViewsInBackground to redraw.
   */
  @Override
  protected final void refreshDataInBackground() {
    super.refreshDataInBackground();
    try {
      // The current document is passed in, so the Fondsid path is resolved against the response
      // that is already loaded.
      needsDisplay = updateDocument(new StockInfoPage()
          .perform(getPage().getDocument(), "/EXT-SchermenFondsDetailResult[0]/Koersenlijst[0]/Fondsid[0]/@text()").getDocument());

    } catch (Exception e) {
      // A BinckTimeoutFault also posts a RefreshRunnable to the UI thread before the error is
      // thrown on.
      if (e instanceof BinckTimeoutFault) {
        getActivity().runOnUiThread(new RefreshRunnable(this));
      }
      // Every failure, timeout or not, is rethrown wrapped in a RuntimeException, so needsDisplay
      // keeps its old value.
      throw new RuntimeException(e);
    }
  }

  @Override
  protected final void updateViewsInBackground() {
    super.updateViewsInBackground();

    // A redraw happens only after a background fetch reported a change, and clearing the flag
    // makes later calls without new data do nothing.
    if (needsDisplay) {
      refreshView();
      needsDisplay = false;
    }
  }

  /**
   * Sets the header height for the current orientation before the base class resumes; headerLayout
   * must already exist from onCreateView.
   */
  @Override
  public final void onResume() {
    headerLayout.getLayoutParams().height = getHeaderHeight(getResources().getConfiguration().orientation);
    super.onResume();
  }

  /**
   * Appends the fund name, which is null until loadData has run, for example
   * "…StockDetailController: null".
   */
  @Override
  public final String getControllerName() {
    return this.getClass().getName() + ": " + fundName;
  }

  /**
   * Returns the Fondsid read by loadData, or null before that or when the response had no quote
   * element; GraphClickListener sends this value with its outcome.
   */
  public final String blockThreadOnTouch() {
    return fondsId;
  }

  /**
   * Builds the page's view tree once and keeps it in rootView; later calls return the same tree
   * through ViewUtil.prepareForReuse, so the views stored in fields here stay in use for the
   * controller's lifetime. The tree starts empty and refreshView fills it.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // If the view already exists, return that instead
    if (rootView != null)
      return ViewUtil.prepareForReuse(rootView);

    Context baseContext = MBApplicationController.getInstance().getBaseContext();
    final MBStyleHandler styles = MBViewBuilderFactory.getInstance().getStyleHandler();

    // The page view builder makes the empty page, and the content is found below through the
    // PAGE-CONTENT-VIEW tag; findViewWithTag returns null when no view carries it.
    rootView = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildEmptyPageView(getPage(), getPage().getViewState());
    // setupView and attachRefreshButton both receive the same root the page builder made.
    setupView(rootView);

    // Style the page
    styles.styleContainer(rootView);
    attachRefreshButton(rootView);

    scrollView = (ScrollView)rootView.findViewWithTag("PAGE-CONTENT-VIEW");

    if (DeviceUtil.isTablet()) {
      // Tablets get extra padding around the scroll view
      scrollView.setPadding(MBScreenConstants.m, 0, MBScreenConstants.n, MBScreenConstants.e);
    }

    // Set up content linearlayout
    contentLayout = new LinearLayout(baseContext);
    contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // All sections are added in order to this one vertical layout, which sits in the scroll view.
    scrollView.addView(contentLayout);

    // toprow
    headerLayout = new RelativeLayout(baseContext);
    ScreenDensityHelper.getInstance();
    // The first height comes from ScreenDensityHelper in dip; onResume and onConfigurationChanged
    // later replace it with getHeaderHeight's value.
    headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenUtil.dipToPixels(MBApplicationController.getInstance().getBaseContext(), ScreenDensityHelper.getSizeForDensity())));
    // Generated ids are needed because RelativeLayout rules such as LEFT_OF and ABOVE refer to
    // sibling views by id.
    headerLayout.setId(ViewIdGenerator.next());

    // timelabel and pricelabels
    final RelativeLayout.LayoutParams timeAndPriceLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
    // The time, price and change column is pinned to the right edge of the header.
    timeAndPriceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    LinearLayout timelabelandpricelabelLayout = new LinearLayout(baseContext);
    timelabelandpricelabelLayout.setOrientation(LinearLayout.VERTICAL);
    timelabelandpricelabelLayout.setId(ViewIdGenerator.next());
    timelabelandpricelabelLayout.setLayoutParams(timeAndPriceLayoutParams);

    timeLabel = new TextView(baseContext);
    timeLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    timelabelandpricelabelLayout.addView(timeLabel);

    priceLabel = new TextView(baseContext);
    priceLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    timelabelandpricelabelLayout.addView(priceLabel);

    changeLabel = new TextView(baseContext);
    changeLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    timelabelandpricelabelLayout.addView(changeLabel);

    changePercentLabel = new TextView(baseContext);
    changePercentLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    timelabelandpricelabelLayout.addView(changePercentLabel);

    RelativeLayout actionLayout = new RelativeLayout(baseContext);
    actionLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // The sell and buy buttons sit in this layout under the four labels of the same column.
    timelabelandpricelabelLayout.addView(actionLayout);

    actionLayout.setPadding(MBScreenConstants.d, 0, MBScreenConstants.d, 0);

    // "Sell" button
    RelativeLayout.LayoutParams sellButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Sell is pinned to the bottom, and buy is stacked on top of it.
    sellButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    sellButton = new Button(baseContext);
    sellButton.setText(MBLocalizationService.getInstance().getText("SellButtonLabel"));
    sellButton.setLayoutParams(sellButtonLayoutParams);
    sellButton.setId(ViewIdGenerator.next());
    sellButton.setOnClickListener(new SellClickListener(this));
    styles.styleButton(sellButton, "SELL");
    actionLayout.addView(sellButton);
    // "Buy" button
    RelativeLayout.LayoutParams buyButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The ABOVE, ALIGN_RIGHT and ALIGN_LEFT rules use sell's id, so buy takes sell's width and
    // sits directly over it. Sell must get its id before these rules are made.
    buyButtonLayoutParams.addRule(RelativeLayout.ABOVE, sellButton.getId());
    buyButtonLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, sellButton.getId());
    buyButtonLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, sellButton.getId());

    // Buy gets no id because no rule refers to it.
    buyButton = new Button(baseContext);
    buyButton.setText(MBLocalizationService.getInstance().getText("BuyButtonLabel"));
    buyButton.setLayoutParams(buyButtonLayoutParams);
    buyButton.setOnClickListener(new BuyClickListener(this));
    styles.styleButton(buyButton, "BUY");

    actionLayout.addView(buyButton);

    // stockInfoLayoutParams
    RelativeLayout.LayoutParams stockInfoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    // The stock info block fills the space left of the time and price column and ends at its
    // bottom edge.
    stockInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    stockInfoLayoutParams.addRule(RelativeLayout.LEFT_OF, timelabelandpricelabelLayout.getId());
    stockInfoLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, timelabelandpricelabelLayout.getId());

    LinearLayout stockinfoLayout = new LinearLayout(baseContext);
    stockinfoLayout.setLayoutParams(stockInfoLayoutParams);

    // data
    RelativeLayout datalayout = new RelativeLayout(baseContext);
    datalayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    stockinfoLayout.addView(datalayout);

    RelativeLayout.LayoutParams actionButtonlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The options, sprinters and favourites row is pinned to the bottom of the data area, and the
    // chart is placed above it by id.
    actionButtonlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    LinearLayout actionlayout = new LinearLayout(baseContext);
    actionlayout.setLayoutParams(actionButtonlayoutParams);
    actionlayout.setId(ViewIdGenerator.next());
    datalayout.addView(actionlayout);

    // Options
    optionsButton = new Button(baseContext);
    // Each row button has weight 1, so they share the width: thirds with sprinters, halves when
    // sprinters is left out.
    optionsButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    optionsButton.setText(MBLocalizationService.getInstance().getText("Options"));
    optionsButton.setOnClickListener(new OptionsClickListener(this));
    styles.styleButton(optionsButton, "OPTIONS");
    actionlayout.addView(optionsButton);

    // Sprinters
    if (!TextUtil.isCountry("IT")) {
      // The sprinters button is created only when the country is not IT; otherwise sprintersButton
      // stays null.
      sprintersButton = new Button(baseContext);
      sprintersButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      sprintersButton.setText(MBLocalizationService.getInstance().getText("Sprinters"));
      sprintersButton.setOnClickListener(new SprintersClickListener(this));
      styles.styleButton(sprintersButton, "SPRINTERS");
      actionlayout.addView(sprintersButton);
    }

    // Favorites
    Button favButton = new Button(baseContext);
    favButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    favButton.setText(MBLocalizationService.getInstance().getText("FavouritesButtonLabel"));
    favButton.setOnClickListener(new FavouritesClickListener(this));
    styles.styleButton(favButton, "FAVOURITES");
    actionlayout.addView(favButton);

    // chartlayout
    RelativeLayout.LayoutParams chartlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    // The chart fills the data area above the button row, which is why actionlayout needed an id.
    chartlayoutParams.addRule(RelativeLayout.ABOVE, actionlayout.getId());

    chartContainer = new LinearLayout(baseContext);
    chartContainer.setLayoutParams(chartlayoutParams);
    // The whole chart container is the tap target, whether it shows the chart or the no-data text.
    chartContainer.setOnClickListener(new GraphClickListener(this));
    datalayout.addView(chartContainer);

    headerLayout.addView(stockinfoLayout);
    headerLayout.addView(timelabelandpricelabelLayout);

    // The add order here sets the vertical order: header, page MATRIX panel, news, then company
    // profile.
    contentLayout.addView(headerLayout);

    MBPanelViewBuilder panelFactory = MBViewBuilderFactory.getInstance().getPanelViewBuilder();
    // The page definition must contain a MATRIX panel; its style is set before it is built so the
    // top padding applies.
    MBPanel panelDef = getPage().findPanelOfType("MATRIX");
    panelDef.setStyle("MATRIX_WITH_TOPPADING");
    ViewGroup panelView = panelFactory.buildPanelView(panelDef);
    contentLayout.addView(panelView);

    // newsContainer
    newsContainer = new LinearLayout(baseContext);
    // News and profile containers start empty; updateNews and refreshView fill them.
    contentLayout.addView(newsContainer);

    // company profile container
    companyProfileContainer = new LinearLayout(baseContext);
    contentLayout.addView(companyProfileContainer);

    return rootView;
  }

  /**
   * Posts a DetailLoadTask to the UI thread; the transientUpdate flag is not read here.
   */
  @Override
  public final void postRefresh(boolean transientUpdate) {

    DetailLoadTask loadroot = new DetailLoadTask(this);

    // runOnUiThread runs the task at once when called on the UI thread and otherwise queues it.
    getActivity().runOnUiThread(loadroot);
  }

  /**
   * Resizes the header for the new orientation, then posts a reload; it returns true.
   */
  @Override
  public final boolean onConfigurationChanged(final Configuration newConfig) {
    // The new configuration's orientation is used, since the resources may still report the old
    // one.
    headerLayout.getLayoutParams().height = getHeaderHeight(newConfig.orientation);
    postRefresh(false);
    return true;
  }

  @Override
  public final boolean handleUpdate(RefreshRequest refreshRequest) {
    boolean updated = false;

    DocumentDelta model = refreshRequest.getModel();

    // Delta and document are set on the page before the base class sees the request, so it works
    // on the new document.
    getPage().setDelta(model);
    getPage().setDocument(refreshRequest.getDocument());

    super.handleUpdate(refreshRequest);

    // Only a delta with changes rebuilds the page view and reloads the fields; otherwise the
    // fields keep their earlier values.
    if (model.hasChanges()) {
      getPage().rebuildView();
      loadData();
      updated = true;
    }

    // True only when the delta had changes and the fields were reloaded.
    return updated;
  }

  /**
   * Reloads the fields from the page's document and redraws before the base class restores its own
   * state; loadData must come first because refreshView reads only the fields.
   */
  @Override
  public final void restoreState(Bundle savedState) {
    // Reload parsed data
    loadData();
    // refreshview sets the title on the screen
    refreshView();
    // The base class restore runs last, after the title and content have been set from the
    // document.
    super.restoreState(savedState);
  }
}
