/*
 * Walks the market flow on MainActivity's page 1 and into DetailMarketActivity, using the goods
 * and specs AppServer serves. A guest session comes first; the buy button then checks, in turn,
 * spec stock, a login redirect for the guest, the stored balance against the price, a successful
 * exchange with its share link, and a seckill item outside its time. Later steps depend on earlier
 * ones: the login done halfway stays in effect for every buy after it. Popups are reached through
 * ServerTestBase.popup(id), which waits until the wanted view is on screen.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MarketTest extends ServerTestBase {

    @Test
    public void marketGoodsToDetailAndBuyWithoutAddress() throws Exception {
        guest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("maintabselected", 1)).setup().get();
        GridView grid = main.findViewById(R.id.gridMarket);
        waitUntil(() -> grid.getAdapter() != null);
        // The server lists three goods. The click passes a null view with position 1 and id 1, so
        // it opens the second one.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        DetailMarketActivity d = Robolectric.buildActivity(DetailMarketActivity.class,
                next(main, DetailMarketActivity.class)).setup().get();
        LinearLayout specs = d.findViewById(R.id.layoutDMSpecContent);
        // Spec rows load in the background; the item has two, and the detail fields are read only
        // after both are built.
        waitUntil(() -> specs.getChildCount() == 2);
        assertEquals("话费充值卡", text(d, R.id.tvDMName));
        assertEquals("库存：3/3", text(d, R.id.tvDMStock));
        assertEquals("500元宝", text(d, R.id.tvDMPrice));
        // Child 1 of each spec row holds that row's option buttons, and the first option in every
        // row must start out checked.
        RadioGroup amounts = (RadioGroup) ((ViewGroup) specs.getChildAt(1)).getChildAt(1);
        assertTrue(((RadioButton) ((ViewGroup) ((ViewGroup) specs.getChildAt(0)).getChildAt(1)).getChildAt(0)).isChecked());
        assertTrue(((RadioButton) amounts.getChildAt(0)).isChecked());
        assertEquals("兑换后卡密发送到账户", text(((ViewGroup) d.findViewById(R.id.layoutDMDetailContent)).getChildAt(0)));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.layoutDMDots)).getChildCount());

        ((RadioButton) amounts.getChildAt(1)).performClick();
        // The second amount has stock 0/0. Buying it only toasts, and the first amount is chosen
        // again before the next buy.
        assertEquals("库存：0/0", text(d, R.id.tvDMStock));
        View buy = d.findViewById(R.id.tvDMBuy);
        buy.performClick();
        toast("库存不足，请选择其他规格");
        ((RadioButton) amounts.getChildAt(0)).performClick();

        // Still a guest at this point, so buy opens LoginActivity with from set to 2 instead of a
        // confirm popup.
        buy.performClick();
        Intent loginIntent = next(d, LoginActivity.class);
        assertEquals(2, loginIntent.getIntExtra("from", 0));
        // The phone user must exist on the server before the login screen posts its credentials;
        // the screen finishes once login succeeds.
        register(server, "13800000001", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.editTelAccount)).setText("13800000001");
        ((TextView) login.findViewById(R.id.editPwd)).setText("secret");
        login.findViewById(R.id.tvLogin).performClick();
        waitUntil(login::isFinishing);

        // With a stored balance of 100 against the 500 price, confirming leads to the popNEMsg
        // popup instead of an exchange.
        SharedPrefs.put(d, "money", 100);
        buy.performClick();
        assertEquals("确定花费500元宝兑换话费充值卡吗？", text(popup(R.id.popMTPNMsg)));
        popup(R.id.popMTPNP).performClick();
        popup(R.id.popNEMsg);
        popup(R.id.popNEIKnown).performClick();

        // Raising the stored balance to 500 lets the same confirm succeed, and the success popup
        // offers sharing.
        SharedPrefs.put(d, "money", 500);
        buy.performClick();
        popup(R.id.popMTPNP).performClick();
        assertEquals("兑换成功！", text(popup(R.id.popNTMsg)));
        popup(R.id.popNTShare).performClick();
        Intent share = next(d, ShareActivity.class);
        assertEquals("我免费兑换了话费充值卡，快来一起聚宝吧！", share.getStringExtra("sharetitle"));
        // The share URL must carry the goods attribute id and the gui the app stored for this
        // user.
        assertTrue(share.getStringExtra("shareurl").contains("AttrGoodID=10201&UserID=" + SharedPrefs.get(d, "gui", "")));
        popup(R.id.popNTIKnown).performClick();

        buy.performClick(); // the server's balance is spent now
        popup(R.id.popMTPNP).performClick();
        // The server answers this third buy with the popNEMsg popup, even though the locally
        // stored balance was set to 500 before the second buy.
        popup(R.id.popNEMsg);

        // Goods 103 is opened straight from the goodid extra. Its buy is refused with a toast once
        // the spec rows have loaded.
        DetailMarketActivity seckill = Robolectric.buildActivity(DetailMarketActivity.class,
                new Intent().putExtra("goodid", 103)).setup().get();
        waitUntil(() -> ((ViewGroup) seckill.findViewById(R.id.layoutDMSpecContent)).getChildCount() == 2);
        seckill.findViewById(R.id.tvDMBuy).performClick();
        toast("未到秒杀时间，请到时间后重试");
    }
}
