package com.solderio.wonder.weeks.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import baby.development.wonder.weeks.R;

import com.solderio.wonder.weeks.ui.activity.MainActivity;

public class UiUtils {
    /**
     * 3 days × 24 h × 60 min × 60 s × 1000 ms = 259,200,000.
     */
    private static final long DAYS_3_IN_MILLI = 259200000L;

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // check if no view has focus:
            View view = activity.getCurrentFocus();
            if (view == null) {
                // The throwaway View is never attached; it only keeps the call below from running
                // on a null view.
                view = new View(activity);
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160f is float division, so 16 dp at densityDpi 480 gives 48 px.
        return dp * (displayMetrics.densityDpi / 160f);
    }

    public static FragmentTransaction beginTransactionWithAnimations(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //enter, exit, popEnter, popExit
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_out_right);
        return fragmentTransaction;
    }

    public static String getStringResource(Context pContext, String pResourceName) {
        int lResourceId = pContext.getResources().getIdentifier(pResourceName, "string",
                pContext.getPackageName());
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return pContext.getResources().getString(lResourceId);
    }

    public static int getColorResource(Context pContext, String pResourceName) {
        int lResourceId = pContext.getResources().getIdentifier(pResourceName, "color",
                pContext.getPackageName());
        // An unknown name gives id 0, and getColor then throws Resources.NotFoundException.
        return pContext.getResources().getColor(lResourceId);
    }

    /**
     * Method to pop all backstack entries
     *
     * @param fragmentManager the fragment manager to clear; ignored if null
     */
    public static void popAllBackStack(FragmentManager fragmentManager) {

        if (fragmentManager == null)
            return;
        fragmentManager.executePendingTransactions();
        // Any exception from the second call is swallowed, so the method always returns normally.
        try {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
        }
    }

    /**
     * Method to check if the remove_ads product is recorded as purchased.
     *
     * @param context
     * @return true if the remove_ads product is purchased
     */

    public static boolean isAdsRemoved(Context context) {
        boolean activeRemoval = false;
        // Only the exact stored value "remove_ads" under "PURCHASED" counts.
        if ("remove_ads".equals(PrefsUtils.getString2(context, "PURCHASED"))) {
            activeRemoval = true;
        }
        // A set MainActivity.purchaseRemoved flag forces false regardless of what is stored.
        return MainActivity.purchaseRemoved ? false : activeRemoval;
    }

    /**
     * Method to check if the reward is still active, i.e. at most three days
     * have passed since the stored reward time.
     *
     * @param context
     * @return true if the reward is active
     */
    public static boolean isRewardActive(Context context) {
        boolean active = false;
        // A missing "REWARD" reads as 0, so elapsed time equals current epoch millis and the
        // reward is inactive. A stored time in the future gives a negative difference and counts
        // as active.
        if ((System.currentTimeMillis() - PrefsUtils.getLong2(context, "REWARD")) <= DAYS_3_IN_MILLI) {
            active = true;
        }
        return MainActivity.purchaseRemoved ? false : active;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network; otherwise it must report both available and
        // connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
