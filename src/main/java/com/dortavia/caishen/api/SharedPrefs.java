/*
 * Stores and reads single values in the private preferences file "csd", choosing the typed
 * SharedPreferences call from the runtime type of the value or the default.
 */
package com.dortavia.caishen.api;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    // 保存Object到SharedPreferences中，
	public static void put(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("csd",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, so 1.5d becomes "1.5" and reads back
            // only with a String default; a null value reaches toString and throws
            // NullPointerException.
            editor.putString(key, value.toString());
        }
        EditorHelper.apply(editor);
    }

    // 获取SharedPreferences中保存的Object数据
    public static Object get(Context context, String key, Object defaultValue) {
        // 使用Context.MODE_PRIVATE这个模式，只能由这个应用或者UID相同的程序来访问
        SharedPreferences sharedPreferences = context.getSharedPreferences("csd",
                Context.MODE_PRIVATE);
        // The default's type picks the getter, so it must match the stored type: a value put as 5L
        // and read with default 0 makes getInt throw ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            // A null default, or a default of any other type, returns null without reading.
            return null;
        }
    }
}
