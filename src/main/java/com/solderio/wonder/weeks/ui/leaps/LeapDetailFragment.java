/*
 * Shows the detail screen for one leap. It hides the child header of the shared layout, fills in
 * the leap's title and body, and hosts a four-tab pager of sections for the leap's week, with a
 * tab strip above it. newInstance stores the leap both in the field and as JSON arguments, and
 * onCreateView always reads it back from the arguments. Each tab change adds to a "COUNT_TAB"
 * preference counter, which may trigger an interstitial ad through MainActivity. A no-connection
 * banner appears when the device is offline and ads are not removed, and tapping the banner checks
 * again.
 */
package com.solderio.wonder.weeks.ui.leaps;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.solderio.wonder.weeks.home.BaseFragment;
import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.home.TabPagerAdapter;
import com.solderio.wonder.weeks.model.WeekDetail;
import com.solderio.wonder.weeks.util.PrefsUtils;
import com.solderio.wonder.weeks.util.UiUtils;
import com.solderio.wonder.weeks.ui.activity.MainActivity;

public class LeapDetailFragment extends BaseFragment {

    /**
     * Holds an empty default until onCreateView replaces it with the copy decoded from the
     * arguments.
     */
    private WeekDetail leapInfo = new WeekDetail();
    private TextView leapNameView;
    private TextView leapTimeView;
    private TextView noConnectionView;

    /**
     * The leap is also kept in the arguments as JSON, so a fragment restored after a rotation or a
     * process restart shows the same leap.
     */
    public static LeapDetailFragment newInstance(WeekDetail leapInfo) {
        LeapDetailFragment leapDetailFragment = new LeapDetailFragment();
        leapDetailFragment.leapInfo = leapInfo;
        Bundle args = new Bundle();
        args.putString("leapInfo", new Gson().toJson(leapInfo));
        leapDetailFragment.setArguments(args);
        return leapDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_today, container, false);
        // The decoded arguments overwrite whatever newInstance put in the field. getArguments()
        // returns null for an instance not built through newInstance, so this line needs that
        // factory.
        leapInfo = new Gson().fromJson(getArguments().getString("leapInfo"), WeekDetail.class);
        setupViews();

        //log analytics
        ((DrawerActivity) getActivity()).logScreenView("LeapDetail");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupViews() {

        // fragment_today is shared with TodayFragment, which hides layout_leap_info instead. Each
        // screen keeps only its own header block.
        view.findViewById(R.id.layout_child_info).setVisibility(View.GONE);

        leapNameView = (TextView) view.findViewById(R.id.tv_leap_name);
        leapTimeView = (TextView) view.findViewById(R.id.tv_leap_time);

        leapNameView.setText(leapInfo.getTitle());
        // The leap's body text goes into tv_leap_time.
        leapTimeView.setText(leapInfo.getBody());
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        String[] weekTitles = {getResources().getString(R.string.summary), getResources().getString(R.string.abilities), getResources().getString(R.string.signs), getResources().getString(R.string.help)};

        // The last argument is fixed at 1. TodayFragment passes its isBoy flag in that slot, which
        // is 1 when the baby's order is 1 or there is no baby.
        viewPager.setAdapter(new TabPagerAdapter(getActivity(), getChildFragmentManager(), weekTitles, leapInfo.getWeek(), 1));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is stored in preferences and is only ever increased here. With
                // adsShowCountTab at 3, the third page selection and every later one call
                // loadInterstitialAd. A threshold of 0 turns this off.
                PrefsUtils.putInt(getContext(), "COUNT_TAB", PrefsUtils.getInt(getContext(), "COUNT_TAB") + 1);
                if (MainActivity.adsShowCountTab != 0) {
                    if (PrefsUtils.getInt(getContext(), "COUNT_TAB") >= MainActivity.adsShowCountTab) {
                        ((MainActivity) getActivity()).loadInterstitialAd();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        PagerSlidingTabStrip tabsStrip = view.findViewById(R.id.tabs);
        tabsStrip.setViewPager(viewPager);

        noConnectionView = view.findViewById(R.id.txt_no_connection);
        // The banner shows only when both conditions hold: no network and ads not removed.
        if (!UiUtils.isNetworkAvailable(getActivity()) && !UiUtils.isAdsRemoved(getActivity())) {
            noConnectionView.setVisibility(View.VISIBLE);
        } else {
            noConnectionView.setVisibility(View.GONE);
        }

        noConnectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping checks the same conditions again. Once the device is online or ads are
                // removed, the banner hides, and the activity reloads remote config and loads an
                // interstitial. This needs the context to be a MainActivity.
                if (!UiUtils.isNetworkAvailable(getActivity()) && !UiUtils.isAdsRemoved(getActivity())) {
                    noConnectionView.setVisibility(View.VISIBLE);
                } else {
                    noConnectionView.setVisibility(View.GONE);
                    ((MainActivity) getContext()).setupRemoteConfig();
                    ((MainActivity) getContext()).loadInterstitialAd();
                }
            }
        });
    }
}
