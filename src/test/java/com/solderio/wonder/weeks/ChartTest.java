/*
 * Robolectric tests of the chart screen opened from the drawer. Helpers read its RelativeLayout,
 * where children after the first 13 are either week or date labels (RotatedTextView) or baby
 * markers (RelativeLayout), and choose opens the child picker dialog through the toolbar's next
 * icon and taps a row.
 */
package com.solderio.wonder.weeks;

import static com.solderio.wonder.weeks.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.ui.today.TodayFragment;
import com.solderio.wonder.weeks.ui.widget.RotatedTextView;
import com.solderio.wonder.weeks.util.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    private static MainActivity openChart() {
        MainActivity activity = start();
        openDrawerItem(activity, R.id.nav_chart);
        return activity;
    }

    private static RelativeLayout chart(MainActivity activity) {
        return (RelativeLayout) activity.findViewById(R.id.rll_chart);
    }

    /** The baby markers that the chart placed after its 13 fixed children. */
    private static List<View> markers(MainActivity activity) {
        List<View> markers = new ArrayList<>();
        for (int i = 13; i < chart(activity).getChildCount(); i++) {
            // Filtering by type is needed because labels and markers are interleaved after the
            // fixed children.
            if (chart(activity).getChildAt(i) instanceof RelativeLayout) {
                markers.add(chart(activity).getChildAt(i));
            }
        }
        return markers;
    }

    private static List<String> labels(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        for (int i = 13; i < chart(activity).getChildCount(); i++) {
            if (chart(activity).getChildAt(i) instanceof RotatedTextView) {
                labels.add(((TextView) chart(activity).getChildAt(i)).getText().toString());
            }
        }
        return labels;
    }

    private static void choose(MainActivity activity, int position) {
        activity.nextIcon.performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_baby_chart);
        // Position and id are passed as the same index; idle lets queued work from the choice
        // finish before the caller inspects the chart.
        choices.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void drawsWeekLabelsAndOneMarkerPerBaby() {
        addBaby("Ann", 45, 0, "#2196F3");
        addBaby("Bo", 300, 1, "#4CAF50");
        addBaby("Old", 600, 1, "#FF9800");
        MainActivity activity = openChart();

        List<String> labels = labels(activity);
        assertEquals(96, labels.size());
        assertTrue(labels.contains("0"));
        assertTrue(labels.contains("84"));
        // The 600-day child gets no marker, so three babies yield two.
        assertEquals(2, markers(activity).size());
        // Markers are filled circles in the baby's colour, read back from their GradientDrawable
        // background.
        GradientDrawable annCircle = (GradientDrawable) markers(activity).get(0).getBackground();
        assertEquals(Color.parseColor("#2196F3"), annCircle.getColor().getDefaultColor());
        View bo = markers(activity).get(1);
        // 300 days is week 42.86, so the marker sits on row 6.
        assertTrue(bo.getY() > activity.findViewById(R.id.img_row6).getY());
        assertTrue(bo.getY() < activity.findViewById(R.id.img_row7).getY());
    }

    @Test
    public void choosingOneChildDrawsItsDatesAndAMarkerOpensItsToday() {
        Baby ann = addBaby("Ann", 45, 0, "#2196F3");
        addBaby("Bo", 300, 1, "#4CAF50");
        addBaby("Old", 600, 1, "#FF9800");
        MainActivity activity = openChart();

        // Position 3 is the 600-day child, past every leap: the toast joins over_leap and no_info,
        // and week labels such as 14 stay.
        choose(activity, 3);
        assertEquals(string(R.string.over_leap) + string(R.string.no_info), ShadowToast.getTextOfLatestToast());
        assertTrue(labels(activity).contains("14"));

        // Position 1 is the first child added; its chart swaps week numbers for month-day labels
        // running from birth and keeps a single marker.
        choose(activity, 1);
        List<String> labels = labels(activity);
        assertTrue(labels.contains(DateFormatUtils.formatMonthDay(ann.getBirthDate())));
        // 7 × 86,400,000 ms is one week, so this label is the birth date plus 84 weeks.
        assertTrue(labels.contains(DateFormatUtils.formatMonthDay(ann.getBirthDate() + 7 * 86400000L * 84)));
        assertFalse(labels.contains("14"));
        assertEquals(1, markers(activity).size());

        // Tapping the marker opens that child's today screen, checked by the name it shows.
        markers(activity).get(0).performClick();
        idle();
        assertTrue(screen(activity) instanceof TodayFragment);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_baby_name)).getText().toString());
    }
}
