/*
 * Helpers for hashing, the login flag and cache folders. The login screens store sign(PWD) under
 * "p" instead of the password, as AccountTest checks.
 */
package com.dortavia.caishen.api;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

public class SignUtils {

    // MD5，小写十六进制
    public static String sign(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x always gives two digits and treats bytes as unsigned: -1 becomes "ff", 10
                // becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 手机号登录后"s"为1
    public static boolean isLoggedIn(Context context) {
        // The value stored under "s" must be an Integer for this cast to work.
        return (Integer) SharedPrefs.get(context, "s", 0) == 1;
    }

    // 缓存目录下的name文件夹，以分隔符结尾
    public static String getDirPath(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // Falls back to the internal cache when there is no external cache directory.
            dir = context.getCacheDir();
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + File.separator;
    }
}
