package com.drarebex.food.curve;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** SetInfo's rules for the axis range, the limit lines and the entries, read back from the chart. */
@RunWith(RobolectricTestRunner.class)
public class CurveChartViewTest {

    private CurveChartView chart(String[] labels, float min, float max, String... values) {
        CurveChartView chart = new CurveChartView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        chart.SetInfo(labels, min, max, values, labels.length, 0, 0, 0);
        return chart;
    }

    /** Axis min and max, then each limit line's value and label. */
    private static void assertAxis(YAxis axis, float min, float max, String... lines) {
        assertEquals(min, axis.getAxisMinimum(), 1e-4f);
        assertEquals(max, axis.getAxisMaximum(), 1e-4f);
        List<LimitLine> limits = axis.getLimitLines();
        assertEquals(lines.length / 2, limits.size());
        for (int i = 0; i < limits.size(); i++) {
            assertEquals(Float.parseFloat(lines[2 * i]), limits.get(i).getLimit(), 1e-4f);
            assertEquals(lines[2 * i + 1], limits.get(i).getLabel());
        }
    }

    @Test
    public void equalBoundsWiden() {
        // 0 and 0 become 0..2, padded by 0.2.
        assertAxis(chart(new String[]{"a"}, 0, 0, "0").getAxisRight(), -0.2f, 2.2f,
                "-0.2", "0.0", "1", "", "2.2", "2.0");
        // 5 and 5 become 5..10, padded by 0.5; set again, the chart keeps only the new lines.
        CurveChartView chart = chart(new String[]{"a"}, 0, 0, "0");
        chart.SetInfo(new String[]{"a"}, 5, 5, new String[]{"5"}, 1, 0, 0, 0);
        assertAxis(chart.getAxisRight(), 4.5f, 10.5f,
                "4.5", "5.0", "7.5", "", "10.5", "10.0");
    }

    @Test
    public void axisPaddedAndEmptyValuesSkipped() {
        CurveChartView chart = chart(new String[]{"Mon", "", "Wed"}, 50, 70, "55", "", "68.5");
        assertAxis(chart.getAxisLeft(), 48, 72);
        assertAxis(chart.getAxisRight(), 48, 72, "48", "50.0", "60", "", "72", "70.0");
        LineDataSet set = chart.getData().getDataSets().get(0);
        assertEquals(2, set.getEntryCount());
        assertEquals(2f, set.getEntryForIndex(1).getX(), 0);
        assertEquals(68.5f, set.getEntryForIndex(1).getY(), 0);
        // x labels: index by truncation, nothing at or past the end.
        assertEquals("Wed", chart.getXAxis().getFormattedLabel(2.7f));
        assertEquals("", chart.getXAxis().getFormattedLabel(3));
    }
}
