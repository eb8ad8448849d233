package com.dortavia.caishen.api;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    // 保存Object到SharedPreferences中，
	public static void put(Context context, String key, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("csd",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            editor.putFloat(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            editor.putLong(key, ((Long) obj).longValue());
        } else {
            editor.putString(key, obj.toString());
        }
        EditorHelper.apply(editor);
    }

    // 获取SharedPreferences中保存的Object数据
    public static Object get(Context context, String key, Object object) {
        // 使用Context.MODE_PRIVATE这个模式，只能由这个应用或者UID相同的程序来访问
        SharedPreferences sharedPreferences = context.getSharedPreferences("csd",
                Context.MODE_PRIVATE);
        if (object instanceof String) {
            return sharedPreferences.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(key,
                    ((Integer) object).intValue()));
        } else if (object instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) object));
        } else if (object instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(key, ((Float) object).floatValue()));
        } else if (object instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(key, ((Long) object).longValue()));
        } else {
            return null;
        }
    }
}
