/*
 * Counts load calls in a static field that nothing here resets, so the count keeps growing over
 * every test run in one process.
 */
package com.solderio.wonder.weeks.stubs;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ads: no ad network is reached and no ad is shown.
 * It only counts the requests that the app makes.
 */
public class InterstitialAds {

    private static int requests = 0;

    public static void load(Context context) {
        requests++;
    }

    public static int getRequests() {
        return requests;
    }
}
