/*
 * Draws a chart of baby ages on twelve row images, each row covering seven weeks, with a photo
 * marker for each baby that has wonder-week data and labels under each row. onCreateView loads all
 * babies and draws them with week-number labels; the activity's menu icon opens a dialog to redraw
 * all children or a single one, whose labels then show dates counted from its birth date. Drawing
 * waits until the rows are measured, then clears earlier labels and markers before adding new ones
 * to chartLayout. Tapping a marker asks MainActivity to show that baby's today screen.
 */
package com.solderio.wonder.weeks.ui.chart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.home.BaseFragment;
import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.ui.widget.RotatedTextView;
import com.solderio.wonder.weeks.util.BabyRepository;
import com.solderio.wonder.weeks.util.DateFormatUtils;
import com.solderio.wonder.weeks.util.UiUtils;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends BaseFragment {

  /**
   * Gap in dp between a marker's coloured circle and its photo, converted to pixels in
   * onCreateView.
   */
  private static final int PADDING_CHILD_MARKER = 2;

  private Context context;

  /**
   * Babies loaded when the view is created; dialog positions after the first map onto this list by
   * index.
   */
  private List<Baby> childList;
  private RelativeLayout chartLayout;
  private ImageView row0, row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11;
  private ImageView menuButton;

  private int padding = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_chart, container, false);
    context = getActivity();

    bindViews();

    menuButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.select_baby_chart_dialog);
        dialog.setTitle(context.getString(R.string.chart_choose_child));
        final ListView listView = (ListView) dialog.findViewById(R.id.lv_select_baby_chart);

        // Entry 0 stands for all children; the rest are names in loadBabies order, which must
        // match childList for position - 1 to pick the right baby.
        List<String> displayTitleItems = new ArrayList<String>();
        displayTitleItems.add(context.getString(R.string.all_children));
        for (Baby baby  : BabyRepository.loadBabies(context)) {
          displayTitleItems.add(baby.getName());
        }

        ArrayAdapter<String> adapterDialog = new ArrayAdapter<String>(context, R.layout.text_view, R.id.text_view,
            displayTitleItems);
        listView.setAdapter(adapterDialog);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
              drawChart(childList, true);
            } else {
              Baby childSelected = childList.get(position - 1);
              if (childSelected != null) {
                // A wonder week numbered 0 means there is no data for this age; drawChart skips
                // such babies the same way.
                if (BabyRepository.getWonderWeek(childSelected).getNumber() == 0) {
                  Toast.makeText(context,
                      getString(R.string.over_leap) + getString(R.string.no_info),
                      Toast.LENGTH_SHORT).show();
                } else {
                  List<Baby> list = new ArrayList<>();
                  list.add(childSelected);
                  // A single child is drawn in date mode, with labels counted from that child's
                  // birth date.
                  drawChart(list, false);
                }
              }
            }
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    padding = (int)UiUtils.dpToPx(context, PADDING_CHILD_MARKER);
    childList = BabyRepository.loadBabies(context);
    drawChart(childList, true);

    ((DrawerActivity) getActivity()).logScreenView("Chart");

    return super.onCreateView(inflater, container, savedInstanceState);
  }
  private void drawChart(final List<Baby> childList, final boolean isWeekMode) {

    // Retries every 100 ms until row0 has been laid out, or until the chart has left the screen.
    // Before layout its width is 0, and every x position would collapse to 0.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (row0.getWidth() == 0) {
          if (isAdded()) {
            handler.postDelayed(this, 100);
          }
        } else {
          // Keeps the layout's first 13 children and removes everything earlier draws added;
          // removing at index 13 each time works because later views shift down into it.
          int childCount = chartLayout.getChildCount();
          for (int i = 13; i < childCount; ++i) {
            chartLayout.removeViewAt(13);
          }

          // The first baby is the label reference; null is passed only for an empty list, which
          // reaches here only in week mode, where the baby is not read.
          if (childList.size() > 0) {
            drawWeekLabels(childList.get(0), isWeekMode);
          } else {
            drawWeekLabels(null, isWeekMode);
          }

          for (Baby baby : childList) {
            if (BabyRepository.getWonderWeek(baby).getNumber() != 0) {
              // Age in weeks picks the row, seven weeks per row, and the fraction across it.
              // Example: 100 days is 14.29 weeks; (int) 14.29 / 7 gives row 2, and 14.29 % 7 =
              // 0.29, so x is 0.29 / 7, about 4% of the row width.
              float realWeek = BabyRepository.getAgeInDays(baby) / 7.0f;
              float xMarker = ((realWeek % 7.0f / 7.0f) * row0.getWidth());
              float yMarker = 0;
              // Ages of 84 weeks or more take the default case and keep yMarker at 0, the layout's
              // top.
              switch ((int) realWeek / 7) {
                case 0:
                  yMarker = row0.getY();
                  break;
                case 1:
                  yMarker = row1.getY();
                  break;
                case 2:
                  yMarker = row2.getY();
                  break;
                case 3:
                  yMarker = row3.getY();
                  break;
                case 4:
                  yMarker = row4.getY();
                  break;
                case 5:
                  yMarker = row5.getY();
                  break;
                case 6:
                  yMarker = row6.getY();
                  break;
                case 7:
                  yMarker = row7.getY();
                  break;
                case 8:
                  yMarker = row8.getY();
                  break;
                case 9:
                  yMarker = row9.getY();
                  break;
                case 10:
                  yMarker = row10.getY();
                  break;
                case 11:
                  yMarker = row11.getY();
                  break;
                default:
                  break;
              }
              RelativeLayout babyMarker = createChildMarker(baby);
              // Shifted 13 dp left of x and 27 dp below the row's top.
              babyMarker.setX(xMarker - UiUtils.dpToPx(context, 13f));
              babyMarker.setY(yMarker + UiUtils.dpToPx(context, 27));
              chartLayout.addView(babyMarker);
            }
          }
        }
      }
    }, 100);
  }

  /**
   * menuButton is a view owned by the activity, so the context must be a MainActivity.
   */
  private void bindViews() {
    chartLayout = (RelativeLayout) rootView.findViewById(R.id.rll_chart);
    row0 = (ImageView) rootView.findViewById(R.id.img_row0);
    row1 = (ImageView) rootView.findViewById(R.id.img_row1);
    row2 = (ImageView) rootView.findViewById(R.id.img_row2);
    row3 = (ImageView) rootView.findViewById(R.id.img_row3);
    row4 = (ImageView) rootView.findViewById(R.id.img_row4);
    row5 = (ImageView) rootView.findViewById(R.id.img_row5);
    row6 = (ImageView) rootView.findViewById(R.id.img_row6);
    row7 = (ImageView) rootView.findViewById(R.id.img_row7);
    row8 = (ImageView) rootView.findViewById(R.id.img_row8);
    row9 = (ImageView) rootView.findViewById(R.id.img_row9);
    row10 = (ImageView) rootView.findViewById(R.id.img_row10);
    row11 = (ImageView) rootView.findViewById(R.id.img_row11);
    menuButton = ((MainActivity) context).nextIcon;
  }

  /**
   * Adds 8 labels to each of the 12 rows, for weeks row * 7 through row * 7 + 7, so a row's last
   * label repeats the next row's first. Date mode needs a non-null baby.
   */
  private void drawWeekLabels(Baby baby, boolean isWeekMode) {
    List<String> yearList = new ArrayList<>();
    for (int col = 0; col < 8; col++) {
      for (int row = 0; row < 12; row++) {
        RotatedTextView label = new RotatedTextView(context);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setTextColor(ContextCompat.getColor(context, R.color.color_text));
        label.setTextSize(11);
        int labelWeek = row * 7 + col;
        // Columns split the row width minus 8 dp into seven steps. Example: a 700 px row with 8 dp
        // = 16 px gives 684 / 7 ≈ 97.7 px, so column 3 sits near 293 px; labels go 50 dp below the
        // row's top.
        float x = ((getRowImage(row).getWidth() - UiUtils.dpToPx(context, 8)) / 7 * col);
        float y = getRowImage(row).getY() + UiUtils.dpToPx(context, 50);
        if (isWeekMode) {
          if (labelWeek >= 10) {
            x -= UiUtils.dpToPx(context, 3);
          }
          label.setText(String.valueOf(labelWeek));
        } else {
          // Dates are rotated 45 degrees and moved 15 dp left and 3 dp up.
          x -= UiUtils.dpToPx(context, 15);
          y -= UiUtils.dpToPx(context, 3);
          label.setRotate(45);
          String monthDay = DateFormatUtils.formatMonthDay(baby.getBirthDate() + DateUtils.WEEK_IN_MILLIS * labelWeek);
          label.setText(monthDay);
          String year = DateFormatUtils.formatYear(baby.getBirthDate() + DateUtils.WEEK_IN_MILLIS * labelWeek);
          // A year text goes 30 dp above the first label seen in each year; labels are visited
          // column by column across all rows, so that is the first in this order, not always the
          // earliest date.
          if (!yearList.contains(year)) {
            TextView tvYear = new TextView(context);
            tvYear.setTextColor(ContextCompat.getColor(context, R.color.color_leap5));
            tvYear.setTextSize(13);
            tvYear.setText(year);
            tvYear.setX(x);
            tvYear.setY(y - UiUtils.dpToPx(context, 30));
            chartLayout.addView(tvYear);
            yearList.add(year);
          }
        }
        label.setX(x);
        label.setY(y);
        chartLayout.addView(label);
      }
    }
  }
  /**
   * Maps row indexes 0 to 11 to the row images; any other index gets a new detached ImageView,
   * whose width and y are 0.
   */
  private ImageView getRowImage(int row) {

    ImageView rowImage;
    switch (row) {
      case 0:
        rowImage = row0;
        break;
      case 1:
        rowImage = row1;
        break;
      case 2:
        rowImage = row2;
        break;
      case 3:
        rowImage = row3;
        break;
      case 4:
        rowImage = row4;
        break;
      case 5:
        rowImage = row5;
        break;
      case 6:
        rowImage = row6;
        break;
      case 7:
        rowImage = row7;
        break;
      case 8:
        rowImage = row8;
        break;
      case 9:
        rowImage = row9;
        break;
      case 10:
        rowImage = row10;
        break;
      case 11:
        rowImage = row11;
        break;
      default: // Should not happen
        rowImage = new ImageView(context);
        break;
    }
    return rowImage;
  }

  /**
   * Builds a 30 dp circle filled with the baby's colour around its photo; the padding lets the
   * colour show as a ring.
   */
  private RelativeLayout createChildMarker(final Baby baby) {
    RelativeLayout babyMarkerContainer = new RelativeLayout(context);
    babyMarkerContainer.setLayoutParams(new ViewGroup.LayoutParams((int)UiUtils.dpToPx(context, 30),
        (int)UiUtils.dpToPx(context, 30)));
    babyMarkerContainer.setPadding(padding, padding, padding, padding);
    babyMarkerContainer.setBackgroundResource(R.drawable.circle_background);
    // mutate() gives this marker its own drawable state, so setting its colour leaves other views
    // using the same background resource unchanged.
    GradientDrawable markerBackground = (GradientDrawable) babyMarkerContainer.getBackground().mutate();
    markerBackground.setColor(Color.parseColor(baby.getColor()));

    CircleImageView markerImage = new CircleImageView(context);
    Picasso.with(context).load(baby.getNote()).placeholder(R.drawable.baby_icon).resize(200, 200).centerCrop().into(markerImage);
    markerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    babyMarkerContainer.addView(markerImage);

    babyMarkerContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((MainActivity) context).showTodayFragment(baby, false);
      }
    });

    return babyMarkerContainer;
  }
}
