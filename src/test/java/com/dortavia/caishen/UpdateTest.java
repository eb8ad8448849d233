/*
 * Covers the version check and update paths of SplashActivity and MyActivity, plus the about page.
 * server.setVersion decides whether a newer version exists and whether it is forced; stopping the
 * server, or removing the active network, drives the failure dialogs. Dialogs are found as the
 * latest showing AlertDialog with a given message. Button clicks need a looper idle before their
 * handlers run, and the splash() helper fixes the order of login, key and animation the version
 * check depends on.
 */
package com.dortavia.caishen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends ServerTestBase {

    /**
     * Launches the splash on a device that logged in before (the version check needs its key:
     * setup() here already runs the 1 s animation, before this start's login can land), lets the
     * login land, and runs the animation to the end.
     */
    private SplashActivity splash() throws Exception {
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "userkey", "earlier");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> !"earlier".equals(SharedPrefs.get(splash, "userkey", "")));
        // Unlike waitUntil, idleFor moves the looper clock, so messages delayed by up to one
        // second run now.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** Waits for a dialog with this message on screen. */
    private static AlertDialog dialog(String message) throws Exception {
        // Only the latest AlertDialog is checked: it must be showing and carry exactly this
        // message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashForcedUpdateFailedDownloadRetriesOrExits() throws Exception {
        server.setVersion(2, true);
        SplashActivity splash = splash();
        AlertDialog update = dialog("已发现新版本，请更新");
        // A forced update hides the negative button; in the MyActivity test, a version that is not
        // forced shows it.
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // With the server stopped the download fails. The progress dialog is shown and then
        // dismissed, and a retry dialog follows; retrying fails again, and the negative button
        // finishes the splash.
        server.stop();
        click(update, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getShownDialogs().contains(splash.progressDialog));
        AlertDialog failed = dialog("下载更新失败，是否重试？");
        assertFalse(splash.progressDialog.isShowing());
        click(failed, AlertDialog.BUTTON_POSITIVE);
        click(dialog("下载更新失败，是否重试？"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOfflineRetriesThenMovesOnOrCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved first, so it can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash show text_network_error_msg. After restoring it,
        // the positive button retries and leads on to GuideActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        AlertDialog offline = dialog(splash.getString(R.string.text_network_error_msg));
        shadowOf(cm).setActiveNetworkInfo(online);
        click(offline, AlertDialog.BUTTON_POSITIVE);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(null);
        // A second splash started while offline closes when the negative button of its error
        // dialog is chosen.
        SplashActivity second = splash();
        click(dialog(splash.getString(R.string.text_network_error_msg)), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void myPageVersionRowUpToDateOrDownloadsAndInstalls() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // MyActivity is opened without a splash, so the test logs in through
        // ApiRequests.loginPhone and waits for the key the version check needs.
        ApiRequests.loginPhone(my);
        waitUntil(() -> !"".equals(SharedPrefs.get(my, "userkey", "")));
        my.findViewById(R.id.layoutCurVersion).performClick();
        dialog("当前已是最新版本");

        server.setVersion(2, false);
        my.findViewById(R.id.layoutCurVersion).performClick();
        AlertDialog update = dialog("已发现新版本，请更新");
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(update, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getShownDialogs().contains(my.progressDialog));
        waitUntil(() -> shadowOf(my).peekNextStartedActivity() != null);
        assertFalse(my.progressDialog.isShowing());
        // When the download completes, the progress dialog reads 100 and closes. An install intent
        // with the package-archive type is started for a file of 32 * 1024 bytes.
        assertEquals(100, my.progressDialog.getProgress());
        Intent install = shadowOf(my).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(32 * 1024, new File(install.getData().getPath()).length());
    }

    @Test
    public void aboutUsFromMyPage() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.layoutAboutUs).performClick();
        Intent about = shadowOf(my).getNextStartedActivity();
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The about page's title and version text are checked, then its back control must finish
        // it.
        assertEquals("版本号：1.0", ((TextView) page.findViewById(R.id.tvAboutVersion)).getText().toString());
        ((ViewGroup) page.findViewById(R.id.tvTitle).getParent()).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
