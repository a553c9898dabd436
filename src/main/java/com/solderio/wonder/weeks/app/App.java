/*
 * Keeps process-wide static handles to the application: the constructor records the instance, and
 * onCreate records its application context, which is therefore set only after onCreate runs.
 */
package com.solderio.wonder.weeks.app;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {

    private static Context appContext;
    private static App instance;

    private Activity activity = null;

    public App() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

}
