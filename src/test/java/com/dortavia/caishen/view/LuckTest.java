/*
 * Drives the luck-draw tab through its whole flow against the server. It covers prize slots and
 * the ad before and after login, the phone-login gate on the start button, and the offline dialog.
 * It then runs three seeded draws with their different prize popups, the luck record and delivery
 * lists, and a user without yuanbao. It also holds helpers that EntTest reuses: mainOnTab logs the
 * device in and opens MainActivity on a tab, fragment finds a fragment by class, and text reads a
 * popup's TextView. Most steps end in waitUntil, because images and results arrive from background
 * requests.
 */
package com.dortavia.caishen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavia.caishen.AddressSelectActivity;
import com.dortavia.caishen.ListQueryActivity;
import com.dortavia.caishen.LoginActivity;
import com.dortavia.caishen.LuckRecordActivity;
import com.dortavia.caishen.MainActivity;
import com.dortavia.caishen.R;
import com.dortavia.caishen.ServerTestBase;
import com.dortavia.caishen.WebViewActivity;
import com.dortavia.caishen.api.ApiRequests;
import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.share.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LuckTest extends ServerTestBase {

    /**
     * Password of every phone account the test registers.
     */
    static final String PSW = "secret";

    @Test
    public void luckTabShowsPrizesAndDraws() throws Exception {
        // no session yet, so no prize list: a slot shows nothing
        MainActivity early = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("maintabselected", 3)).setup().get();
        fragment(early, LuckFragment.class).luckImages[2].performClick();
        // The tap on slot 2 must leave no popup showing.
        assertNull(popup());

        // After mainOnTab's login the fragment fetches the prizes; the wait covers the ad image
        // and every slot image loading.
        MainActivity main = mainOnTab(3);
        LuckFragment luck = fragment(main, LuckFragment.class);
        waitUntil(() -> luck.adImage.getDrawable() != null
                && Arrays.stream(luck.luckImages).allMatch(image -> image.getDrawable() != null));

        luck.luckImages[2].performClick();
        PopupWindow detail = popup();
        assertEquals("保温杯", text(detail, R.id.popPrizeTitle));
        assertEquals("保温杯一个", text(detail, R.id.popPrizeDescribe));
        waitUntil(() -> ((ImageView) detail.getContentView().findViewById(R.id.popPrizeImg)).getDrawable() != null);
        detail.getContentView().findViewById(R.id.popPrizeConfirm).performClick();
        // The confirm button must dismiss the detail popup.
        assertFalse(detail.isShowing());

        luck.adImage.performClick();
        // The ad click starts WebViewActivity on the ad's page, and the click must be reported
        // with AdvID=4.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next(main, WebViewActivity.class)).setup().get();
        assertEquals("http://app.example/page/adv4.html", shadowOf((WebView) page.findViewById(R.id.wvLargeAd)).getLastLoadedUrl());
        waitUntil(() -> server.reports().stream().anyMatch(r -> r.startsWith("APIAdvClick") && r.contains("AdvID=4")));

        // not logged in by phone: the login screen, and through it a phone login
        View start = luck.getView().findViewById(R.id.ivLuckStart);
        start.performClick();
        Intent toLogin = next(main, LoginActivity.class);
        // The luck tab passes from=4, as it does to the address and query screens below; the
        // record list passes 10 instead.
        assertEquals(4, toLogin.getIntExtra("from", 0));
        // The account is registered before the login screen is used, so the phone login can
        // succeed.
        register(server, "13800000001", PSW);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.editTelAccount)).setText("13800000001");
        ((TextView) login.findViewById(R.id.editPwd)).setText(PSW);
        login.findViewById(R.id.tvLogin).performClick();
        // LoginActivity finishes once the login answer arrives.
        waitUntil(login::isFinishing);

        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network the start click must show a dialog instead of drawing; the saved
        // network info is put back afterwards.
        network.setActiveNetworkInfo(null);
        start.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        network.setActiveNetworkInfo(connected);

        // the wheel's sleeps cut short; seed 92 draws prize 8 (goods), then 4 (yuanbao), then 6 (virtual)
        luck.speedUpDelays = new int[5];
        // Both arrays keep their length of five and only their values drop to zero, so the spin
        // ends almost at once.
        luck.slowDownDelays = new int[5];
        server.seed(92);
        start.performClick();
        // The second click comes while the first draw runs, so it only toasts the repeat-request
        // tip.
        start.performClick();
        assertEquals(main.getString(R.string.text_repeat_request_tip), ShadowToast.getTextOfLatestToast());
        // canStart turns true again when the wheel stops; slot 8, the drawn prize, is then
        // selected.
        waitUntil(() -> luck.canStart);
        assertTrue(luck.luckImages[8].isSelected());
        // soundPool is private, so it is read by reflection to check that the running and
        // completion sounds were played.
        SoundPool sounds = ReflectionHelpers.getField(luck, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ogg_running) && shadowOf(sounds).wasResourcePlayed(R.raw.complete));
        PopupWindow won = popup();
        assertEquals("恭喜您抽中了充电宝", text(won, R.id.popMTNMsg));
        // For a goods prize, popMTNN opens address entry with the prize name and the draw's
        // delivery id.
        won.getContentView().findViewById(R.id.popMTNN).performClick();
        Intent address = next(main, AddressSelectActivity.class);
        assertEquals(4, address.getIntExtra("from", 0));
        assertEquals("充电宝", address.getStringExtra("name"));
        assertEquals(luck.deliveryId, address.getIntExtra("goodid", 0));

        // Each of the next two draws shows a popup with its own tip, first for yuanbao and then
        // for a virtual prize.
        for (int tip : new int[]{R.string.text_yb_luck_reward_tip, R.string.text_luck_reward_tip}) {
            start.performClick();
            waitUntil(() -> luck.canStart);
            assertEquals(main.getString(tip), text(popup(), R.id.popTip));
        }
        // popup() still gives the virtual prize's popup from the last loop pass.
        PopupWindow result = popup();
        assertEquals("恭喜您抽中了视频会员", text(result, R.id.popMsg));
        result.getContentView().findViewById(R.id.popShare).performClick();
        // The share title must name the prize.
        assertTrue(next(main, ShareActivity.class).getStringExtra("sharetitle").contains("视频会员"));
        result.getContentView().findViewById(R.id.popIKnown).performClick();
        assertFalse(result.isShowing());

        // the luck record: one row per draw
        luck.getView().findViewById(R.id.luckRecord).performClick();
        LuckRecordActivity records = Robolectric.buildActivity(LuckRecordActivity.class, next(main, LuckRecordActivity.class)).setup().get();
        ListView list = records.findViewById(R.id.listLuckRecord);
        // Three draws give three records; only row 0, whose delivery info is not filled out,
        // offers the fill-out button.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        int[] states = {R.string.text_delivery_info_not_filled_out, R.string.text_delivery_info_filled_out,
                R.string.text_delivery_info_no_need};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(main.getString(states[i]), ((TextView) row.findViewById(R.id.tvInfoStatus)).getText().toString());
            assertEquals(i == 0, row.findViewById(R.id.tvFillOutInfo).getVisibility() == View.VISIBLE);
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvFillOutInfo).performClick();
        Intent fill = next(records, AddressSelectActivity.class);
        // The record list opens address entry with from=10 instead of the luck tab's 4.
        assertEquals(10, fill.getIntExtra("from", 0));
        // deliveryId now holds the third draw's id, so the first draw's goods prize, in row 0, has
        // an id two lower.
        assertEquals(luck.deliveryId - 2, fill.getIntExtra("goodid", 0));

        // the prize delivery list
        luck.getView().findViewById(R.id.listQuery).performClick();
        Intent toQuery = next(main, ListQueryActivity.class);
        assertEquals(4, toQuery.getIntExtra("from", 0));
        ListQueryActivity query = Robolectric.buildActivity(ListQueryActivity.class, toQuery).setup().get();
        ListView rows = query.findViewById(R.id.listQuery);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // Row 1's name must include the yuanbao amount.
        assertTrue(((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvQRName)).getText().toString().contains("10元宝"));

        // another phone user who spent all yuanbao
        String poor = register(server, "13800000002", PSW).getString("Sign");
        // Calling APIFaHuo straight at the server, outside the app, uses up the new account's
        // yuanbao.
        call("APIFaHuo", "UserKey", poor, "AttrGoodID", "10201");
        // Swapping the stored userkey makes the next draw run as the new account without another
        // login.
        SharedPrefs.put(main, "userkey", poor);
        start.performClick();
        waitUntil(() -> "元宝不足！".equals(ShadowToast.getTextOfLatestToast()));
        // The refused draw must leave the wheel ready for another start.
        assertTrue(luck.canStart);
    }

    /** The main screen on a tab, once the device's guest is logged in as the start screen does it. */
    static MainActivity mainOnTab(int tab) throws Exception {
        // A bare Activity is enough context for ApiRequests.loginPhone.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiRequests.loginPhone(host);
        // The login is done once a non-empty userkey is stored.
        waitUntil(() -> !"".equals(SharedPrefs.get(host, "userkey", "")));
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("maintabselected", tab)).setup().get();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the given class and fails the test with an AssertionError
        // if MainActivity holds none.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError(type);
    }

    static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    JSONObject call(String api, String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Pairs are read two at a time; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keyValues.length; i += 2)
            params.put(keyValues[i], keyValues[i + 1]);
        // Posts straight to the server's API, bypassing the app, and the answer must parse as a
        // JSON object.
        return new JSONObject(HttpUtils.post("http://app.example/api/" + api, params));
    }

}
