/*
 * Shows a form for adding a new baby or editing a stored one: name, due date, gender toggle, photo
 * and one of five colour swatches. onCreateView restores the child from the fragment arguments,
 * then binds views, attaches listeners and fills the form, in that order, because initData selects
 * a swatch with performClick, which has an effect only once the click listeners exist. The swatch
 * list, the selected colour and the photo URI are fields shared by the listeners,
 * updateColorSelection and onActivityResult. Done either creates a Baby or updates the loaded one
 * through BabyRepository, then asks MainActivity to show the children list.
 */
package com.solderio.wonder.weeks.ui.addchild;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import baby.development.wonder.weeks.R;

import com.google.gson.Gson;
import com.solderio.wonder.weeks.home.BaseFragment;
import com.solderio.wonder.weeks.home.DrawerActivity;
import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.util.BabyRepository;
import com.solderio.wonder.weeks.util.DateFormatUtils;
import com.solderio.wonder.weeks.util.UiUtils;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class AddChildFragment extends BaseFragment {

  /**
   * The hosting activity; the Done handler casts it to MainActivity, so the fragment must be
   * hosted there.
   */
  private Context context;
  /**
   * Working copy of the child on the form; an id of 0 marks a new child, which Done adds instead
   * of updating.
   */
  private Baby child;

  private RelativeLayout babyImageLayout;
  private CircleImageView babyImage;
  private ImageView colorView1, colorView2, colorView3, colorView4, colorView5;
  private ImageView checkView1, checkView2, checkView3, checkView4, checkView5;
  private EditText nameField;
  private TextView dueDateText;
  private ToggleButton genderToggle;
  private Button doneButton, cancelButton;
  private GradientDrawable babyImageBorder, doneButtonBackground;

  private DatePickerDialog datePicker;
  private SimpleDateFormat dateFormat;
  /**
   * The colours of the five swatches, slot by slot; the listeners and updateColorSelection read
   * indexes 0 to 4, so it needs at least five entries once initData has run.
   */
  private List<String> colorOptions = new ArrayList<>();
  /**
   * selectedColor must be a string Color.parseColor accepts; photoUri is the picked image, saved
   * into the Baby's note field.
   */
  private String selectedColor, photoUri;
  private int borderWidth = 0;

  /**
   * A null child is replaced by a fresh Baby, so the rest of the fragment can call child methods
   * without null checks. The child is also kept in the arguments as JSON, so a restored form still
   * edits the same child.
   */
  public static AddChildFragment newInstance(Baby child) {
    AddChildFragment fragment = new AddChildFragment();
    fragment.child = child;
    if (child == null) {
      fragment.child = new Baby();
    }
    Bundle args = new Bundle();
    args.putString("child", new Gson().toJson(fragment.child));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_add_child, container, false);
    context = getActivity();
    // Reads the child back from the arguments rather than the field set in newInstance, so a
    // fragment the system recreates, which loses that field, still edits the same child.
    child = new Gson().fromJson(getArguments().getString("child"), Baby.class);

    setupUI(rootView);
    bindViews(rootView);
    setListeners();
    initData();

    ((DrawerActivity) getActivity()).logScreenView("AddChild");

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  private void bindViews(View view) {
    babyImageLayout = (RelativeLayout) view.findViewById(R.id.rll_baby_image);
    colorView1 = (ImageView) view.findViewById(R.id.img_color_1);
    colorView2 = (ImageView) view.findViewById(R.id.img_color_2);
    colorView3 = (ImageView) view.findViewById(R.id.img_color_3);
    colorView4 = (ImageView) view.findViewById(R.id.img_color_4);
    colorView5 = (ImageView) view.findViewById(R.id.img_color_5);
    checkView1 = (ImageView) view.findViewById(R.id.img_check_1);
    checkView2 = (ImageView) view.findViewById(R.id.img_check_2);
    checkView3 = (ImageView) view.findViewById(R.id.img_check_3);
    checkView4 = (ImageView) view.findViewById(R.id.img_check_4);
    checkView5 = (ImageView) view.findViewById(R.id.img_check_5);
    doneButton = (Button) view.findViewById(R.id.btn_done);
    cancelButton = (Button) view.findViewById(R.id.btn_cancel);
    babyImage = (CircleImageView) view.findViewById(R.id.img_baby);
    nameField = (EditText) view.findViewById(R.id.edt_name);
    dueDateText = (TextView) view.findViewById(R.id.txt_due_date);
    genderToggle = (ToggleButton) view.findViewById(R.id.tgb_gender);
    // Both casts need shape (GradientDrawable) backgrounds in the layout, or they throw
    // ClassCastException; updateColorSelection recolours these drawables in place.
    babyImageBorder = (GradientDrawable) babyImageLayout.getBackground();
    doneButtonBackground = (GradientDrawable) doneButton.getBackground();
  }

  private void initData() {
    if (child == null) {
      child = new Baby();
    }
    // Two copies of the same colour array: listColors stays complete for padding, while
    // colorOptions has used colours removed.
    List<String> listColors = new LinkedList<>(Arrays.asList(context.getResources().getStringArray(R.array.listColors)));
    colorOptions = new LinkedList<>(Arrays.asList(context.getResources().getStringArray(R.array.listColors)));
    borderWidth = (int) UiUtils.dpToPx(context, 2);

    dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    // The picker opens on today and only writes the chosen date into dueDateText; Done parses that
    // text with the same MM/dd/yyyy format, so the text is where the date lives.
    datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, monthOfYear, dayOfMonth);
        dueDateText.setText(dateFormat.format(newDate.getTime()));
      }
    }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

    List<Baby> babies = BabyRepository.loadBabies(context);
    for (Baby baby : babies) {
      // Drops the colour of every other stored baby, compared by id so an edited child keeps its
      // own colour. remove(Object) deletes only the first match and ignores colours not in the
      // list.
      if (child.getId() != baby.getId()) {
        colorOptions.remove(baby.getColor());
      }
    }
    // Pads back up to five by appending from the start of the full list, which may repeat a colour
    // already present. Example: eight colours, five taken by other babies, three remain, so
    // listColors[0] and [1] are appended; with more than five left nothing is added.
    int size = colorOptions.size();
    for (int i = 0; i < (5 - size); i++) {
      colorOptions.add(listColors.get(i));
    }

    if (child.getId() != 0) {
      nameField.setText(child.getName());
      dueDateText.setText(DateFormatUtils.formatDate(child.getBirthDate()));
      // Gender is stored in the order field: 1 checks the toggle, any other value leaves it
      // unchecked.
      genderToggle.setChecked(child.getOrder() == 1);
      Calendar cal = new GregorianCalendar();
      try {
        // The picker is positioned by parsing the shown text back with dateFormat; if that fails,
        // cal keeps the current time and the picker stays on today.
        cal.setTime(dateFormat.parse(dueDateText.getText().toString()));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

      photoUri = child.getNote();
      Picasso.with(context).load(photoUri).placeholder(R.drawable.baby_icon).resize(200, 200)
                              .centerCrop().into(babyImage);

      // Preselects the swatch whose colour equals the stored one, searching from the first slot.
      // If none of the five matches, the stored colour stays selected without a check mark.
      if (child.getColor().equals(colorOptions.get(0))) {
        colorView1.performClick();
      } else if (child.getColor().equals(colorOptions.get(1))) {
        colorView2.performClick();
      } else if (child.getColor().equals(colorOptions.get(2))) {
        colorView3.performClick();
      } else if (child.getColor().equals(colorOptions.get(3))) {
        colorView4.performClick();
      } else if (child.getColor().equals(colorOptions.get(4))) {
        colorView5.performClick();
      } else {
        selectedColor = child.getColor();
        updateColorSelection();
      }
    } else {
      // A new child starts on the first swatch, which also colours the border and Done button.
      colorView1.performClick();
    }
  }

  private void setListeners() {
    colorView1.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedColor = colorOptions.get(0);
        updateColorSelection();
      }
    });

    colorView2.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedColor = colorOptions.get(1);
        updateColorSelection();
      }
    });

    colorView3.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedColor = colorOptions.get(2);
        updateColorSelection();
      }
    });

    colorView4.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedColor = colorOptions.get(3);
        updateColorSelection();
      }
    });

    colorView5.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedColor = colorOptions.get(4);
        updateColorSelection();
      }
    });

    dueDateText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        datePicker.show();
      }
    });

    babyImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Opens the system image picker; request code 0 is the one onActivityResult handles.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 0);
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String name = nameField.getText().toString();
        if (TextUtils.isEmpty(name)) {
          Toast.makeText(context, getString(R.string.namechild_error_to_user), Toast.LENGTH_SHORT).show();
        } else {
          int gender = genderToggle.isChecked() ? 1 : 0;
          Date due = null;
          try {
            // A date text not matching MM/dd/yyyy shows a toast and saves nothing.
            due = dateFormat.parse(dueDateText.getText().toString());
          } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.date_error_to_user), Toast.LENGTH_SHORT).show();
            return;
          }
          // New children are built from the form and added; existing ones are changed in place so
          // their id is kept.
          if (child.getId() == 0) {
            Baby baby = new Baby(name, gender, due.getTime(), selectedColor, photoUri);
            BabyRepository.addBaby(context, baby);
          } else {
            child.setName(name);
            child.setOrder(gender);
            child.setColor(selectedColor);
            child.setBirthDate(due.getTime());
            child.setNote(photoUri);
            BabyRepository.updateBaby(context, child);
          }
          ((MainActivity) context).showChildrenFragment(true, true);
        }
      }
    });
  }

  /**
   * Retints the swatches from colorOptions, colours the photo border and Done button with
   * selectedColor, and shows the check on the first slot equal to it. A colour in two slots marks
   * only the first; one in no slot shows no check.
   */
  private void updateColorSelection() {
    checkView1.setVisibility(View.GONE);
    checkView2.setVisibility(View.GONE);
    checkView3.setVisibility(View.GONE);
    checkView4.setVisibility(View.GONE);
    checkView5.setVisibility(View.GONE);

    colorView1.setColorFilter(Color.parseColor(colorOptions.get(0)));
    colorView2.setColorFilter(Color.parseColor(colorOptions.get(1)));
    colorView3.setColorFilter(Color.parseColor(colorOptions.get(2)));
    colorView4.setColorFilter(Color.parseColor(colorOptions.get(3)));
    colorView5.setColorFilter(Color.parseColor(colorOptions.get(4)));

    babyImageBorder.setStroke(borderWidth, Color.parseColor(selectedColor));
    doneButtonBackground.setColor(Color.parseColor(selectedColor));

    if (selectedColor.equals(colorOptions.get(0))) {
      checkView1.setVisibility(View.VISIBLE);
    } else if (selectedColor.equals(colorOptions.get(1))) {
      checkView2.setVisibility(View.VISIBLE);
    } else if (selectedColor.equals(colorOptions.get(2))) {
      checkView3.setVisibility(View.VISIBLE);
    } else if (selectedColor.equals(colorOptions.get(3))) {
      checkView4.setVisibility(View.VISIBLE);
    } else if (selectedColor.equals(colorOptions.get(4))) {
      checkView5.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A null intent, as when picking is cancelled, keeps the previous photo; the new URI stays in
   * the field until Done saves it.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 0:
        if (data != null) {
          photoUri = data.getData().toString();
          Picasso.with(context).load(photoUri).placeholder(R.drawable.baby_icon).resize(200, 200)
                                  .centerCrop().into(babyImage);
        }
        break;
      default:
        break;
    }
  }
}
