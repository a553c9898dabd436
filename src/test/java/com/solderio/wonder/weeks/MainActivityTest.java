/*
 * Checks the drawer navigation of MainActivity: which fragment fills the content frame, which
 * screen name reaches the Analytics stub, and when the chart's next icon shows. It also checks
 * that Back restores the previous screen and that choosing the children list leaves the back stack
 * empty.
 */
package com.solderio.wonder.weeks;

import static com.solderio.wonder.weeks.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.stubs.Analytics;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.ui.chart.ChartFragment;
import com.solderio.wonder.weeks.ui.leaps.LeapsFragment;
import com.solderio.wonder.weeks.ui.yourchild.YourChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnChildrenListAndDrawerOpensEachScreen() {
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof YourChildFragment);
        // The Analytics stub keeps only the last name logged, so each check sees the screen just
        // opened.
        assertEquals("YourChildren", Analytics.getLastScreen());
        // The next icon belongs to the chart and stays hidden on the other screens.
        assertEquals(View.GONE, activity.nextIcon.getVisibility());

        openDrawerItem(activity, R.id.nav_leaps);
        assertTrue(screen(activity) instanceof LeapsFragment);
        assertEquals("Leaps", Analytics.getLastScreen());

        openDrawerItem(activity, R.id.nav_chart);
        assertTrue(screen(activity) instanceof ChartFragment);
        assertEquals("Chart", Analytics.getLastScreen());
        assertEquals(View.VISIBLE, activity.nextIcon.getVisibility());

        // Back returns to the leaps, and the chart's button goes with the chart.
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof LeapsFragment);
        assertEquals(View.GONE, activity.nextIcon.getVisibility());

        openDrawerItem(activity, R.id.nav_children);
        assertTrue(screen(activity) instanceof YourChildFragment);
        // Returning to the children list from the drawer leaves nothing on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
