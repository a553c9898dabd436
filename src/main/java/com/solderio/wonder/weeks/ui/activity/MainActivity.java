/*
 * Single activity that swaps screens in content_frame: drawer taps and calls from the fragments go
 * through the show methods into showFragment. onCreate also hooks fragment view creation so the
 * toolbar's next icon appears only for the chart, and reads the tab-change ad threshold from
 * remote config before the first screen is shown. Interstitial requests pass through
 * loadInterstitialAd, which skips them while ads are removed or a reward runs.
 */
package com.solderio.wonder.weeks.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.model.WeekDetail;
import com.solderio.wonder.weeks.stubs.InterstitialAds;
import com.solderio.wonder.weeks.stubs.RemoteConfig;
import com.solderio.wonder.weeks.ui.addchild.AddChildFragment;
import com.solderio.wonder.weeks.ui.chart.ChartFragment;
import com.solderio.wonder.weeks.ui.leaps.LeapDetailFragment;
import com.solderio.wonder.weeks.ui.leaps.LeapsFragment;
import com.solderio.wonder.weeks.ui.today.TodayFragment;
import com.solderio.wonder.weeks.ui.yourchild.YourChildFragment;
import com.solderio.wonder.weeks.util.UiUtils;

import java.util.Collections;
import java.util.List;

/**
 * Starts on the children list. Every show method takes clearBackStack first: true makes the screen
 * the new root, false puts it on the back stack so Back returns to the screen before.
 */
public class MainActivity extends DrawerActivity {

    /**
     * One key for both the remote-config default and the lookup, so the two stay in step.
     */
    private static final String ADS_SHOW_COUNT_TAB = "ads_show_count_tab";

    /**
     * Tab changes before an interstitial is asked for; 0 turns it off.
     */
    public static int adsShowCountTab = 0;
    public static boolean purchaseRemoved = false;

    public ImageView nextIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar button belongs to the chart, which sets its click listener.
        nextIcon = (ImageView) findViewById(R.id.img_next);
        // Registered with recursive false, so only fragments directly under the activity's manager
        // toggle the icon; nested child fragments do not.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                nextIcon.setVisibility(f instanceof ChartFragment ? View.VISIBLE : View.GONE);
            }
        }, false);

        setupRemoteConfig();

        // On recreation the fragment manager restores the last screen and its back stack, so the
        // start screen is added only on a first launch.
        if (savedInstanceState == null) {
            showChildrenFragment(true, false);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_children:
                // Children replaces everything, while leaps and chart stack on top of the current
                // screen.
                showChildrenFragment(true, true);
                break;
            case R.id.nav_leaps:
                showFragment(new LeapsFragment(), false, true);
                break;
            case R.id.nav_chart:
                showFragment(new ChartFragment(), false, true);
                break;
        }
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    public List<WeekDetail> getLeaps() {
        // A new list with new entries is built on every call, so callers can change entries
        // without touching anyone else's.
        return buildLeapList();
    }

    public void showChildrenFragment(boolean clearBackStack, boolean animate) {
        showFragment(new YourChildFragment(), clearBackStack, animate);
    }

    public void showChildFragment(Baby baby, boolean clearBackStack, boolean animate) {
        showFragment(AddChildFragment.newInstance(baby), clearBackStack, animate);
    }

    public void showTodayFragment(Baby baby, boolean clearBackStack) {
        showFragment(TodayFragment.newInstance(this, baby), clearBackStack, true);
    }

    public void showLeapDetailFragment(WeekDetail leap, boolean clearBackStack) {
        showFragment(LeapDetailFragment.newInstance(leap), clearBackStack, true);
    }

    private void showFragment(Fragment fragment, boolean clearBackStack, boolean animate) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (clearBackStack) {
            // The pop runs before the replace, so the new screen ends up alone over an empty back
            // stack.
            UiUtils.popAllBackStack(fragmentManager);
        }
        FragmentTransaction transaction = animate
                ? UiUtils.beginTransactionWithAnimations(fragmentManager)
                : fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // Root screens skip addToBackStack, so Back from them leaves the activity instead of
        // returning to what was replaced.
        if (!clearBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Asks for an interstitial unless the remove_ads purchase or a reward is active.
     */
    public void loadInterstitialAd() {
        if (UiUtils.isAdsRemoved(this) || UiUtils.isRewardActive(this)) {
            return;
        }
        InterstitialAds.load(this);
    }

    public void setupRemoteConfig() {
        RemoteConfig.setDefaults(Collections.singletonMap(ADS_SHOW_COUNT_TAB,
                (long) getResources().getInteger(R.integer.ads_show_count_tab)));
        // The default has to be set before this read; the long result is narrowed to int for
        // adsShowCountTab.
        adsShowCountTab = (int) RemoteConfig.getLong(ADS_SHOW_COUNT_TAB);
    }
}
