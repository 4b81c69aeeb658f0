/*
 * Checks charts under Robolectric with native graphics, so drawing into a Bitmap gives real
 * pixels. One test draws a red line series into a 400 by 300 view and samples pixels inside the
 * plot bounds. The other tests build an axis, set its range and step, and check either the tick
 * positions the scale's tick iterator yields or the labels a LabelFormatter gives.
 */
package com.soldario.aiCharts.axis;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.soldario.aiCharts.ChartView;
import com.soldario.aiCharts.d.SeriesType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
    /**
     * Gives a moment on one fixed day, in the default time zone. Milliseconds are zeroed as well
     * so tick times compare exactly.
     */
    private static Date at(final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 11, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Collects the tick values as whole milliseconds. The do-while reads the iterator's value
     * before the first hasNext call, so it counts on the iterator standing on the first tick when
     * created.
     */
    private static List<Long> ticks(final Axis axis) {
        final List<Long> ticks = new ArrayList<Long>();
        final TickIterator iterator = axis.getScale().createTickIterator();
        do {
            ticks.add((long) iterator.getValue());
        } while (iterator.hasNext());
        return ticks;
    }

    @Test
    public void aLineSeriesIsDrawnFromEdgeToEdgeAtTheHeightOfItsValues() {
        final ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        final ChartArea area = new ChartArea();
        view.getDataModel().add(area);
        area.getXAxis().setValueType(ValueType.Date);
        area.getXAxis().getScale().setRange(at(9, 0), at(17, 0));
        area.getXAxis().getScale().setStepWithType(1d, IntervalType.Hours);
        final Series series = new Series("GraphSeries", SeriesType.LINE);
        series.setColor(Color.RED);
        series.setLineWidth(6);
        // The pixel checks expect the y axis to span 10 to 20, putting 10 at the plot bottom, 20
        // at its top and 15 at its middle.
        series.getPoints().addPoint(at(9, 0), new double[] { 10 });
        series.getPoints().addPoint(at(13, 0), new double[] { 20 });
        series.getPoints().addPoint(at(17, 0), new double[] { 15 });
        view.getRenderer().add(series);

        view.layout(0, 0, 400, 300);
        final Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        final Rect plot = area.getBounds();
        assertEquals(Color.RED, bitmap.getPixel(plot.left + 1, plot.bottom - 2));
        assertEquals(Color.RED, bitmap.getPixel(plot.centerX(), plot.top + 1));
        assertEquals(Color.RED, bitmap.getPixel(plot.right - 2, plot.centerY()));
        // Under the line's middle the plot stays transparent, so the series is drawn as a line and
        // not filled down to the axis.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(plot.centerX(), plot.bottom - 2));
    }

    @Test
    public void aDayRangeWithAnHourStepHasATickAtEachWholeHour() {
        final Axis axis = new ChartArea().getXAxis();
        axis.setValueType(ValueType.Date);
        axis.getScale().setRange(at(9, 0), at(18, 15));
        axis.getScale().setStepWithType(1d, IntervalType.Hours);

        List<Long> ticks = ticks(axis);
        // From 9:00 to 18:15 the whole hours 9 through 18 give 10 ticks.
        assertEquals(10, ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            assertEquals(at(9 + i, 0).getTime(), ticks.get(i).longValue());
        }

        // An afternoon range starts at its own hour.
        axis.getScale().setRange(at(13, 0), at(17, 0));
        ticks = ticks(axis);
        assertEquals(at(13, 0).getTime(), ticks.get(0).longValue());
        assertEquals(at(14, 0).getTime(), ticks.get(1).longValue());
    }

    @Test
    public void aRangeOfYearsHasATickEveryFewWholeYears() {
        final Axis axis = new ChartArea().getXAxis();
        axis.setValueType(ValueType.Date);
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2014, Calendar.JANUARY, 1);
        final Date start = calendar.getTime();
        calendar.set(2026, Calendar.JANUARY, 1);
        axis.getScale().setRange(start, calendar.getTime());

        final List<Long> ticks = ticks(axis);
        // The twelve years from 2014 with no step set give ticks five years apart: 2014, 2019 and
        // 2024.
        assertEquals(3, ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            calendar.set(2014 + 5 * i, Calendar.JANUARY, 1);
            assertEquals(calendar.getTimeInMillis(), ticks.get(i).longValue());
        }
    }

    @Test
    public void aQuarterStepLabelsEachTickWithItsOwnValue() {
        final Axis axis = new ChartArea().getYAxis();
        axis.getScale().setMinOverride(0d);
        axis.getScale().setMaxOverride(1d);
        axis.getScale().setStepOverride(0.25);
        final LabelFormatter formatter = new LabelFormatter(axis);
        formatter.update();
        // The expected text uses the default locale's number format, so the check tests the
        // decimals shown, 0.25 and not a rounded label.
        assertEquals(NumberFormat.getInstance().format(0.25), formatter.format(0.25));
        assertEquals(NumberFormat.getInstance().format(0.75), formatter.format(0.75));
    }
}
