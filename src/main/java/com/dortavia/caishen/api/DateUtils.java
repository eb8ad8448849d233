/*
 * Static calendar helpers: today as a yyyyMMdd integer, month lengths under the Gregorian leap
 * rule, a seconds-to-H:MM:SS formatter, a fixed-position millisecond timestamp parser, and the
 * current day of month. Every "now" value uses the system clock and the default time zone.
 */
package com.dortavia.caishen.api;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static int getTodayAsInt() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date now = new Date(System.currentTimeMillis());
        // Locale.US keeps the digits ASCII so the parse succeeds. The result equals year*10000 +
        // month*100 + day.
        return Integer.valueOf(sdf.format(now));
    }

    /**
     * month is 1-based. February is handled apart from the table, and a month outside 1..12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getDaysInMonth(int year, int month) {
        int daysInMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};// 12个月每个月对应的天数
        if (2 == month) {
            if (isLeapYear(year))// 判断时候为闰年
            {
                return 29;
            } else {
                return 28;
            }
        } else {
            return daysInMonth[month - 1];// 月份减1对应数组下标
        }
    }

    private static boolean isLeapYear(int year) {
        // For example, 1900 divides by 100 but not by 400, so it is not leap, while 2000 is.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)// 闰年的判断方式：能被4整除并且不能被100整除的年份是闰年，或者能被400整除的年份也是闰年。
        {
            return true;
        } else {
            return false;
        }
    }


    public static int getDaysInCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to match getDaysInMonth.
        return getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    /**
     * 秒转换成 00：00：00 格式
     *
     * @param second
     * @return
     */
    public static String formatDuration(int second) {
        // Hours are neither wrapped nor padded. 3725 gives 5 s, then 62 min, which becomes 2 min
        // and 1 h, so "1:02:05". 90000 gives "25:00:00". Input is expected to be non-negative.
        String secondStr = second % 60 + "";
        second = second / 60;
        String minute = second % 60 + "";
        second = second / 60;
        String hour = second + "";
        if (Integer.valueOf(minute) > 9) {
            minute = Integer.valueOf(minute) + "";
        } else {
            minute = "0" + Integer.valueOf(minute);
        }
        if (Integer.valueOf(secondStr) > 9) {
            secondStr = Integer.valueOf(secondStr) + "";
        } else {
            secondStr = "0" + Integer.valueOf(secondStr);
        }
        return hour + ":" + minute + ":" + secondStr;
    }


    public static String formatTimestamp(String timestamp) {
        // Skips the first six characters and reads the next 13 as epoch milliseconds. A shorter
        // string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        long time = Long.parseLong(timestamp.substring(6, 19));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(time));
    }

    public static int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }
}
