/*
 * Exercises the treasure tab on MainActivity and the screens it leads to, all against AppServer.
 * Touching the cornucopia image gathers: a progress animation runs, a sound plays in a popup with
 * snow views, one star is spent, and the tab counts down to the next refill. Closing the popup
 * opens TreasureRewardActivity, then TreasureMulRewardActivity with its ads. Other tests cover the
 * tab's popups and links, gathering with no energy left, and DailySignActivity's streak claims.
 * openMain must run first in every test, because it sets the main field that gatherOnServer and
 * most asserts read.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dortavia.caishen.api.DateUtils;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.model.RecordInfo;
import com.dortavia.caishen.snow.SnowView;
import com.dortavia.caishen.view.CustomImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TreasureTest extends ServerTestBase {

    /**
     * The field is set by openMain and read by gatherOnServer for the ses preference.
     */
    private MainActivity main;

    /** Logs in as the device guest (the launcher screen does it), then opens the main screen. */
    private ActivityController<MainActivity> openMain() throws Exception {
        guest();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        // The balance text stays empty until the server's answer fills the tab.
        waitUntil(() -> text(main, R.id.tvYuanbao).length() > 0);
        return c;
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /**
     * Removes the next started intent from the queue and returns its target class name.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** A gather sent to the treasure server with the tab's session, as the tab sends it. */
    private JSONObject gatherOnServer() throws Exception {
        // These are the form fields the tab sends, posted straight to the treasure host with the
        // session it stored. The tests count each accepted call as one star spent.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "2");
        map.put("flag", "0");
        map.put("ses", (String) SharedPrefs.get(main, "ses", ""));
        return new JSONObject(HttpUtils.post("http://server.example:2345/", map));
    }

    /**
     * An image counts as loaded once it holds a bitmap 16 pixels wide, the width the test expects
     * of the images the server serves.
     */
    private static boolean loaded(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16;
    }

    @Test
    public void tabFillsSignsGathersAndCountsDown() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        List<View> snow = new ArrayList<>();
        // Every media source reports a 60000 ms duration and no preparation delay. The create
        // listener records each player together with the child views of the popup's container,
        // since the player appears while the gather popup is up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            ViewGroup container = popup().getContentView().findViewById(R.id.container);
            for (int i = 0; i < container.getChildCount(); i++)
                snow.add(container.getChildAt(i));
        });
        ActivityController<MainActivity> c = openMain();
        RatingBar stars = main.findViewById(R.id.ratingManual);
        // The fresh guest starts at 500 on screen and in the money preference, with 5 stars, no
        // countdown and no treasures gathered.
        assertEquals("500", text(main, R.id.tvYuanbao));
        assertEquals(5, stars.getRating(), 0);
        assertEquals("", text(main, R.id.tvCountdown));
        assertEquals("0", text(main, R.id.tvTreasureCount));
        assertEquals(500, SharedPrefs.get(main, "money", 0));
        String gui = (String) SharedPrefs.get(main, "gui", "");
        // Loading the tab also signs today in: unrewarded becomes "[1]", the preference keyed by
        // gui holds today's date as an int, and signdate lists today's day of month.
        waitUntil(() -> "[1]".equals(SharedPrefs.get(main, "unrewarded", "")));
        assertEquals(DateUtils.getTodayAsInt(), SharedPrefs.get(main, gui, 0));
        assertEquals("[" + DateUtils.getDayOfMonth() + "]", SharedPrefs.get(main, "signdate", ""));

        CustomImageView horn = main.findViewById(R.id.ivCornucopia);
        ProgressBar bar = main.findViewById(R.id.progressTreasure);
        // One ACTION_DOWN at (10, 10) is enough to start a gather.
        horn.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitUntil(() -> bar.getProgress() >= 64);
        // The horn's frame follows progress in steps of 16. At progress 64 it shows 64 / 16 + 1 =
        // 5, so jb_zhu_jbp05.
        assertEquals("jb_zhu_jbp0" + (bar.getProgress() / 16 + 1),
                main.getResources().getResourceEntryName(shadowOf(horn.getDrawable()).getCreatedFromResId()));
        waitUntil(() -> !players.isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(popup().isShowing());
        assertEquals(2, snow.size());
        assertTrue(snow.get(0) instanceof SnowView && snow.get(1) instanceof SnowView);
        // One gather costs one star, so 5 drops to 4, and the countdown to the next star starts at
        // 1:59.
        assertEquals(4, (int) stars.getRating());
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIJuBao")));
        waitUntil(() -> text(main, R.id.tvCountdown).startsWith("1:59:"));
        waitUntil(() -> bar.getProgress() == 0);

        // Tapping the large image in the popup closes it and starts TreasureRewardActivity, with
        // the amount gained as the rm string extra.
        click(popup(), R.id.ivLargeYB);
        assertFalse(popup().isShowing());
        Intent reward = shadowOf(main).getNextStartedActivity();
        assertEquals(TreasureRewardActivity.class.getName(), reward.getComponent().getClassName());
        int gained = Integer.parseInt(reward.getStringExtra("rm"));

        // After energyDueIn(4) the server reports the next refill shortly. The pause and resume
        // make the tab reload, which shows the new balance, one treasure and a countdown under ten
        // seconds.
        server.energyDueIn(4);
        c.pause().resume();
        waitUntil(() -> text(main, R.id.tvYuanbao).equals(String.valueOf(500 + gained)));
        assertEquals("1", text(main, R.id.tvTreasureCount));
        assertTrue(text(main, R.id.tvCountdown).startsWith("0:00:0"));
        assertEquals(4, (int) stars.getRating());
        waitUntil(() -> "0:00:01".equals(text(main, R.id.tvCountdown)));
        // Once the countdown passes 0:00:01 the star comes back, and the countdown text clears.
        waitUntil(() -> stars.getRating() == 5 && text(main, R.id.tvCountdown).isEmpty());
    }

    @Test
    public void tabPopupsLinksAndEmptyEnergy() throws Exception {
        // Both preferences are stored before the main screen opens; ifj is read back as false once
        // the tip below is dismissed.
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "hl", true);
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "ifj", true);
        ActivityController<MainActivity> c = openMain();
        ViewPager pager = main.findViewById(R.id.mainPager);
        // Each usage-popup link is paired with the page it must leave the pager on. tvGotoLuck
        // leads to 3 and tvGotoMarket to 1, while tvYBKnown only closes the popup, so the pager
        // stays on 1.
        int[] goTo = {R.id.tvGotoLuck, R.id.tvGotoMarket, R.id.tvYBKnown};
        int[] page = {3, 1, 1};
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.layoutYuanbao).performClick();
            PopupWindow usage = popup();
            click(usage, goTo[i]);
            assertFalse(usage.isShowing());
            assertEquals(page[i], pager.getCurrentItem());
        }
        assertTrue(((RadioButton) main.findViewById(R.id.rbMarket)).isChecked());
        main.findViewById(R.id.layoutManual).performClick();
        PopupWindow mammon = popup();
        assertTrue(mammon.getContentView().findViewById(R.id.popupMammon) != null);
        click(mammon, R.id.tvMammonKnown);
        assertFalse(mammon.isShowing());

        main.findViewById(R.id.dailySign).performClick();
        assertEquals(DailySignActivity.class.getName(), started(main));
        main.findViewById(R.id.tvMy).performClick();
        assertEquals(MyActivity.class.getName(), started(main));
        main.findViewById(R.id.tvListQuery).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListQueryActivity.class.getName(), list.getComponent().getClassName());
        // The list query screen must be started with from set to 1.
        assertEquals(1, list.getIntExtra("from", 0));

        CustomImageView horn = main.findViewById(R.id.ivCornucopia);
        horn.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While ifj is true, a touch shows a tip popup instead of gathering, and dismissing the
        // tip stores ifj as false.
        waitUntil(() -> popup().getContentView().findViewById(R.id.popQLIKnown) != null);
        horn.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        PopupWindow tip = popup();
        click(tip, R.id.popQLIKnown);
        assertFalse(tip.isShowing());
        assertFalse((boolean) SharedPrefs.get(main, "ifj", true));

        // Five gathers posted straight to the server spend all five stars. After the reload a
        // touch only toasts text_not_enough_manual and leaves the horn unclickable.
        for (int i = 0; i < 5; i++)
            assertEquals(0, gatherOnServer().getInt("result"));
        c.pause().resume();
        RatingBar stars = main.findViewById(R.id.ratingManual);
        waitUntil(() -> stars.getRating() < 1);
        horn.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitUntil(() -> main.getString(R.string.text_not_enough_manual).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(horn.isClickable());
        horn.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void rewardScreensShowAdsAndTheMultiple() throws Exception {
        ActivityController<MainActivity> c = openMain();
        waitUntil(() -> ((GridView) main.findViewById(R.id.gridMarket)).getAdapter() != null);
        // One gather done directly on the server supplies a real amount for the reward screens.
        String gained = gatherOnServer().getString("money");

        Intent in = new Intent(main, TreasureRewardActivity.class).putExtra("rm", gained);
        TreasureRewardActivity reward = Robolectric.buildActivity(TreasureRewardActivity.class, in).setup().get();
        assertTrue(text(reward, R.id.tvRewardYB).contains(gained));
        assertEquals(4, ((ViewGroup) reward.findViewById(R.id.bannerContainer)).getChildCount());
        ImageView large = reward.findViewById(R.id.ivLargeAD);
        waitUntil(() -> loaded(large));
        large.performClick();
        // Clicking the large ad reports APIAdvClick for ad 1. It then finishes the reward screen
        // and starts the multiple screen with the ad record, whose status must be 1.
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIAdvClick") && r.contains("AdvID=1")));
        Intent mul = shadowOf(reward).getNextStartedActivity();
        assertEquals(TreasureMulRewardActivity.class.getName(), mul.getComponent().getClassName());
        assertEquals(1, ((RecordInfo) mul.getSerializableExtra("ad")).getStatus());
        assertTrue(reward.isFinishing());

        TreasureMulRewardActivity withAd = Robolectric.buildActivity(TreasureMulRewardActivity.class, mul).setup().get();
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIAdvShow") && r.contains("AdvID=1")));
        ImageView adImage = withAd.findViewById(R.id.ivMainAd);
        waitUntil(() -> loaded(adImage) && !text(withAd, R.id.tvMulYB).isEmpty());
        int extra = Integer.parseInt(text(withAd, R.id.tvMulYB));
        // the server credits gained * mult / 2 - gained more; the screen shows mult / 2
        String half = text(withAd, R.id.tvMulReward).replaceAll("[^0-9.]", "");
        // For example, gained 20 with half 1.5 gives 20 * 1.5 - 20 = 10 extra; a delta of 1 allows
        // for rounding.
        assertEquals(Integer.parseInt(gained) * Double.parseDouble(half) - Integer.parseInt(gained), extra, 1);
        adImage.performClick();
        Intent web = shadowOf(withAd).getNextStartedActivity();
        assertEquals("http://app.example/page/adv1.html", web.getStringExtra("adurl"));
        withAd.findViewById(R.id.tvGotoTreasure).performClick();
        Intent treasure = shadowOf(withAd).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), treasure.getComponent().getClassName());
        // The go-to-treasure button returns to MainActivity with maintabselected 0.
        assertEquals(0, treasure.getIntExtra("maintabselected", -1));

        // Started with no extras, the screen still loads an ad and an amount. Its market button
        // leads back to MainActivity, delivered through newIntent to page 1.
        TreasureMulRewardActivity landing = Robolectric.buildActivity(TreasureMulRewardActivity.class).setup().get();
        ImageView landImage = landing.findViewById(R.id.ivMainAd);
        waitUntil(() -> loaded(landImage) && !text(landing, R.id.tvMulYB).isEmpty());
        landImage.performClick();
        assertEquals(WebViewActivity.class.getName(), started(landing));
        landing.findViewById(R.id.tvGotoMarket).performClick();
        Intent market = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), market.getComponent().getClassName());
        c.newIntent(market);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainPager)).getCurrentItem());

        // The same reward intent is reused; the direct button only has to finish the screen.
        reward = Robolectric.buildActivity(TreasureRewardActivity.class, in).setup().get();
        reward.findViewById(R.id.tvRewardDirect).performClick();
        assertTrue(reward.isFinishing());

        // offline: no ad comes, the large image still leads on, and the multiple's failed request toasts
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Clears earlier toasts, so the failure toast checked below must come from these screens.
        ShadowToast.reset();
        TreasureRewardActivity offline = Robolectric.buildActivity(TreasureRewardActivity.class, in).setup().get();
        offline.findViewById(R.id.ivLargeAD).performClick();
        TreasureMulRewardActivity noAd = Robolectric.buildActivity(TreasureMulRewardActivity.class,
                next(offline, TreasureMulRewardActivity.class)).setup().get();
        toast(main.getString(R.string.text_request_failed));
        // Empties the started-activity queue, so the null below reflects only the click on the ad
        // image.
        shadowOf(noAd.getApplication()).clearNextStartedActivities();
        noAd.findViewById(R.id.ivMainAd).performClick();
        assertNull(shadowOf(noAd).getNextStartedActivity());
    }

    @Test
    public void dailySignShowsMonthStreaksAndClaims() throws Exception {
        ActivityController<MainActivity> c = openMain();
        waitUntil(() -> "[1]".equals(SharedPrefs.get(main, "unrewarded", "")));

        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tvSignStatus).getVisibility());
        GridView grid = sign.findViewById(R.id.gridSign);
        int today = DateUtils.getDayOfMonth();
        assertEquals(DateUtils.getDaysInCurrentMonth(), grid.getAdapter().getCount());
        // Cells start at day 1, so today's cell sits at position today - 1; day 15, for example,
        // is position 14.
        TextView cell = (TextView) grid.getAdapter().getView(today - 1, null, grid);
        assertEquals(String.valueOf(today), cell.getText().toString());
        assertEquals(sign.getResources().getColor(R.color.sign_day_signed), cell.getCurrentTextColor());
        assertEquals(sign.getString(R.string.text_can_receive), text(sign, R.id.tvOneDay));
        assertEquals(sign.getString(R.string.text_not_reached), text(sign, R.id.tvTwentyFiveDays));
        // The one-day reward amount arrives later than the grid, so the tip is polled.
        waitUntil(() -> text(sign, R.id.tvOneDayTip).endsWith("20元宝"));

        sign.findViewById(R.id.tvOneDay).performClick();
        waitUntil(() -> text(sign, R.id.tvOneDay).equals(sign.getString(R.string.text_received)));
        assertEquals("您已成功领取20元宝", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.tvTwoDays).performClick();
        waitUntil(() -> "任务未达成，无法领取".equals(ShadowToast.getTextOfLatestToast()));

        c.pause().resume();
        // Resuming MainActivity reloads the sign state, and day 1 moves to the rewarded list. A
        // new sign screen then shows it as received and refuses a second claim.
        waitUntil(() -> "[1]".equals(SharedPrefs.get(main, "rewarded", "")));
        DailySignActivity again = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        assertEquals(sign.getString(R.string.text_received), text(again, R.id.tvOneDay));
        again.findViewById(R.id.tvOneDay).performClick();
        waitUntil(() -> "您已经领取过该奖励了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
