/*
 * Walks the entertainment tab's app list through download, install and launch. The first row's
 * download goes through an HTTP proxy port where nothing listens, so it fails and shows a failure
 * dialog. The port is then switched to the server, and the retry completes a 32 KiB download that
 * ends in a package-installer intent and an APIAppDownload report. Registering the package with
 * the shadow package manager and broadcasting PACKAGE_ADDED turns the row to open, and a click
 * then starts the app's launcher activity. Last, the test checks the app-wall button, and that the
 * negative button of a second failure dialog finishes MainActivity.
 */
package com.dortavia.caishen.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dortavia.caishen.MainActivity;
import com.dortavia.caishen.R;
import com.dortavia.caishen.ServerTestBase;
import com.qq.e.ads.appwall.APPWall;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntTest extends ServerTestBase {

    @Test
    public void appListDownloadsInstallsAndStartsApps() throws Exception {
        // LuckTest.mainOnTab logs the guest in before building MainActivity, so the list request
        // has a user key.
        MainActivity main = LuckTest.mainOnTab(4);
        EntFragment ent = LuckTest.fragment(main, EntFragment.class);
        waitUntil(() -> ent.adapter != null);
        // Row 0 is built straight from the adapter rather than through the ListView's layout pass.
        View row = ent.adapter.getView(0, null, ent.listView);
        assertEquals("消消乐 12.5M 休闲游戏 下载", text(row, R.id.tvEntName) + " " + text(row, R.id.tvEntSize)
                + " " + text(row, R.id.tvEntType) + " " + text(row, R.id.tvEntAction));
        waitUntil(() -> ((ImageView) row.findViewById(R.id.ivEntIcon)).getDrawable() != null);

        // not installed: a download that fails, as nothing answers, then its retry
        int dead;
        // Binding port 0 picks a free port; once the socket is closed, nothing listens there and
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        // With the proxy port pointed at the dead port, the download's connection fails.
        System.setProperty("http.proxyPort", String.valueOf(dead));
        ent.listView.performItemClick(row, 0, 0);
        waitUntil(() -> failureDialog() != null);
        // The first progress dialog is kept so the test can show that the retry uses a new one.
        ProgressDialog failed = ent.progressDialog;
        assertFalse(failed.isShowing());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        failureDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ProgressDialog progress = ent.progressDialog;
        // The retry must create a fresh progress dialog, move its progress above zero and dismiss
        // it once the download ends.
        assertTrue(progress != failed && shadowOf(progress).hasBeenDismissed() && progress.getProgress() > 0);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 32 * 1024 bytes is the whole file, so a truncated download fails here.
        assertEquals(32 * 1024, new File(install.getData().getPath()).length());
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIAppDownload") && r.contains("AppID=1")));

        // installed: the row turns to open, and a click starts the app
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.match";
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // Installation is imitated by registering the package, a launcher activity and its
        // MAIN/LAUNCHER filter, then broadcasting PACKAGE_ADDED so the list refreshes.
        packages.installPackage(app);
        ComponentName launcher = new ComponentName(app.packageName, app.packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
        // Runs the broadcast delivery queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.text_open), text(ent.adapter.getView(0, null, ent.listView), R.id.tvEntAction));
        ent.listView.performItemClick(row, 0, 0);
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIAppStart") && r.contains("AppID=1")));

        // showCount is static and lives across tests, so the check compares with the value read
        // just before the click.
        int walls = APPWall.showCount;
        main.findViewById(R.id.ivAppWall).performClick();
        assertEquals(walls + 1, APPWall.showCount);

        // a failed download's exit button closes the screen
        System.setProperty("http.proxyPort", String.valueOf(dead));
        AlertDialog before = failureDialog();
        // Position 1 starts another download, which fails again against the dead port.
        ent.listView.performItemClick(row, 1, 1);
        // The dialog must be a new one, since getLatestAlertDialog can still return the earlier
        // dialog.
        waitUntil(() -> failureDialog() != null && failureDialog() != before);
        failureDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(main::isFinishing);
    }

    /**
     * ProgressDialog extends AlertDialog, so while a download's progress dialog is the newest this
     * returns null instead.
     */
    static AlertDialog failureDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }
}
