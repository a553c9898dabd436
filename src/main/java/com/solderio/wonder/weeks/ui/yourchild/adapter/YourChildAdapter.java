/*
 * Binds each stored Baby to a list row showing its name, its formatted birth date, a leap status
 * line chosen from its current WonderWeek, a coloured ring around its photo and a sun or cloud
 * icon. Rows are recycled through a ViewHolder kept in the view's tag. Each row's delete icon
 * opens a confirmation dialog. Confirming swaps the held list for the one
 * BabyRepository.removeBaby returns and calls notifyDataSetChanged so the list redraws.
 */
package com.solderio.wonder.weeks.ui.yourchild.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.model.WonderWeek;
import com.solderio.wonder.weeks.util.BabyRepository;
import com.solderio.wonder.weeks.util.DateFormatUtils;
import com.solderio.wonder.weeks.util.UiUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class YourChildAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, reading strings, dp conversion and building the delete dialog.
	 */
	Context context;
	/**
	 * Backs getCount and every row by position, and is replaced after each deletion.
	 */
	private List<Baby> children;

	/**
	 * Both drawables are overwritten on every getView call, so they only ever hold the backgrounds
	 * of the row being bound.
	 */
	private GradientDrawable babyStroke;
	private GradientDrawable sunStroke;

	public YourChildAdapter(Context c, List<Baby> children) {
		this.context = c;
		this.children = children;
	}

	@Override
	public int getCount() {
		return children.size();
	}

	/**
	 * getView reads rows by position straight from children and uses neither getItem nor
	 * getItemId.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, final ViewGroup viewGroup) {

		final ViewHolder holder;
		// A fresh row is inflated once and its child views are looked up and cached; recycled rows
		// reuse the cached lookups.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.your_child_list_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.txt_name);
			holder.dueDateText = (TextView) view.findViewById(R.id.txt_due_date);
			holder.leapText = (TextView) view.findViewById(R.id.txt_leaf);
			holder.babyImage = (CircleImageView) view.findViewById(R.id.img_baby);
			holder.sunImage = (CircleImageView) view.findViewById(R.id.img_sun);
			holder.deleteImage = (ImageView) view.findViewById(R.id.img_delete);
			holder.babyImageLayout = (RelativeLayout) view.findViewById(R.id.rll_baby_image);
			holder.sunLayout = (RelativeLayout) view.findViewById(R.id.rll_sun);


			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// mutate() gives this row its own drawable state, so changing the stroke does not recolour
		// other rows that share the same background resource. The backgrounds must be
		// GradientDrawables or the casts fail.
		babyStroke = (GradientDrawable) holder.babyImageLayout.getBackground().mutate();
		sunStroke = (GradientDrawable) holder.sunLayout.getBackground().mutate();
		// The ring is 2 dp in the child's colour. getColor must return a string that
		// Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
		babyStroke.setStroke(
				(int) UiUtils.dpToPx(context, 2),
				Color.parseColor(children.get(i).getColor())
				);

		holder.nameText.setText(children.get(i).getName());
		holder.dueDateText.setText(DateFormatUtils.formatDate(children.get(i).getBirthDate()));
		holder.leapText.setText(i+1+"");

		WonderWeek wonderWeek = BabyRepository.getWonderWeek(children.get(i));

		// A second-phase week gets a cloud, a dark ring and the during-leap text; any other week
		// gets a sun, a yellow ring and the before-leap text.
		if (wonderWeek.isSecond()){
			Picasso.with(holder.sunImage.getContext())
					.load(R.drawable.cloud)
					.into(holder.sunImage);
			sunStroke.setStroke((int) UiUtils.dpToPx(context, 1), Color.parseColor("#333333"));
			// For example, leap week 10 and 4 days remaining turn "[NUM]" into " 10 - 4 " followed by
			// the days_left text.
			holder.leapText.setText(context.getString(R.string.status_during_leap_list)
					.replace("[NUM]", " " + wonderWeek.getLeapWeek() + " - " + wonderWeek.getDaysRemaining() + " " + context.getString(R.string.days_left)));
		} else {
			Picasso.with(holder.sunImage.getContext())
					.load(R.drawable.sun)
					.into(holder.sunImage);
			sunStroke.setStroke((int) UiUtils.dpToPx(context, 1), Color.parseColor("#f1c40f"));
			// The same "[NUM]" substitution as above, applied to the before-leap string.
			holder.leapText.setText(context.getString(R.string.status_before_leap_list)
					.replace("[NUM]", " " + wonderWeek.getLeapWeek() + " - " + wonderWeek.getDaysRemaining() + " " + context.getString(R.string.days_left)));
		}
		// This runs after both branches so that week number 0 overrides either status text with
		// the over-leap message.
		if (wonderWeek.getNumber() == 0) {
			holder.leapText.setText(R.string.over_leap);
		}
		// Being selected is what lets a TextView with marquee ellipsizing scroll its text.
		holder.leapText.setSelected(true);

		// The photo is loaded from getNote(), with baby_icon shown as a placeholder, then resized
		// to 200 by 200 px and centre-cropped.
		Picasso.with(holder.babyImage.getContext())
				.load(children.get(i).getNote())
				.placeholder(R.drawable.baby_icon)
				.resize(200, 200)
				.centerCrop()
				.into(holder.babyImage);

		// The listener is set again on every bind, so a recycled row acts on the child at its
		// current position i.
		holder.deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_info);
				TextView deleteDialogInfoText = (TextView) dialog.findViewById(R.id.txt_delete);
				Button ok = (Button) dialog.findViewById(R.id.btn_ok);
				Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

				// The name is HTML-escaped before being wrapped in bold, so characters such as <
				// or & show as text and not as markup.
				deleteDialogInfoText.setText(Html.fromHtml(
						context.getString(R.string.delete_confirmation_dialog_text_1) +
						" <b>" + TextUtils.htmlEncode(children.get(i).getName()) + "</b> " +
						context.getString(R.string.delete_confirmation_dialog_text_2)
				));
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The list is reassigned before notifyDataSetChanged so that getCount and
						// getView already see the shortened list.
						children = BabyRepository.removeBaby(context, children.get(i));
						notifyDataSetChanged();
						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		return view;
	}

	/**
	 * Holds one row's child views so that recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		private TextView nameText;
		private TextView dueDateText;
		private TextView leapText;
		private CircleImageView babyImage;
		private CircleImageView sunImage;
		private ImageView deleteImage;
		private RelativeLayout babyImageLayout;
		private RelativeLayout sunLayout;
	}
}
