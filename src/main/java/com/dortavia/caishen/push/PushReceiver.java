/*
 * Schedules or cancels the repeating alarm that starts PushManagerService, depending on the
 * pushstatus preference read on each broadcast.
 */
package com.dortavia.caishen.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortavia.caishen.api.SharedPrefs;

public class PushReceiver extends BroadcastReceiver {

    private AlarmManager alarmManager;

    private PendingIntent serviceIntent;

    /**
     * Example: 1 minute gives 1000 * 60 * 1 = 60000 ms.
     */
    private long minutesToMillis(int minutes) {
        return 1000 * 60 * minutes;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (serviceIntent == null)
            serviceIntent = PendingIntent.getService(context, 0, new Intent(context, PushManagerService.class), 0);
        if (alarmManager == null)
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if ((Boolean) SharedPrefs.get(context, "pushstatus", true)) {
            // Cancelling first clears any earlier schedule for the same PendingIntent. RTC then
            // fires from now on wall-clock time and does not wake the device.
            alarmManager.cancel(serviceIntent);
            //每分钟触发一次
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), minutesToMillis(1), serviceIntent);
        } else {
            alarmManager.cancel(serviceIntent);
        }
    }
}
