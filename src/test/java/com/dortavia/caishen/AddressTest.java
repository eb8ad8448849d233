/*
 * Robolectric tests drive the address flows end to end against the server from ServerTestBase.
 * They cover buying a market good, choosing or adding an address, and finding the order in the
 * query list. They also cover editing an address up to the address cap and delivering lottery
 * prizes from LuckRecordActivity. Each test registers its own phone user first. Screens are
 * chained by taking the Intent an activity started and using it to build the next activity, or by
 * re-delivering it to an existing controller with newIntent. Static helpers fill the edit form,
 * read the stored user key and add contacts through the API.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.model.LuckRecord;
import com.dortavia.caishen.share.ShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ServerTestBase {

    @Test
    public void buyWithAnAddressThenSeeTheOrder() throws Exception {
        phoneUser(server, "13800000002");
        ActivityController<DetailMarketActivity> dc = Robolectric.buildActivity(DetailMarketActivity.class,
                new Intent().putExtra("goodid", 101)).setup();
        DetailMarketActivity d = dc.get();
        ViewGroup dots = d.findViewById(R.id.layoutDMDots), details = d.findViewById(R.id.layoutDMDetailContent);
        // The dots appear only once the detail has loaded, so their count is awaited rather than
        // asserted at once; two dots match the two pager pages checked below.
        waitUntil(() -> dots.getChildCount() == 2);
        assertEquals("库存：5/5", text(d, R.id.tvDMStock));
        ViewPager pager = d.findViewById(R.id.pagerDM);
        assertEquals(2, pager.getAdapter().getCount());
        // Turning to page 1 must move the selected-dot drawable from dot 0 to dot 1, which the two
        // getCreatedFromResId checks confirm.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.img_small_dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_small_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals("不锈钢内胆，保温12小时", text(details.getChildAt(0)));
        // The second detail row is an image whose drawable arrives after the text row, so the test
        // waits for it.
        waitUntil(() -> ((ImageView) details.getChildAt(1)).getDrawable() != null);

        // The local money pref is set so the buy click goes on to the confirm popup; the second
        // buy below relies on this pref still reading 500 while the server refuses.
        SharedPrefs.put(d, "money", 500);
        d.findViewById(R.id.tvDMBuy).performClick();
        popup(R.id.popMTPNP).performClick();
        // The select screen must be started with from = 2, and it is built from that same intent,
        // so its extras reach AddressSelectActivity unchanged.
        Intent select = next(d, AddressSelectActivity.class);
        assertEquals(2, select.getIntExtra("from", 0));
        ActivityController<AddressSelectActivity> sc = Robolectric.buildActivity(AddressSelectActivity.class, select).setup();
        AddressSelectActivity s = sc.get();
        View confirm = s.findViewById(R.id.tvASConfirm);
        confirm.performClick(); // no address yet
        toast("收货人不能为空");

        // The first pass adds 张三 and checks the required fields in order: name, then phone, then
        // address, each with its own toast while the form stays open. The second pass adds 李四
        // directly.
        for (String name : new String[]{"张三", "李四"}) {
            s.findViewById(R.id.ivAdd).performClick();
            AddressEditActivity e = Robolectric.buildActivity(AddressEditActivity.class,
                    next(s, AddressEditActivity.class)).setup().get();
            if (name.equals("张三")) {
                save(e, "", "", "");
                toast("收货人不能为空");
                save(e, name, "", "");
                toast("联系电话不能为空");
                save(e, name, "13900000000", "");
                toast("收货地址不能为空");
            }
            save(e, name, "13900000000", name + "的家");
            // Saving finishes the edit screen and starts AddressSelectActivity with from = 8.
            // sc.newIntent hands that to the existing select screen instead of building a new one,
            // so s and its list are the ones that reload.
            waitUntil(e::isFinishing);
            Intent back = next(e, AddressSelectActivity.class);
            assertEquals(8, back.getIntExtra("from", 0));
            sc.newIntent(back);
            if (name.equals("李四")) { // before the reload lands: the list is told, and no row is chosen
                assertEquals(0, ((ListView) s.findViewById(R.id.listAdd)).getCount());
                s.findViewById(R.id.tvASConfirm).performClick();
                assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
            }
            // The expected size follows the loop: 1 after 张三 is saved and 2 after 李四.
            waitUntil(() -> s.addressList.size() == (name.equals("张三") ? 1 : 2));
        }
        ListView list = s.findViewById(R.id.listAdd);
        waitUntil(() -> list.getChildCount() == 2);
        // After the reload the chosen recipient is 李四, whose row 0 shows the status icon. Clicking
        // row 1 moves the icon to the other row, so the order placed next goes to 张三, as the query
        // list checks at the end.
        assertEquals("李四", s.recipientName);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivASStatus).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.ivASStatus).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivASStatus).getVisibility());

        // The second click comes while the first submit is still pending, so it only gets the
        // repeat-submit toast, and the first still ends in the success popup.
        confirm.performClick();
        confirm.performClick();
        assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast());
        assertEquals("兑换成功！", text(popup(R.id.popNTMsg)));
        popup(R.id.popNTShare).performClick();
        Intent share = next(s, ShareActivity.class);
        assertEquals("我免费兑换了保温杯，快来一起聚宝吧！", share.getStringExtra("sharetitle"));
        assertTrue(share.getStringExtra("shareurl").contains("AttrGoodID=10101&"));
        popup(R.id.popNTIKnown).performClick();
        // Dismissing the popup starts DetailMarketActivity with from = 9. Re-delivering it to dc
        // reloads the same detail, so stock goes from 5/5 to 4/5. The dot count stays at 2, so the
        // reload does not append a second set.
        Intent reload = next(s, DetailMarketActivity.class);
        assertEquals(9, reload.getIntExtra("from", 0));
        dc.newIntent(reload);
        waitUntil(() -> "库存：4/5".equals(text(d, R.id.tvDMStock)));
        assertEquals(2, dots.getChildCount());

        // The click passes the local check, and the server's refusal shows the popNEMsg popup
        // instead of a success message.
        d.findViewById(R.id.tvDMBuy).performClick(); // the pref still says 500, the server has 200
        popup(R.id.popMTPNP).performClick();
        AddressSelectActivity s2 = Robolectric.buildActivity(AddressSelectActivity.class,
                next(d, AddressSelectActivity.class)).setup().get();
        // A freshly built select screen loads the default address by itself; waiting on
        // recipientName makes sure confirm has someone to send to.
        waitUntil(() -> s2.recipientName != null);
        s2.findViewById(R.id.tvASConfirm).performClick();
        popup(R.id.popNEMsg);

        // Only one order row exists because the second buy was refused. Its recipient is 张三, the
        // row picked before confirming, and its date is today in yyyy-MM-dd.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvListQuery).performClick();
        Intent query = next(main, ListQueryActivity.class);
        assertEquals(1, query.getIntExtra("from", 0));
        ListQueryActivity q = Robolectric.buildActivity(ListQueryActivity.class, query).setup().get();
        ListView rows = q.findViewById(R.id.listQuery);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("名称：保温杯 红色350ml", text(rows.getChildAt(0).findViewById(R.id.tvQRName)));
        assertEquals("时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(rows.getChildAt(0).findViewById(R.id.tvQRDate)));
        assertEquals("收货人：张三", text(rows.getChildAt(0).findViewById(R.id.tvQRContact)));
    }

    @Test
    public void editAnAddressAndMeetTheLimit() throws Exception {
        phoneUser(server, "13800000004");
        for (int i = 0; i < 5; i++)
            addContact("联系人" + i);
        ActivityController<AddressSelectActivity> sc = Robolectric.buildActivity(AddressSelectActivity.class).setup();
        AddressSelectActivity s = sc.get();
        waitUntil(() -> s.addressList.size() == 5);

        save(Robolectric.buildActivity(AddressEditActivity.class).setup().get(), "多余", "13900000000", "多余的家");
        toast("收货地址数量已达上限");

        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                new Intent().putExtra("address", s.addressList.get(3))).setup().get();
        assertEquals("联系人1", text(edit, R.id.editARecipientName));
        save(edit, "联系人1", "13900000001", "新家");
        waitUntil(edit::isFinishing);
        sc.newIntent(next(edit, AddressSelectActivity.class));
        // Waiting on both the size and the new address makes sure the reload after the edit has
        // landed, not just the earlier list.
        waitUntil(() -> s.addressList.size() == 5 && "新家".equals(s.recipientAddress));
        assertEquals("联系人1", s.recipientName);
    }

    @Test
    public void deliverWonPrizes() throws Exception {
        phoneUser(server, "13800000005");
        addContact("赵六");
        for (int i = 0; i < 2; i++)
            post("APIChouJiang", Map.of("UserKey", userKey()));
        ActivityController<LuckRecordActivity> lc = Robolectric.buildActivity(LuckRecordActivity.class).setup();
        ArrayList<LuckRecord> records = lc.get().records;
        waitUntil(() -> records.size() == 2);

        AddressSelectActivity s = Robolectric.buildActivity(AddressSelectActivity.class, new Intent().putExtra("from", 4)
                .putExtra("goodid", records.get(0).getLuckType()).putExtra("name", records.get(0).getLuckName())).setup().get();
        waitUntil(() -> s.recipientName != null);
        s.findViewById(R.id.tvASConfirm).performClick();
        assertEquals("您的信息已提交成功！", text(popup(R.id.popNTMsg)));
        popup(R.id.popNTShare).performClick();
        Intent share = next(s, ShareActivity.class);
        assertEquals("我抽中了" + records.get(0).getLuckName() + "，快来试试手气吧！", share.getStringExtra("sharetitle"));
        popup(R.id.popNTIKnown).performClick();
        assertTrue(s.isFinishing());

        AddressSelectActivity s10 = Robolectric.buildActivity(AddressSelectActivity.class, new Intent().putExtra("from", 10)
                .putExtra("goodid", records.get(1).getLuckType()).putExtra("position", 1)).setup().get();
        waitUntil(() -> s10.recipientName != null);
        s10.findViewById(R.id.tvASConfirm).performClick();
        waitUntil(s10::isFinishing);
        Intent back = next(s10, LuckRecordActivity.class);
        assertEquals(9, back.getIntExtra("from", 0));
        records.get(1).setInfoStatus(LuckRecord.LIMIT); // as a goods prize's row stands before it is filled
        // The record screen applies the returned position to its in-memory list right away, so row
        // 1 goes from LIMIT to 1 before any reload.
        lc.newIntent(back);
        assertEquals(1, records.get(1).getInfoStatus());
        ArrayList<LuckRecord> fresh = Robolectric.buildActivity(LuckRecordActivity.class, back).setup().get().records;
        waitUntil(() -> fresh.size() == 2); // a new record screen loads the list with the filled row
        assertEquals(1, fresh.get(1).getInfoStatus());
        JSONArray lotteries = new JSONObject(post("APIGetLotteryList", Map.of("UserKey", userKey()))).getJSONArray("data");
        for (int i = 0; i < 2; i++)
            assertEquals("赵六", lotteries.getJSONObject(i).getString("ContactName"));
    }

    /**
     * Fills the three edit fields and clicks confirm. Passing empty strings exercises the
     * per-field checks, whose toasts the caller asserts.
     */
    static void save(AddressEditActivity e, String name, String phone, String address) {
        ((TextView) e.findViewById(R.id.editARecipientName)).setText(name);
        ((TextView) e.findViewById(R.id.editARecipientTel)).setText(phone);
        ((TextView) e.findViewById(R.id.editARecipientAdd)).setText(address);
        e.findViewById(R.id.tvAConfirm).performClick();
    }

    /**
     * Returns the key stored under "userkey" in the application's prefs, which the direct API
     * posts need in order to act for the test user.
     */
    static String userKey() {
        return (String) SharedPrefs.get(RuntimeEnvironment.getApplication(), "userkey", "");
    }

    /**
     * Adds a contact marked as default, with a fixed phone and an address built from the name, so
     * 赵六 gets 赵六的家.
     */
    static void addContact(String name) throws Exception {
        post("APIContactAdd", Map.of("UserKey", userKey(), "ContactName", name, "ContactPhoneNum", "13900000001",
                "ContactAddress", name + "的家", "IsDefault", "1"));
    }
}
