/*
 * Builds a quote header above a chart. The header's title, change value, current value, percentage
 * and date/time views are placed around a centred change value, and a ChartView fills the space
 * below. showQuote fills the header fields from a quotation document, but only in landscape. In
 * every orientation it then shows a progress indicator and posts a ChartLoader for the chart
 * itself. setTitleViewLayout must be called again after a configuration change to move the change
 * value between the title's row and the line below the title.
 */
package com.melrevia.mobile.binck.view.components;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldario.aiCharts.ChartView;
import com.soldario.aiCharts.axis.ChartArea;
import com.soldario.aiCharts.axis.DataPointCollection;
import com.soldario.aiCharts.axis.Axis;
import com.melrevia.mobile.android.util.DateUtil;
import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.util.TextStyle;
import com.melrevia.mobile.binck.util.ThemeElement;
import com.melrevia.mobile.binck.util.ThemeManager;
import com.melrevia.mobile.binck.view.controllers.chart.ChartPeriod;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GraphView extends RelativeLayout {

  private MBHeader header;

  private TextView changeValueView;
  private TextView currentValueView;
  private TextView dateTimeView;
  private TextView percentageView;
  ChartView chartView;
  DataPointCollection series;
  final static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
  final static DateFormat minuteFormat = new SimpleDateFormat("kk:m'0'");
  final static DateFormat hourMinuteFormat = new SimpleDateFormat("kk:mm");

  public GraphView(Context context) {
    super(context);
    MBViewBuilderFactory.getInstance().getStyleHandler();

    header = new MBHeader(context);
    // The header needs an id so the chart's BELOW rule can refer to it.
    header.setId(ViewIdGenerator.next());
    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    TextView titleView = header.getTitleView();
    // The title gets an id so that, on phones in portrait, setTitleViewLayout can place the change
    // value below it.
    titleView.setId(ViewIdGenerator.next());
    titleView.setLayoutParams(relativeLayoutParams);
    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    changeValueView = new TextView(context);
    changeValueView.setId(ViewIdGenerator.next());
    changeValueView.setLayoutParams(relativeLayoutParams);
    // This call must come after the change view has its RelativeLayout params, because
    // setTitleViewLayout casts and edits those params.
    setTitleViewLayout(getResources().getConfiguration());
    header.addView(changeValueView);

    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The current value sits left of the centred change value and the percentage sits right of it,
    // both top-aligned with it, so the three form one row around the centre.
    relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, changeValueView.getId());
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, changeValueView.getId());
    currentValueView = new TextView(context);
    currentValueView.setLayoutParams(relativeLayoutParams);
    header.addView(currentValueView);

    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The date/time is pinned to the header's right edge, independent of the centred group.
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    dateTimeView = new TextView(context);
    dateTimeView.setId(ViewIdGenerator.next());
    dateTimeView.setLayoutParams(relativeLayoutParams);
    header.addView(dateTimeView);

    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, changeValueView.getId());
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, changeValueView.getId());
    percentageView = new TextView(context);
    percentageView.setId(ViewIdGenerator.next());
    percentageView.setLayoutParams(relativeLayoutParams);
    header.addView(percentageView);
    addView(header);

    // Create the chart view
    chartView = new ChartView(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    // The chart fills all the space left below the header.
    layoutParams.addRule(RelativeLayout.BELOW, header.getId());
    chartView.setLayoutParams(layoutParams);
    // A single ChartArea holds both axes, and ViewStyles colours them and sets their grid lines.
    ChartArea group = new ChartArea();
    chartView.getDataModel().add(group);
    // Customize axes
    Axis axisX = group.getXAxis();
    Axis axisY = group.getYAxis();
    ViewStyles.applyAxisColors(axisX, axisY);
    ViewStyles.applyGridStyle(axisX, axisY);

    addView(chartView);
  }

  public final MBHeader getHeader() {
    return header;
  }

  /**
   * Header values are filled only in landscape. Each field is skipped if missing, and the date is
   * skipped when StringUtil.isNotBlank rejects it.
   */
  public final void showQuote(MBDocument quotation, boolean landscape, ChartPeriod period, String koersenlijstXPath) {
    ViewStyles viewStyles = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();
    if (landscape) {
      // The prefix is joined directly to "Koersenlijst[0]", so it has to end in a path separator
      // or be empty. For example, "/Root/" gives "/Root/Koersenlijst[0]".
      MBElement e = quotation.getValueForPath(koersenlijstXPath + "Koersenlijst[0]");
      Locale currentLocale = MBLocalizationService.getInstance().getLocale();
      String currentValue = e.getValueForPath("Koers[0]/@text()");
      if (currentValue != null) {
        currentValueView.setText(StringUtil.formatNumber(currentLocale, currentValue));
        currentValueView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.LANDSCAPEGRAPH_STOCKVALUE));
        currentValueView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.LANDSCAPEGRAPH_STOCKVALUE));
        currentValueView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.LANDSCAPEGRAPH_STOCKVALUE));
        // The right padding keeps the current value apart from the change value next to it.
        currentValueView.setPadding(0, 0, MBScreenConstants.n, 0);
      }
      String date = e.getValueForPath("Tijdstip[0]/@text()");
      if (StringUtil.isNotBlank(date)) {
        date = DateUtil.formatDateTime(currentLocale, date);
        dateTimeView.setText(date);
        viewStyles.styleLandscapeDate(dateTimeView);
      }
      String change = e.getValueForPath("Koersverschil[0]/@text()");
      if (change != null) {
        changeValueView.setText(StringUtil.formatNumber(currentLocale, change));
        // Float.parseFloat throws NumberFormatException for text that is not a plain number. The
        // parsed value only feeds styleGraphValue, while the displayed text comes from
        // formatNumber.
        float changeFloat = Float.parseFloat(change);
        ViewStyles.styleGraphValue(changeValueView, changeFloat);
      }
      String percentageChange = e.getValueForPath("Koersverschilprocentueel[0]/@text()");
      if (percentageChange != null) {
        percentageView.setText(StringUtil.formatPercentage(currentLocale, percentageChange));
        float percentageFloat = Float.parseFloat(percentageChange);
        ViewStyles.styleGraphValue(percentageView, percentageFloat);
        // The left padding keeps the percentage apart from the change value it sits next to.
        percentageView.setPadding(MBScreenConstants.i, 0, 0, 0);
      }

    }
    // This runs in both orientations. The indicator is shown now and handed to ChartLoader, which
    // post queues on this view's UI thread, so loading starts only after this call returns.
    MBProgressIndicator progress = MBProgressIndicator.show(MBIndicatorType.activity);
    post(new ChartLoader(this, quotation, koersenlijstXPath, period, progress));
  }

  public final void showIntraDayQuote(MBDocument chartData, boolean landscape, String koersenlijstXPath) {
    // This always passes true for landscape and IntraDay as the period, so the header fields are
    // filled whatever landscape argument is given.
    showQuote(chartData, true, ChartPeriod.IntraDay, koersenlijstXPath);
  }

  /**
   * This setter and the two below replace only the text and leave the styling that showQuote
   * applies unchanged.
   */
  public void setChangeValueText(String changeValueLandscape) {
    changeValueView.setText(changeValueLandscape);
  }

  public void setCurrentValueText(String currentValueLandscape) {
    currentValueView.setText(currentValueLandscape);
  }

  public void setDateTimeValueText(String dateTimeLandscape) {
    dateTimeView.setText(dateTimeLandscape);
  }

  public void setTitleViewLayout(final Configuration configuration) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changeValueView
        .getLayoutParams();
    // On a tablet, the change value is never placed below the title.
    if (DeviceUtil.isTablet()) {
      // An anchor of 0 clears the BELOW rule, so the change value stays on the title's row.
      layoutParams.addRule(RelativeLayout.BELOW, 0);
      return;
    } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // On phones in portrait, the change value drops to a line under the title.
      layoutParams.addRule(RelativeLayout.BELOW, header.getTitleView().getId());
    } else {
      // On phones in landscape, the rule is cleared, the same as on tablets.
      layoutParams.addRule(RelativeLayout.BELOW, 0);
    }
  }
}
