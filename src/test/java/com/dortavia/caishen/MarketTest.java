package com.dortavia.caishen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortavia.caishen.api.HttpUtils;
import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.share.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketTest extends ServerTestBase {

    /** The device's guest session, as SplashActivity gets it. */
    static void guest() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> !"".equals(SharedPrefs.get(a, "userkey", "")));
    }

    static String post(String api, Map<String, String> form) throws Exception {
        return HttpUtils.post("http://app.example/api/" + api, form);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void marketGoodsToDetailAndBuyWithoutAddress() throws Exception {
        guest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("maintabselected", 1)).setup().get();
        GridView grid = main.findViewById(R.id.gridMarket);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        DetailMarketActivity d = Robolectric.buildActivity(DetailMarketActivity.class,
                next(main, DetailMarketActivity.class)).setup().get();
        LinearLayout specs = d.findViewById(R.id.layoutDMSpecContent);
        waitUntil(() -> specs.getChildCount() == 2);
        assertEquals("话费充值卡", text(d, R.id.tvDMName));
        assertEquals("库存：3/3", text(d, R.id.tvDMStock));
        assertEquals("500元宝", text(d, R.id.tvDMPrice));
        RadioGroup amounts = (RadioGroup) ((ViewGroup) specs.getChildAt(1)).getChildAt(1);
        assertTrue(((RadioButton) ((ViewGroup) ((ViewGroup) specs.getChildAt(0)).getChildAt(1)).getChildAt(0)).isChecked());
        assertTrue(((RadioButton) amounts.getChildAt(0)).isChecked());
        assertEquals("兑换后卡密发送到账户", text(((ViewGroup) d.findViewById(R.id.layoutDMDetailContent)).getChildAt(0)));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.layoutDMDots)).getChildCount());

        ((RadioButton) amounts.getChildAt(1)).performClick();
        assertEquals("库存：0/0", text(d, R.id.tvDMStock));
        View buy = d.findViewById(R.id.tvDMBuy);
        buy.performClick();
        toast("库存不足，请选择其他规格");
        ((RadioButton) amounts.getChildAt(0)).performClick();

        buy.performClick();
        Intent loginIntent = next(d, LoginActivity.class);
        assertEquals(2, loginIntent.getIntExtra("from", 0));
        register(server, "13800000001", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.editTelAccount)).setText("13800000001");
        ((TextView) login.findViewById(R.id.editPwd)).setText("secret");
        login.findViewById(R.id.tvLogin).performClick();
        waitUntil(login::isFinishing);

        SharedPrefs.put(d, "money", 100);
        buy.performClick();
        assertEquals("确定花费500元宝兑换话费充值卡吗？", text(popup(R.id.popMTPNMsg)));
        popup(R.id.popMTPNP).performClick();
        popup(R.id.popNEMsg);
        popup(R.id.popNEIKnown).performClick();

        SharedPrefs.put(d, "money", 500);
        buy.performClick();
        popup(R.id.popMTPNP).performClick();
        assertEquals("兑换成功！", text(popup(R.id.popNTMsg)));
        popup(R.id.popNTShare).performClick();
        Intent share = next(d, ShareActivity.class);
        assertEquals("我免费兑换了话费充值卡，快来一起聚宝吧！", share.getStringExtra("sharetitle"));
        assertTrue(share.getStringExtra("shareurl").contains("AttrGoodID=10201&UserID=" + SharedPrefs.get(d, "gui", "")));
        popup(R.id.popNTIKnown).performClick();

        buy.performClick(); // the server's balance is spent now
        popup(R.id.popMTPNP).performClick();
        popup(R.id.popNEMsg);

        DetailMarketActivity seckill = Robolectric.buildActivity(DetailMarketActivity.class,
                new Intent().putExtra("goodid", 103)).setup().get();
        waitUntil(() -> ((ViewGroup) seckill.findViewById(R.id.layoutDMSpecContent)).getChildCount() == 2);
        seckill.findViewById(R.id.tvDMBuy).performClick();
        toast("未到秒杀时间，请到时间后重试");
    }

    /** Runs the looper until the latest popup shows the view id; returns that view. */
    static View popup(int id) throws InterruptedException {
        waitUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null);
        return popup().getContentView().findViewById(id);
    }

    static void toast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** Registers a phone user on the server with the code its SMS stand-in sent. */
    static JSONObject register(AppServer server, String phone, String password) throws Exception {
        post("APISendPhoneVerificationCode", Map.of("PhoneNum", phone, "ActionType", "1"));
        return new JSONObject(post("APIRegisterPhone", Map.of("PhoneNum", phone, "Psw", SignUtils.sign(password),
                "IdentifyCode", server.lastCode(phone))));
    }

    /** A registered phone user, logged in as LoginResultCallback stores it. */
    static void phoneUser(AppServer server, String phone) throws Exception {
        JSONObject login = register(server, phone, "secret");
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs.put(app, "gui", login.getString("GUI"));
        SharedPrefs.put(app, "userkey", login.getString("Sign"));
        SharedPrefs.put(app, "s", 1);
    }
}
