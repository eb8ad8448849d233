/*
 * Saves an editor's changes with apply, which writes to disk in the background.
 */
package com.dortavia.caishen.api;

import android.content.SharedPreferences;

public class EditorHelper {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
