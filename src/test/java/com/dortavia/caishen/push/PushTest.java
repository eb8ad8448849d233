/*
 * Exercises the push feature under Robolectric. In the first test, the guide screen schedules a
 * repeating one-minute alarm that starts PushManagerService, and the message-settings toggle
 * cancels and restores that alarm while storing its choice in SharedPrefs. The second test starts
 * the service directly and waits for two notifications and two reach reports at the server, then
 * inspects their custom layouts. It then follows a tap on the image notification through
 * SplashActivity and MainActivity to the WebViewActivity that loads the pushed link. Both tests
 * use ServerTestBase for the server, its report log and waitUntil.
 */
package com.dortavia.caishen.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.NetworkDispatcher;
import com.dortavia.caishen.GuideActivity;
import com.dortavia.caishen.MainActivity;
import com.dortavia.caishen.MsgSettingActivity;
import com.dortavia.caishen.R;
import com.dortavia.caishen.ServerTestBase;
import com.dortavia.caishen.SplashActivity;
import com.dortavia.caishen.WebViewActivity;
import com.dortavia.caishen.api.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ServerTestBase {

    /**
     * Alarms, started services and notifications are all read through shadows of this one
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        // Runs pending main-looper tasks first, so alarms set or cancelled by posted work are
        // visible before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingSchedulesAndCancelsThePushAlarm() {
        Robolectric.buildActivity(GuideActivity.class).setup();
        // peekNextScheduledAlarm leaves the alarm scheduled, so it can still be fired and counted
        // below.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        // Firing the alarm sends its PendingIntent, which must start the push service; the next
        // started service recorded on the application shadow shows which one.
        alarms().fireAlarm(alarm);
        assertEquals(PushManagerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        MsgSettingActivity setting = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        ToggleButton toggle = setting.findViewById(R.id.togglePush);
        assertTrue(toggle.isChecked());
        // The toggle starts checked; each click flips the stored pushstatus and the alarm with it,
        // so after two clicks exactly one alarm is back.
        toggle.performClick();
        assertEquals(false, SharedPrefs.get(app, "pushstatus", true));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        toggle.performClick();
        assertEquals(true, SharedPrefs.get(app, "pushstatus", false));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void pushMessagesNotifyAndOpenTheirPage() throws Exception {
        guest();
        SharedPrefs.put(app, "isfirstin", false);

        // Counts the live Volley dispatcher threads before the service starts, so the test can
        // later wait until the service's own queue has stopped and left none behind.
        long dispatchers = volleyThreads();
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<PushManagerService> service = Robolectric.buildService(PushManagerService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both conditions are needed together, because notifications and reach reports arrive from
        // background requests at different times.
        waitUntil(() -> shadowOf(nm).size() == 2
                && server.reports().stream().filter(r -> r.startsWith("APIPushReach")).count() == 2);
        service.destroy(); // the image's request queue stops with the service
        waitUntil(() -> volleyThreads() == dispatchers);

        // Notification ids 1 and 2 are the push ids: the click report for notification 2 below
        // carries PushID=2.
        View text = apply(shadowOf(nm).getNotification(1));
        assertEquals("签到提醒", ((TextView) text.findViewById(R.id.nTitle)).getText().toString());
        assertEquals("今天还没签到，快来领元宝", ((TextView) text.findViewById(R.id.nText)).getText().toString());
        assertNotNull(((ImageView) text.findViewById(R.id.nIcon)).getDrawable());
        View image = apply(shadowOf(nm).getNotification(2));
        // The image message shows only nImage with its loaded picture, and its title is hidden.
        assertEquals(View.VISIBLE, image.findViewById(R.id.nImage).getVisibility());
        assertNotNull(((ImageView) image.findViewById(R.id.nImage)).getDrawable());
        assertEquals(View.GONE, image.findViewById(R.id.nTitle).getVisibility());

        // Tapping the image message opens the launcher, which reports the click and shows the link.
        shadowOf(app).clearNextStartedActivities();
        // Sending contentIntent replays a tap; because the started activities were cleared just
        // above, the next one read must come from this intent.
        shadowOf(nm).getNotification(2).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity opened = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIPushClick") && r.contains("PushID=2")));
        // Advancing the splash looper by two seconds lets its delayed hand-off run; the wait after
        // it covers any background work still pending.
        shadowOf(opened.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> shadowOf(opened).peekNextStartedActivity() != null);
        Intent main = shadowOf(opened).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity, built from the splash intent, at once starts WebViewActivity, which must
        // load the pushed link in wvLargeAd.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent web = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://app.example/page/new.html",
                shadowOf((WebView) page.findViewById(R.id.wvLargeAd)).getLastLoadedUrl());
    }

    private static long volleyThreads() {
        // Counts living NetworkDispatcher threads across the whole JVM; a stopped request queue's
        // dispatchers exit, which is how the test sees the service's queue end.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    private View apply(Notification n) {
        // Inflates the notification's custom contentView into a throwaway parent so its child
        // views can be found by id.
        return n.contentView.apply(app, new FrameLayout(app));
    }
}
