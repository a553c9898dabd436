/*
 * Robolectric tests of the interstitial rules: tab changes on the today screen ask for ads once
 * the configured count is reached, requests stop while remove_ads is bought or a reward is younger
 * than three days, and the leap detail's no-connection notice retries on tap. Request counts come
 * from InterstitialAds.getRequests, read before and after each action.
 */
package com.solderio.wonder.weeks;

import static com.solderio.wonder.weeks.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.stubs.InterstitialAds;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.util.PrefsUtils;
import com.solderio.wonder.weeks.util.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private static final long DAYS_3 = 3 * 24 * 60 * 60 * 1000L;

    /** Changes tabs times times and returns how many interstitials were asked for. */
    private static int changeTabs(MainActivity activity, int times) {
        int before = InterstitialAds.getRequests();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        for (int i = 0; i < times; i++) {
            // Modulo 4 wraps from the last of the four tabs back to the first, so every step is a
            // real page change.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % 4);
        }
        return InterstitialAds.getRequests() - before;
    }

    @Test
    public void tabChangesAskForAnInterstitialFromTheConfiguredCount() {
        addBaby("Leo", 45, 1, "#2196F3");
        MainActivity activity = openToday();
        assertEquals(5, MainActivity.adsShowCountTab);
        // With a count of 5, four changes stay below it and ask for nothing, while COUNT_TAB
        // records all four.
        assertEquals(0, changeTabs(activity, 4));
        assertEquals(4, PrefsUtils.getInt(activity, "COUNT_TAB"));
        // Changes five and six each ask once, so past the count every further change asks.
        assertEquals(2, changeTabs(activity, 2));
    }

    @Test
    public void noInterstitialOnceAdsAreRemovedOrARewardIsActive() {
        addBaby("Leo", 45, 1, "#2196F3");
        MainActivity activity = openToday();
        PrefsUtils.putString(activity, "PURCHASED", "remove_ads");
        assertEquals(0, changeTabs(activity, 6));

        // Clearing the purchase alone is not enough here; the fresh REWARD timestamp keeps
        // requests at zero.
        PrefsUtils.putString(activity, "PURCHASED", "");
        PrefsUtils.putLong(activity, "REWARD", System.currentTimeMillis());
        assertEquals(0, changeTabs(activity, 1));
    }

    @Test
    public void rewardLastsThreeDays() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UiUtils.isRewardActive(context));
        // One minute inside the three-day window counts as active, one minute past it does not.
        PrefsUtils.putLong(context, "REWARD", System.currentTimeMillis() - DAYS_3 + 60000);
        assertTrue(UiUtils.isRewardActive(context));
        PrefsUtils.putLong(context, "REWARD", System.currentTimeMillis() - DAYS_3 - 60000);
        assertFalse(UiUtils.isRewardActive(context));
    }

    @Test
    public void noConnectionNoticeOnLeapDetailRetriesOnTap() {
        MainActivity activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Set to 0 so the later check shows that a successful retry reloads remote config back to
        // 5.
        MainActivity.adsShowCountTab = 0;

        activity.showLeapDetailFragment(activity.getLeaps().get(0), false);
        idle();
        View notice = activity.findViewById(R.id.txt_no_connection);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        // Still offline, so the tap leaves the notice shown.
        assertEquals(View.VISIBLE, notice.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        int before = InterstitialAds.getRequests();
        notice.performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(5, MainActivity.adsShowCountTab);
        assertEquals(before + 1, InterstitialAds.getRequests());
    }
}
