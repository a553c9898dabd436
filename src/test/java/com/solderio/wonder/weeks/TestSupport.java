/*
 * Helpers shared by the tests: they start or recreate MainActivity through one static controller,
 * drive taps on the children list and the drawer, and advance the main looper. They also add
 * babies of a chosen age to the repository and collect the visible texts under a view. The babies
 * must be added before start or openToday, and recreate needs an earlier start.
 */
package com.solderio.wonder.weeks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.ui.activity.MainActivity;
import com.solderio.wonder.weeks.util.BabyRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Starts MainActivity as the launcher does and reads what its screens show. */
public class TestSupport {

    /**
     * Set by each start and reused by recreate; calling recreate before any start fails on null.
     */
    private static ActivityController<MainActivity> controller;

    public static MainActivity start() {
        // setup takes the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Saves the last started activity's state and builds a new one from it, as a rotation does. */
    public static MainActivity recreate() {
        controller.recreate();
        idle();
        return controller.get();
    }

    /** Starts on the children list and taps its first row. */
    public static MainActivity openToday() {
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.lv_your_child);
        // Row 0 exists only if a baby was added before the activity started.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        return activity;
    }

    public static void openDrawerItem(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Runs what the main looper holds, with time for the chart's 100 ms retries and Picasso. */
    public static void idle() {
        // Five rounds of 100 ms each advance the clock by 500 ms in total, and whatever falls due
        // in each step is run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A baby whose getAgeInDays is ageInDays: born today is 1. */
    public static Baby addBaby(String name, int ageInDays, int gender, String color) {
        Calendar birth = Calendar.getInstance();
        // For ageInDays 45 the date moves back 44 days, and the birth day itself counts as day 1,
        // so the age reads 45.
        birth.add(Calendar.DATE, 1 - ageInDays);
        Baby baby = new Baby(name, gender, birth.getTimeInMillis(), color, null);
        BabyRepository.addBaby(RuntimeEnvironment.getApplication(), baby);
        return baby;
    }

    public static Fragment screen(MainActivity activity) {
        // The fragment that currently fills content_frame, or null if none does.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of every shown TextView under view, in tree order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view is skipped along with everything under it, so hidden pages and
        // tabs add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Subclasses of TextView, such as buttons, are counted too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
