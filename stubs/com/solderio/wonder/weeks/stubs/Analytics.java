/*
 * Holds only the latest screen name in a static field, so each check reads the name logged by the
 * screen opened last.
 */
package com.solderio.wonder.weeks.stubs;

/**
 * Stand-in for the analytics service: nothing is sent. It keeps the last screen name it was
 * handed.
 */
public class Analytics {

    private static String lastScreen;

    public static void logScreenView(String screenName) {
        lastScreen = screenName;
    }

    public static String getLastScreen() {
        return lastScreen;
    }
}
