/*
 * Feeds a tab strip with pages of leap text. getItem picks a string resource by week and tab,
 * swaps in the pronoun and wraps the result in a TabFragment, which keeps the text in its
 * arguments and shows it in a padded TextView.
 */
package com.solderio.wonder.weeks.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.util.UiUtils;

/**
 * Four pages, one per tab title, each showing the string weekW_TAB of the leap's week W with
 * [HE] turned into the boy's or the girl's pronoun. Week 0 means no current leap: every page
 * shows no_info.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position in getItem, so titles must have at most four entries or the fifth
     * page throws.
     */
    private static final String[] TABS = {"summary", "abilities", "signs", "help"};

    private Context context;
    private String[] titles;
    private int week;
    /**
     * 1 selects the boy's pronoun; any other value selects the girl's.
     */
    private int isBoy;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, String[] titles, int week, int isBoy) {
        super(fragmentManager);
        this.context = context;
        this.titles = titles;
        this.week = week;
        this.isBoy = isBoy;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        String text = context.getString(R.string.no_info);
        if (week != 0) {
            String pronoun = context.getString(isBoy == 1 ? R.string.pronoun_boy : R.string.pronoun_girl);
            // Example: week 8 at position 2 reads week8_signs and replaces every [HE] in it.
            text = UiUtils.getStringResource(context, "week" + week + "_" + TABS[position]).replace("[HE]", pronoun);
        }
        return TabFragment.newInstance(text);
    }

    public static class TabFragment extends Fragment {

        public static TabFragment newInstance(String text) {
            TabFragment fragment = new TabFragment();
            Bundle args = new Bundle();
            // Kept in the arguments rather than a field, so a fragment the system rebuilds after
            // recreation still has its text.
            args.putString("text", text);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getActivity());
            // 16 dp converted to pixels for the screen density, applied on all four sides.
            int padding = (int) UiUtils.dpToPx(getActivity(), 16);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(getArguments().getString("text"));
            return textView;
        }
    }
}
