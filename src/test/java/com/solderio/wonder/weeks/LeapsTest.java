/*
 * Robolectric tests that seed babies of a given age and gender, then open the app's screens
 * through TestSupport and check the texts and colours shown. The Today screen, the leap list and
 * the leap detail are covered, along with restoring state after the activity is recreated. Each
 * test first adds its babies and then starts a fresh MainActivity, so the children list already
 * has rows to tap. Expected texts are fixed strings or resource strings, and the page texts are
 * read only from visible views.
 */
package com.solderio.wonder.weeks;

import static com.solderio.wonder.weeks.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.ui.leaps.LeapDetailFragment;
import com.solderio.wonder.weeks.ui.today.TodayFragment;
import com.solderio.wonder.weeks.util.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeapsTest {

    /**
     * Casts without a check, so an id that is not a TextView fails with a ClassCastException.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void todayShowsHeaderAndTheCurrentLeapsTabsForABoy() {
        // Gender 1 gets the "he" texts asserted below, and 45 days old is the age that the leap
        // and day counts below are expected for.
        long birth = addBaby("Leo", 45, 1, "#2196F3").getBirthDate();
        MainActivity activity = openToday();
        assertTrue(screen(activity) instanceof TodayFragment);

        assertEquals("Leo", text(activity, R.id.tv_baby_name));
        // The date comes from DateFormatUtils rather than a literal because the birth date moves
        // with the day the test runs.
        assertEquals(" (" + DateFormatUtils.formatDate(birth) + ") ", text(activity, R.id.tv_due_date));
        assertEquals("Calm time, next leap at week 8", text(activity, R.id.tv_current_leap));
        assertEquals("8 days left", text(activity, R.id.tv_day));
        assertEquals("45 days old", text(activity, R.id.txt_days));
        List<String> page = texts(activity.findViewById(R.id.viewpager));
        assertTrue(page.contains("In the second leap he finds both hands and starts to coo."));
        assertTrue(texts(activity.findViewById(R.id.tabs)).contains("Summary"));
    }

    @Test
    public void todayUsesTheGirlsTextsAndOverLeapPastTheLast() {
        addBaby("Mia", 45, 0, "#2196F3");
        // Added second, so it is row 1 of the children list; at 600 days it is past the last leap.
        addBaby("Old", 600, 0, "#4CAF50");
        MainActivity activity = openToday();
        assertTrue(texts(activity.findViewById(R.id.viewpager))
                .contains("In the second leap she finds both hands and starts to coo."));

        // Back leaves Today for the children list, so that the second row can be tapped.
        activity.onBackPressed();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_your_child);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals(string(R.string.over_leap), text(activity, R.id.tv_current_leap));
        assertTrue(texts(activity.findViewById(R.id.viewpager)).contains(string(R.string.no_info)));
    }

    @Test
    public void leapListShowsTenCardsAndATapOpensThatLeap() {
        MainActivity activity = start();
        openDrawerItem(activity, R.id.nav_leaps);
        RecyclerView leaps = (RecyclerView) activity.findViewById(R.id.rc_leaps);
        assertEquals(10, leaps.getAdapter().getItemCount());
        // Child 2 is the third card, which is laid out because the list fits it on screen.
        View third = leaps.getChildAt(2);
        assertEquals("3", ((TextView) third.findViewById(R.id.person_photo)).getText().toString());
        assertEquals(string(R.string.leap3_title), ((TextView) third.findViewById(R.id.person_name)).getText().toString());
        GradientDrawable badge = (GradientDrawable) third.findViewById(R.id.person_photo).getBackground();
        // The badge colour is checked in two ways: through the shadow's last setColor here, and
        // through the drawable's own colour state list for the first card.
        assertEquals(activity.getResources().getColor(R.color.color_leap3), shadowOf(badge).getLastSetColor());
        GradientDrawable firstBadge = (GradientDrawable) leaps.getChildAt(0).findViewById(R.id.person_photo).getBackground();
        assertEquals(activity.getResources().getColor(R.color.color_leap1), firstBadge.getColor().getDefaultColor());

        // The centre of the card in the RecyclerView's coordinates, since getX and getY are
        // relative to the parent.
        float x = third.getX() + third.getWidth() / 2f;
        float y = third.getY() + third.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real down and up, 50 ms apart, sends the tap through the RecyclerView's touch handling
        // as a finger would, instead of calling a click method directly.
        leaps.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        leaps.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        assertTrue(screen(activity) instanceof LeapDetailFragment);
        assertEquals(string(R.string.leap3_title), text(activity, R.id.tv_leap_name));
        assertEquals(string(R.string.leap3_body), text(activity, R.id.tv_leap_time));
        // With no baby chosen, the detail opened from the list hides the child info block and
        // shows the "he" texts.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_child_info).getVisibility());
        assertTrue(texts(activity.findViewById(R.id.viewpager)).contains(
                "In the third leap he moves arms, legs and head more smoothly."));
    }

    @Test
    public void leapDetailAndTodayKeepTheirLeapAndBabyWhenRecreated() {
        addBaby("Leo", 45, 1, "#2196F3");
        MainActivity activity = openToday();
        // The activity after recreate is a new object, so the old reference is replaced.
        activity = recreate();
        assertEquals("Leo", text(activity, R.id.tv_baby_name));
        assertTrue(texts(activity.findViewById(R.id.viewpager))
                .contains("In the second leap he finds both hands and starts to coo."));

        // Index 2 of the zero-based leap list is the third leap.
        activity.showLeapDetailFragment(activity.getLeaps().get(2), false);
        idle();
        activity = recreate();
        assertEquals(string(R.string.leap3_title), text(activity, R.id.tv_leap_name));
    }
}
