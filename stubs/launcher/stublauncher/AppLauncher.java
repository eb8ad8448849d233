// Stand-in for the Android host's launcher: starts the app's launcher activity under Robolectric as
// the launcher intent does, starts each screen the app asks for, and prints each screen and its text.
// The app server stand-in runs for it on a free port. Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
package stublauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppServer server = AppServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dortavia.caishen");
        // Unlike a real device, only five screens are followed, and each gets at most thirty 100
        // ms waits for a next screen before the run stops.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            for (int i = 0; i < 30 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                Thread.sleep(100);
                shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            StringBuilder text = new StringBuilder();
            collect(activity.getWindow().getDecorView(), text);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + "\nText:" + text);
        }
        server.stop();
    }

    static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }
}
