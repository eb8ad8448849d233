/*
 * Writes error messages to the Android log, but only when level is above 4.
 */
package com.dortavia.caishen.api;

import android.util.Log;

public class Logger {
    private static int level = 2;

    public static void logError(String message) {
        if (level > 4)
            Log.e("Caishendao", message);
    }

}
