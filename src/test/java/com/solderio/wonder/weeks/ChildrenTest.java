/*
 * Robolectric tests of the children list and the add or edit form: saving a new child with date,
 * gender, swatch and picked photo; validation toasts; keyboard hiding on outside taps; row texts
 * and ring colours; delete confirmation; and edits from the today screen, including after activity
 * recreation. Helpers read list rows through the adapter and send a bare touch down.
 */
package com.solderio.wonder.weeks;

import static com.solderio.wonder.weeks.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.ui.addchild.AddChildFragment;
import com.solderio.wonder.weeks.ui.yourchild.YourChildFragment;
import com.solderio.wonder.weeks.util.BabyRepository;
import com.solderio.wonder.weeks.util.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_your_child);
    }

    private static View row(MainActivity activity, int position) {
        ListView list = list(activity);
        // Asking the adapter directly builds a fresh row even when the ListView has not laid it
        // out, so rows beyond the screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    private static MainActivity openAddForm() {
        MainActivity activity = start();
        // The floating button on the list opens the empty form.
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(screen(activity) instanceof AddChildFragment);
        return activity;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent: it reaches the touch listeners that setupUI sets, which act on
        // any event, without producing a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void addingAChildSavesItAndShowsItsRow() {
        MainActivity activity = openAddForm();
        ((EditText) activity.findViewById(R.id.edt_name)).setText("Mia");
        activity.findViewById(R.id.txt_due_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January; the field then shows the date as
        // month/day/year.
        picker.updateDate(2026, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01/15/2026", ((TextView) activity.findViewById(R.id.txt_due_date)).getText().toString());
        activity.findViewById(R.id.tgb_gender).performClick();
        // Swatch 3 is expected to store #4CAF50 as the colour string.
        activity.findViewById(R.id.img_color_3).performClick();

        activity.findViewById(R.id.img_baby).performClick();
        // The photo button starts an ACTION_PICK for a result; the shadow hands back a content URI
        // as if one image had been chosen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        activity.findViewById(R.id.btn_done).performClick();
        idle();

        List<Baby> babies = BabyRepository.loadBabies(activity);
        assertEquals(1, babies.size());
        Baby mia = babies.get(0);
        assertEquals("Mia", mia.getName());
        assertEquals(1, mia.getOrder());
        assertEquals("#4CAF50", mia.getColor());
        // The picked image URI is stored in the note field.
        assertEquals("content://media/external/images/media/7", mia.getNote());
        assertTrue(screen(activity) instanceof YourChildFragment);
        // Saving returns to the list as a root screen, so nothing is left on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(texts(list(activity)).contains("Mia"));
        assertTrue(texts(list(activity)).contains("01/15/2026"));
    }

    @Test
    public void formRefusesEmptyNameAndBadDateAndCancelGoesBack() {
        MainActivity activity = openAddForm();
        // The name is checked before the date, so an empty form reports the name error first.
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(string(R.string.namechild_error_to_user), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_name)).setText("Mia");
        // With a name but no date picked, the date error shows and nothing is stored.
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(string(R.string.date_error_to_user), ShadowToast.getTextOfLatestToast());
        assertTrue(BabyRepository.loadBabies(activity).isEmpty());

        activity.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(screen(activity) instanceof YourChildFragment);
    }

    @Test
    public void outsideTapHidesTheKeyboard() {
        MainActivity activity = openAddForm();
        EditText name = (EditText) activity.findViewById(R.id.edt_name);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput is called directly so the shadow reports the keyboard as visible before
        // any tap.
        keyboard.showSoftInput(name, 0);

        tap(name);
        // A touch on the text field leaves the keyboard up, since setupUI gives text fields no
        // listener.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        tap(activity.findViewById(R.id.txt_due_date));
        // The due-date view is not a text field, so its touch hides the keyboard.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void rowShowsNameDateStatusAndRing() {
        Baby ann = addBaby("Ann", 45, 0, "#2196F3");
        addBaby("Bo", 60, 1, "#4CAF50");
        addBaby("Cy", 600, 1, "#FF9800");
        MainActivity activity = start();

        View first = row(activity, 0);
        List<String> texts = texts(first);
        assertEquals("Ann", texts.get(0));
        assertEquals(DateFormatUtils.formatDate(ann.getBirthDate()), texts.get(1));
        // At 45 days the child is in calm time with 8 days left before the week-8 leap, matching
        // leap 2 at day 45 in the repository test.
        assertEquals("Calm time, next leap at week 8 - 8 days left", texts.get(2));
        GradientDrawable ring = (GradientDrawable) first.findViewById(R.id.rll_baby_image).getBackground();
        assertEquals(Color.parseColor("#2196F3"), shadowOf(ring).getStrokeColor());
        // Each row recolours its own copy of the shared ring drawables.
        assertNotSame(ring.getConstantState(),
                row(activity, 1).findViewById(R.id.rll_baby_image).getBackground().getConstantState());

        // At 60 days the second child is inside the week-8 leap with 7 days left.
        assertEquals("In the leap of week 8 - 7 days left", texts(row(activity, 1)).get(2));
        GradientDrawable sunRing = (GradientDrawable) row(activity, 1).findViewById(R.id.rll_sun).getBackground();
        // During a leap the sun ring is stroked in #333333.
        assertEquals(Color.parseColor("#333333"), shadowOf(sunRing).getStrokeColor());
        // The 600-day child is past every leap and shows over_leap.
        assertEquals(string(R.string.over_leap), texts(row(activity, 2)).get(2));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() {
        // The ampersand in the name has to appear unchanged in the question text.
        addBaby("Ann & Co", 45, 0, "#2196F3");
        MainActivity activity = start();

        row(activity, 0).findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned question = (Spanned) ((TextView) dialog.findViewById(R.id.txt_delete)).getText();
        assertTrue(question.toString().contains(" Ann & Co "));
        // Only the name carries the bold span, not the spaces around it.
        StyleSpan bold = question.getSpans(0, question.length(), StyleSpan.class)[0];
        assertEquals("Ann & Co", question.subSequence(question.getSpanStart(bold), question.getSpanEnd(bold)).toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, BabyRepository.loadBabies(activity).size());

        row(activity, 0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(BabyRepository.loadBabies(activity).isEmpty());
        // Footer views are subtracted so the count covers only child rows.
        assertEquals(0, list(activity).getAdapter().getCount() - list(activity).getFooterViewsCount());
    }

    @Test
    public void editFromTodaySavesTheChange() {
        addBaby("Ann", 45, 0, "#2196F3");
        // openToday starts on the today screen of the stored child, whose edit button opens the
        // form already filled in.
        MainActivity activity = openToday();
        activity.findViewById(R.id.bt_edit_baby).performClick();
        idle();
        EditText name = (EditText) activity.findViewById(R.id.edt_name);
        assertEquals("Ann", name.getText().toString());
        name.setText("Anna");
        activity.findViewById(R.id.btn_done).performClick();
        idle();

        List<Baby> babies = BabyRepository.loadBabies(activity);
        assertEquals(1, babies.size());
        assertEquals("Anna", babies.get(0).getName());
        // The colour is unchanged, since only the name was edited.
        assertEquals("#2196F3", babies.get(0).getColor());
        // After an edit is saved the list is shown, not the today screen.
        assertTrue(screen(activity) instanceof YourChildFragment);
        assertTrue(texts(list(activity)).contains("Anna"));
    }

    @Test
    public void editKeepsAColourThatNoSwatchShowsAndItsChildWhenRecreated() {
        addBaby("Ann", 45, 0, "#E91E63");
        MainActivity activity = openToday();
        activity.findViewById(R.id.bt_edit_baby).performClick();
        idle();
        assertNotNull(((ImageView) activity.findViewById(R.id.img_color_1)).getColorFilter());

        // After recreate the form must come back with its child, because pressing done with no
        // further input has to keep the stored colour.
        activity = recreate();
        activity.findViewById(R.id.btn_done).performClick();
        idle();
        List<Baby> babies = BabyRepository.loadBabies(activity);
        assertEquals(1, babies.size());
        // Saving after recreation keeps the original colour rather than any swatch's.
        assertEquals("#E91E63", babies.get(0).getColor());
    }
}
