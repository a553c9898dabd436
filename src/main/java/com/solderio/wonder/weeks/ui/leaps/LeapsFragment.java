/*
 * Shows the leaps returned by MainActivity.getLeaps() as a vertical list. A tap on a row opens
 * that leap's detail screen through MainActivity.showLeapDetailFragment. Taps are detected by a
 * RecyclerTouchListener attached to the whole RecyclerView, not by handlers on each row. Long
 * presses do nothing.
 */
package com.solderio.wonder.weeks.ui.leaps;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.home.BaseFragment;
import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.ui.leaps.list.ItemClickListener;
import com.solderio.wonder.weeks.ui.leaps.list.LeapAdapter;
import com.solderio.wonder.weeks.ui.leaps.list.RecyclerTouchListener;

public class LeapsFragment extends BaseFragment {

    private RecyclerView leapsRecyclerView;
    private LeapAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_leaps, container, false);
        setupRecyclerView();

        //log analytics
        ((DrawerActivity) getActivity()).logScreenView("Leaps");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupRecyclerView() {
        leapsRecyclerView = view.findViewById(R.id.rc_leaps);
        // The list's own size doesn't depend on its items, so RecyclerView can skip relayout of
        // itself when items change.
        leapsRecyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        leapsRecyclerView.setLayoutManager(llm);

        // The click handler calls getLeaps() again to look up the tapped item. A position maps to
        // the right leap only while that call returns items in the same order as the list given
        // here.
        adapter = new LeapAdapter(getActivity(), ((MainActivity) getActivity()).getLeaps());

        leapsRecyclerView.setAdapter(adapter);

        leapsRecyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(), leapsRecyclerView, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ((MainActivity) getActivity()).showLeapDetailFragment(((MainActivity) getActivity()).getLeaps().get(position), false);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })

        );
    }

}
