/*
 * Shows the home screen for one baby. The header holds the photo, name, birth date, current leap
 * status, days left and age in days. Below it is the four-tab pager used by the leap detail
 * screen, opened on the current leap's week. newInstance gets the baby's current WonderWeek from
 * BabyRepository and picks the matching leap from the activity's buildLeapList. It stores the baby
 * and the leap as JSON arguments, which onCreateView decodes again. When the week number is 0,
 * there is no current leap: the leap stays an empty WeekDetail and the header shows the over-leap
 * text. Tab changes add to the same "COUNT_TAB" counter as the leap detail screen, so both screens
 * count toward the same ad threshold.
 */
package com.solderio.wonder.weeks.ui.today;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.solderio.wonder.weeks.home.BaseFragment;
import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.home.TabPagerAdapter;
import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.model.WeekDetail;
import com.solderio.wonder.weeks.model.WonderWeek;
import com.solderio.wonder.weeks.util.BabyRepository;
import com.solderio.wonder.weeks.util.DateFormatUtils;
import com.solderio.wonder.weeks.util.PrefsUtils;
import com.solderio.wonder.weeks.util.UiUtils;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class TodayFragment extends BaseFragment {

    /**
     * Stays as this empty default when the wonder week number is 0. The no-connection check tests
     * its week against 0.
     */
    private WeekDetail leapInfo = new WeekDetail();
    private CircleImageView babyImage;
    private TextView babyNameView;
    private TextView dueDateView;
    private TextView currentLeapView;
    private TextView dayView;
    private TextView daysView;
    private TextView noConnectionView;
    private ImageView editButton;
    private RelativeLayout sunLayout;
    private RelativeLayout babyImageLayout;
    private CircleImageView sunImage;
    private LinearLayout coverLayout;
    /**
     * May be null, so the header and both click handlers check it before use.
     */
    private Baby baby;

    public static TodayFragment newInstance(Context context, Baby baby) {
        TodayFragment todayFragment = new TodayFragment();
        WonderWeek wonderWeek = BabyRepository.getWonderWeek(baby);
        todayFragment.baby = baby;
        // The number is a 1-based leap index: number 3 takes buildLeapList().get(2), and 0 means
        // no current leap. The context must be a DrawerActivity.
        if (wonderWeek.getNumber() != 0)
            todayFragment.leapInfo = ((DrawerActivity) context).buildLeapList().get(wonderWeek.getNumber() - 1);
        // Both are kept in the arguments as JSON, so a restored fragment shows the same baby.
        Bundle args = new Bundle();
        args.putString("baby", new Gson().toJson(baby));
        args.putString("leapInfo", new Gson().toJson(todayFragment.leapInfo));
        todayFragment.setArguments(args);
        return todayFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_today, container, false);
        // Gson writes a null baby as the JSON null and reads it back as null, so the null checks
        // below also cover a fragment created without a baby.
        baby = new Gson().fromJson(getArguments().getString("baby"), Baby.class);
        leapInfo = new Gson().fromJson(getArguments().getString("leapInfo"), WeekDetail.class);
        setupViews();

        //log analytics
        ((DrawerActivity) getActivity()).logScreenView("Today");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupViews() {

        // Hides the leap-info block of the shared fragment_today layout. LeapDetailFragment hides
        // the child block instead.
        view.findViewById(R.id.layout_leap_info).setVisibility(View.GONE);

        setupBabyHeader();

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        String[] weekTitles = {getResources().getString(R.string.summary), getResources().getString(R.string.abilities), getResources().getString(R.string.signs), getResources().getString(R.string.help)};

        // isBoy is 0 only when a baby exists and its order is not 1. A null baby or order 1 gives
        // 1.
        int isBoy = 1;
        if (baby != null && baby.getOrder() != 1) {
            isBoy = 0;
        }
        viewPager.setAdapter(new TabPagerAdapter(getActivity(), getChildFragmentManager(), weekTitles, leapInfo.getWeek(), isBoy));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The same preference counter as in LeapDetailFragment. Once it reaches a non-zero
                // adsShowCountTab, every further tab change on either screen calls
                // loadInterstitialAd.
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
    }

    private void setupBabyHeader() {

        coverLayout = view.findViewById(R.id.layout_baby_cover);

        editButton = view.findViewById(R.id.bt_edit_baby);
        // The edit button and the photo open the same child screen for this baby. Both do nothing
        // without a baby.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baby != null) {
                    ((MainActivity) getActivity()).showChildFragment(baby, false, true);
                }
            }
        });

        babyImage = view.findViewById(R.id.baby_image);
        babyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baby != null) {
                    ((MainActivity) getActivity()).showChildFragment(baby, false, true);
                }
            }
        });

        babyNameView = view.findViewById(R.id.tv_baby_name);
        dueDateView = view.findViewById(R.id.tv_due_date);
        currentLeapView = view.findViewById(R.id.tv_current_leap);
        dayView = view.findViewById(R.id.tv_day);
        daysView = view.findViewById(R.id.txt_days);
        noConnectionView = view.findViewById(R.id.txt_no_connection);
        sunImage = view.findViewById(R.id.img_sun);
        sunLayout = view.findViewById(R.id.rll_sun);
        babyImageLayout = view.findViewById(R.id.rll_baby_image);

        // Both casts need the layouts' backgrounds to be GradientDrawable; any other type throws
        // ClassCastException. Their strokes are set below.
        GradientDrawable sunDrawable = (GradientDrawable) sunLayout.getBackground();
        GradientDrawable babyImageDrawable = (GradientDrawable) babyImageLayout.getBackground();

        if (baby != null) {
            // The baby's note is used as the image source. The placeholder shows until loading
            // finishes, and the image is scaled to 200 by 200 pixels and center-cropped so it
            // fills the circle.
            Picasso.with(getActivity())
                    .load(baby.getNote())
                    .placeholder(R.drawable.baby_icon)
                    .resize(200, 200)
                    .centerCrop()
                    .into(babyImage);

            babyNameView.setText(baby.getName());
            // The formatted birth date is wrapped as " (date) " to sit beside the name.
            dueDateView.setText(" (" + DateFormatUtils.formatDate(baby.getBirthDate()) + ") ");

            WonderWeek wonderWeek = BabyRepository.getWonderWeek(baby);
            // Draws a 2 dp ring in the baby's color around the photo. Color.parseColor throws on a
            // string it cannot parse.
            babyImageDrawable.setStroke((int) UiUtils.dpToPx(getContext(), 2), Color.parseColor(baby.getColor()));
            // During a leap (isSecond) the header shows a cloud with a dark ring and the
            // during-leap text. Otherwise it shows a sun with a yellow ring and the before-leap
            // text. [NUM] becomes a space plus getLeapWeek(), so leap 4 gives " 19".
            if (wonderWeek.isSecond()) {
                Picasso.with(sunImage.getContext()).load(R.drawable.cloud).into(sunImage);
                sunDrawable.setStroke((int) UiUtils.dpToPx(getActivity(), 1), Color.parseColor("#333333"));

                currentLeapView.setText(getActivity().getString(R.string.status_during_leap_list).replace("[NUM]", " " + wonderWeek.getLeapWeek()));
            } else {
                Picasso.with(sunImage.getContext()).load(R.drawable.sun).into(sunImage);
                sunDrawable.setStroke((int) UiUtils.dpToPx(getActivity(), 1), Color.parseColor("#f1c40f"));

                currentLeapView.setText(getActivity().getString(R.string.status_before_leap_list).replace("[NUM]", " " + wonderWeek.getLeapWeek()));
            }

            // This must come after the branch above. When no leap is current, it replaces
            // whichever status text that branch set.
            if (wonderWeek.getNumber() == 0)
                currentLeapView.setText(R.string.over_leap);

            dayView.setText(wonderWeek.getDaysRemaining() + " " + getActivity().getString(R.string.days_left));
            // Age in days and days left are taken from BabyRepository and the WonderWeek, with
            // localized suffixes appended.
            daysView.setText(BabyRepository.getAgeInDays(baby) + " " + getActivity().getString(R.string.days_old));

        }

        // On first display the banner also needs a leap week other than 0. The tap handler below
        // does not check this.
        if (!UiUtils.isNetworkAvailable(getActivity()) && !UiUtils.isAdsRemoved(getActivity()) && (leapInfo.getWeek() != 0)) {
            noConnectionView.setVisibility(View.VISIBLE);
        } else {
            noConnectionView.setVisibility(View.GONE);
        }

        noConnectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap checks the network and ad state again. When the device is back online or
                // ads are removed, the banner hides and remote config is set up again. Unlike
                // LeapDetailFragment, no interstitial is loaded here.
                if (!UiUtils.isNetworkAvailable(getActivity()) && !UiUtils.isAdsRemoved(getActivity())) {
                    noConnectionView.setVisibility(View.VISIBLE);
                } else {
                    noConnectionView.setVisibility(View.GONE);
                    ((MainActivity) getContext()).setupRemoteConfig();
                }
            }
        });
    }

}
