package com.melrevia.mobile.binck.view.components;

import com.soldario.aiCharts.axis.Series;
import com.soldario.aiCharts.axis.Axis;
import com.soldario.aiCharts.axis.LabelMode;
import com.soldario.aiCharts.axis.ValueType;
import com.soldario.aiCharts.axis.IntervalType;
import com.soldario.aiCharts.d.SeriesType;
import com.melrevia.mobile.binck.view.controllers.chart.ChartPeriod;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.soldario.aiCharts.axis.ChartArea;
import com.soldario.aiCharts.axis.LabelItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * ChartLoader deals with updating the series attribute of a GraphView
 * and setting some general settings for the chart view.
 */
final class ChartLoader implements Runnable {

	/**
	 * GraphView we are loading for.
	 */
	final GraphView graphView;

	/**
	 * Document we're loading with.
	 */
	final MBDocument document;

	/**
	 * PathPrefix of the document structure we're reading.
	 */
	final String pathPrefix;

	/**
	 * ChartPeriod we're loading for.
	 */
	final ChartPeriod range;

	/**
	 * Callback to be invoked when the load has finished.
	 */
	final MBProgressIndicator onFinished;

	/**
	 * Construct a new ChartLoader.
	 * 
	 * @param graphView the GraphView we're loading
	 * @param document Document we're loading with
	 * @param pathPrefix PathPrefix of the document structure we're reading
	 * @param range ChartPeriod we're loading for
	 * @param onFinished Callback to be invoked when the load finished
	 */
	ChartLoader( final GraphView graphView, final MBDocument document, final String pathPrefix, final ChartPeriod range,
		final MBProgressIndicator onFinished ) {
		this.graphView = graphView;
		this.document = document;
		this.pathPrefix = pathPrefix;
		this.range = range;
		this.onFinished = onFinished;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public final void run() {
		try {

			//Remove all series from the chart.
			this.graphView.chartView.getRenderer().clear();
			// Clearing happens before the quotes are read, so an empty or failed load still leaves
			// the chart without the previous series.
			this.graphView.chartView.getChart().setAreaPadding( MBScreenConstants.n );

			//Data for the quotes
			List<MBElement> quotes = ( (MBElement) this.document.getValueForPath( this.pathPrefix + "Chartdata[0]/Chartquotes[0]" ) )
				.getElementsWithName( "ChartDataTypeChartquotesChartquote" );

			// With no quotes nothing is added, so the chart stays empty; the finally block still
			// signals completion.
			if( quotes.size() > 0 ) {
				//Create the series
				Series graphSeries = new Series( "GraphSeries", SeriesType.LINE );
				graphSeries.setLineWidth( MBScreenConstants.PANEL_SIDE_PADDING );
				MBViewBuilderFactory.getInstance().getStyleHandler();
				//Apply the series styling
				ViewStyles.applyDefaultLine( graphSeries );

				//Add to field for reuse.
				this.graphView.series = graphSeries.getPoints();

				//Get default axis
				Axis dateAxis = ( (ChartArea) this.graphView.chartView.getDataModel().get( 0 ) ).getXAxis();
				Axis valueAxis = ( (ChartArea) this.graphView.chartView.getDataModel().get( 0 ) ).getYAxis();

				//dt0 holds the last parsed date, dt1 the first one.
				Date dt0 = null;
				Date dt1 = null;

				//Find the first data time
				try {
					// The first quote's date becomes the axis start; if it cannot be parsed the
					// first date that can is taken below.
					dt1 = GraphView.dateTimeFormat.parse( quotes.get( 0 ).getValueForAttribute( "Datumtijd" ) );
				}
				catch( final ParseException e ) {
					//Not a big problem
				}

				for( final MBElement quote : quotes ) {
					final String dateString = quote.getValueForAttribute( "Datumtijd" );
					final String value = quote.getValueForAttribute( "Koers" );

					try {
						// A quote whose date cannot be parsed is not plotted.
						dt0 = GraphView.dateTimeFormat.parse( dateString );
					}
					catch( final Exception ex ) {
						ex.printStackTrace();
						continue;
					}
					if( dt1 == null ) {
						dt1 = dt0;
					}

					//Add the value to the series
					this.graphView.series.addPoint( dt0, new double[] { Double.parseDouble( value ) } );

				}

				//Set the date range of the axis
				dateAxis.getScale().setRange( dt1, dt0 );

				//Add to chart
				this.graphView.chartView.getRenderer().add( graphSeries );

				//Set format for date axis.
				dateAxis.setLabelFormat( new SimpleDateFormat( "dd'/'MM'/'yy" ) );
				dateAxis.setValueType( ValueType.Date );
				dateAxis.setLabelMode( LabelMode.RangeLabels );
				switch( this.range ) {
					case IntraDay:
						dateAxis.setLabelFormat( GraphView.minuteFormat );
						// Intervaltype
						dateAxis.getScale().setStepWithType( 1d, IntervalType.Hours );
						// LabelItem at the beginning
						dateAxis.getCustomLabels().add( 0, new LabelItem( GraphView.hourMinuteFormat.format( dt1 ), dt1 ) );
						// A second label is added only when the data spans less than one hour
						// (1000 * 60 * 60 = 3,600,000 ms), where the hourly interval would give no
						// label after the first.
						if( dt0.getTime() - dt1.getTime() < 1000 * 60 * 60 ) {
							dateAxis.getCustomLabels().add( new LabelItem( GraphView.hourMinuteFormat.format( dt0 ), dt0 ) );
						}
						break;
					case SixMonths:
						// Intervaltype
						dateAxis.getScale().setStepWithType( 1d, IntervalType.Mounth );
						break;
					case Month:
						// Intervaltype
						dateAxis.getScale().setStepWithType( 7d, IntervalType.Days );
						break;
					case FiveYears:
						// Intervaltype
						dateAxis.getScale().setStepWithType( 1d, IntervalType.Years );
						break;
					case Year:
						// Intervaltype
						dateAxis.getScale().setStepWithType( 2d, IntervalType.Mounth );
						break;
				}

				//Set decimal format
				valueAxis.setLabelFormat( new DecimalFormat( "#################.####################",
					new DecimalFormatSymbols( MBLocalizationService.getInstance().getLocale() ) ) );
			}
		}
		finally {
			// Runs even when parsing or charting throws, so the caller is always told the load has
			// ended.
			this.onFinished.dismiss();
		}
	}
}
