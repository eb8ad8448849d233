/*
 * Robolectric checks of MainActivity against the AppServer that ServerTestBase starts for each
 * test. The first test drives tab choice three ways: the maintabselected extra at creation, a
 * radio-button click or pager move, and a later intent through newIntent. It then checks that
 * pager and radio group stay in step and that tab-click reports reach the server. The other tests
 * cover two back presses to exit, the notice popup that appears on window focus, and an adurl
 * extra handed on to WebViewActivity. Most tests first get a session through launch(), which waits
 * on SplashActivity's stored userkey.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dortavia.caishen.api.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends ServerTestBase {

    /** Logs in as the device guest the way a launch does (it also sets "showann"). */
    private void launch() throws Exception {
        // Only create() runs here, so the splash is never resumed. The userkey arrives after a
        // network round trip, so waitUntil pumps the main looper until the stored key is no longer
        // empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        waitUntil(() -> !"".equals(SharedPrefs.get(splash, "userkey", "")));
    }

    /**
     * This is a substring test over every report the server logged. "TabIndex=2" therefore matches
     * any APITabClick report whose text contains that fragment.
     */
    private boolean reported(String line) {
        return server.reports().stream().anyMatch(r -> r.startsWith("APITabClick") && r.contains(line));
    }

    @Test
    public void tabsPagerExtrasAndBack() throws Exception {
        launch();
        // setup() runs create, start and resume. Extra 2 must open the pager on page 2 with
        // rbCowry checked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("maintabselected", 2)).setup();
        MainActivity main = c.get();
        assertEquals(2, main.mainPager.getCurrentItem());
        assertEquals(R.id.rbCowry, main.tabGroup.getCheckedRadioButtonId());
        // The tab-click report is sent in the background, so the test polls rather than asserting
        // at once.
        waitUntil(() -> reported("TabIndex=2"));

        ((RadioButton) main.findViewById(R.id.rbLuck)).performClick();
        // The binding works both ways. Clicking rbLuck moves the pager to page 3, and moving the
        // pager to page 1 checks rbMarket.
        assertEquals(3, main.mainPager.getCurrentItem());
        main.mainPager.setCurrentItem(1);
        assertEquals(R.id.rbMarket, main.tabGroup.getCheckedRadioButtonId());

        // newIntent reaches the existing activity without re-creating it, yet the extra still
        // moves it to page 4 and checks rbEnt.
        c.newIntent(new Intent().putExtra("maintabselected", 4));
        assertEquals(4, main.mainPager.getCurrentItem());
        assertEquals(R.id.rbEnt, main.tabGroup.getCheckedRadioButtonId());
        waitUntil(() -> reported("TabIndex=4"));

        // The same key event is sent twice with no looper time passing in between. The first press
        // only toasts exit_app and leaves the screen open; the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noticeOnFocusUntilClosed() throws Exception {
        launch();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The notice is tied to window focus, not to setup, so the controller reports focus
        // explicitly.
        c.windowFocusChanged(true);
        waitUntil(() -> popup() != null && popup().isShowing());
        View notice = popup().getContentView();
        assertEquals("活动公告", ((TextView) notice.findViewById(R.id.announceTitle)).getText().toString());
        WebView page = notice.findViewById(R.id.announceWV);
        // The popup's WebView must have loaded the notice URL the server returned.
        assertEquals("http://app.example/page/notice.html", shadowOf(page).getLastLoadedUrl());
        notice.findViewById(R.id.announceClose).performClick();
        assertFalse(popup().isShowing());
        assertEquals(false, SharedPrefs.get(main, "showann", true));

        // A fresh launch turns showann back on. The server then answers with a file: notice URL,
        // and focus is lost and regained to fire the focus callback again.
        launch();
        server.setNotice("公告", "file:///sdcard/notice.html");
        c.windowFocusChanged(false).windowFocusChanged(true);
        // Waits until a new popup replaces the closed one, compared by content-view identity. With
        // the file: URL it is expected to stay hidden, and its WebView to have loaded nothing.
        waitUntil(() -> popup().getContentView() != notice);
        assertFalse(popup().isShowing());
        assertEquals(null, shadowOf((WebView) popup().getContentView().findViewById(R.id.announceWV)).getLastLoadedUrl());
    }

    @Test
    public void adUrlOpensWebPageWhoseBackReturnsToMain() throws Exception {
        String url = "https://app.example/page/adv1.html";
        // No session is set up first; the adurl extra alone must make MainActivity start
        // WebViewActivity during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("adurl", url)).setup().get();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The test expects the from extra to be 12.
        assertEquals(12, web.getIntExtra("from", 0));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wvLargeAd)).getLastLoadedUrl());
        ((ViewGroup) page.findViewById(R.id.tvTitle).getParent()).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The same intent is reused with a javascript: URL in adurl, and the page is expected to
        // finish already during setup.
        web.putExtra("adurl", "javascript:alert(1)");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, web).setup().get().isFinishing());
    }
}
