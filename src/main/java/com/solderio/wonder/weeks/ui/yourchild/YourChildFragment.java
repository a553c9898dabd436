/*
 * Builds the screen that lists the stored children in a ListView, filled by YourChildAdapter with
 * the babies that BabyRepository.loadBabies returns, and pads the end of the list with a blank
 * footer. Tapping a row reloads the babies and opens the today screen for the one at that
 * position. The floating button opens the child screen with no baby. The host activity is cast to
 * both MainActivity and DrawerActivity, so it must be both.
 */
package com.solderio.wonder.weeks.ui.yourchild;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.home.BaseFragment;
import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.ui.yourchild.adapter.YourChildAdapter;
import com.solderio.wonder.weeks.util.BabyRepository;
import com.solderio.wonder.weeks.util.UiUtils;

public class YourChildFragment extends BaseFragment {

	private Context context;

	private YourChildAdapter adapter;
	private ListView childList;

	private FloatingActionButton addButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view goes into the inherited rootView field; the method returns whatever
		// BaseFragment.onCreateView gives back.
		rootView = inflater.inflate(R.layout.fragment_your_child, container, false);

		context = getActivity();
		childList = (ListView) rootView.findViewById(R.id.lv_your_child);
		adapter = new YourChildAdapter(context, BabyRepository.loadBabies(context));
		childList.setAdapter(adapter);

		// Empty footer so the last item is not hidden behind the floating button
		RelativeLayout footerView = new RelativeLayout(context);
		// A height of 100 dp is converted to pixels, so a screen with density 2 gets a 200 px
		// footer.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) UiUtils.dpToPx(context, 100)
		);
		footerView.setLayoutParams(lp);
		childList.addFooterView(footerView);

		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The footer also reports clicks, at a position equal to the baby count. With 3
				// babies the footer is position 3, and 3 > 3 fails, so no index past the list is
				// read.
				if (BabyRepository.loadBabies(context).size() > i) {
					((MainActivity) context).showTodayFragment(BabyRepository.loadBabies(context).get(i), false);
				}
			}
		});

		addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
		addButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.main_red_color)));
		// The add button asks MainActivity for the child screen with a null baby.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) context).showChildFragment(null, false, true);
			}
		});

		// Track the screen view
		((DrawerActivity) getActivity()).logScreenView("YourChildren");

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
