/*
 * Keeps the application in a static field for getContext and registers lifecycle callbacks that
 * are given this instance.
 */
package com.dortavia.caishen;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }
}
