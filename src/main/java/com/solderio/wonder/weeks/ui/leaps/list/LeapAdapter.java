/*
 * Binds a list of WeekDetail leaps to RecyclerView cards. Each card shows the title, the body, and
 * a 1-based number badge tinted with the leap's color. The constructor keeps a reference to the
 * caller's list instead of copying it. getItemCount and binding both read that same list. The
 * framework's onCreateViewHolder and onBindViewHolder only delegate to the public
 * createLeapViewHolder and bindLeapViewHolder.
 */
package com.solderio.wonder.weeks.ui.leaps.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.model.WeekDetail;

import java.util.ArrayList;
import java.util.List;

public class LeapAdapter extends RecyclerView.Adapter<LeapAdapter.LeapViewHolder> {

    /**
     * The constructor replaces this empty list. Passing null would make getItemCount throw.
     */
    private List<WeekDetail> leaps = new ArrayList<>();
    private Context context;

    public LeapAdapter(Context context, List<WeekDetail> leaps) {
        this.leaps = leaps;
        this.context = context;
    }

    /**
     * Caches the three text views of one item_leap_info card, so binding avoids repeated
     * findViewById calls.
     */
    public static class LeapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleView;
        TextView subtitleView;
        TextView numberView;

        LeapViewHolder(View itemView) {
            super(itemView);

            // The card's ids are named person_name, person_age and person_photo. They hold the
            // title, the body and the number badge.
            titleView = itemView.findViewById(R.id.person_name);
            subtitleView = itemView.findViewById(R.id.person_age);
            numberView = itemView.findViewById(R.id.person_photo);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public LeapAdapter.LeapViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createLeapViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(LeapAdapter.LeapViewHolder viewHolder, final int position) {
        bindLeapViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return this.leaps.size();
    }

    //this is called when the RecyclerView needs to display a new card
    public LeapViewHolder createLeapViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent for layout params but without attaching, as RecyclerView
        // requires.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_leap_info, viewGroup, false);
        return new LeapViewHolder(view);
    }

    //this is called when each item is added to the RecyclerView and needs to display actual data
    public void bindLeapViewHolder(LeapAdapter.LeapViewHolder viewHolder, final int position) {
        viewHolder.titleView.setText(leaps.get(position).getTitle());
        viewHolder.subtitleView.setText(leaps.get(position).getBody());
        // The number comes from the position, not the data. Position 0 shows "1" and position 4
        // shows "5".
        viewHolder.numberView.setText((position + 1) + "");

        // mutate() gives this badge its own drawable state. Without it, recoloring one badge could
        // recolor every view that shares the same background resource.
        Drawable background = viewHolder.numberView.getBackground().mutate();

        // The background can be any of three drawable types, depending on the layout. Each type
        // sets its color differently. Any other type keeps its color from the layout.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(leaps.get(position).getColor());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(leaps.get(position).getColor());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(leaps.get(position).getColor());
        }

    }

}
