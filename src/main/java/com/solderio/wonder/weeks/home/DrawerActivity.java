/*
 * Shared base activity: onCreate sets the main layout, makes the toolbar the action bar, ties a
 * drawer toggle to it and sends drawer taps to onNavigationItemSelected, which subclasses supply.
 * It also forwards screen-view logging to Analytics and builds the fixed list of ten leap entries
 * from resources named by leap number.
 */
package com.solderio.wonder.weeks.home;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.model.WeekDetail;
import com.solderio.wonder.weeks.model.WonderWeek;
import com.solderio.wonder.weeks.stubs.Analytics;
import com.solderio.wonder.weeks.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the toolbar and the navigation drawer; the subclass answers the drawer's items.
 */
public abstract class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and protected so subclasses can close the drawer after a tap; it is null
     * before onCreate runs.
     */
    protected DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar icon to whether the drawer is open right now, which the
        // listener alone only does once the drawer moves.
        toggle.syncState();

        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    public void logScreenView(String screenName) {
        Analytics.logScreenView(screenName);
    }

    /**
     * The ten leaps in order, so leap n sits at index n - 1. Title and body come from the strings
     * leapN_title and leapN_body, and color holds the colour int of color_leapN.
     */
    public List<WeekDetail> buildLeapList() {
        List<WeekDetail> leaps = new ArrayList<>();
        for (int number = 1; number <= 10; number++) {
            WeekDetail leap = new WeekDetail();
            // Only the leap number matters here: the week comes from getLeapWeek of a WonderWeek
            // built for that number.
            leap.setWeek(new WonderWeek(number, false, 0).getLeapWeek());
            leap.setTitle(UiUtils.getStringResource(this, "leap" + number + "_title"));
            leap.setBody(UiUtils.getStringResource(this, "leap" + number + "_body"));
            leap.setColor(UiUtils.getColorResource(this, "color_leap" + number));
            leaps.add(leap);
        }
        return leaps;
    }
}
