/*
 * Tests the free-apply flow for cowry goods. MainActivity opened on tab 2 shows a two-item grid,
 * and the first item opens DetailCowryActivity for 明星签名照. Applying goes through a confirm popup
 * and AddressSelectActivity to the success popup and the share intent. Returning to the same
 * detail must show one more applicant and one less in stock. Goods 202 is then applied for, and
 * its confirm leads straight to the success popup with no address screen.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dortavia.caishen.api.SharedPrefs;
import com.dortavia.caishen.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CowryTest extends ServerTestBase {

    @Test
    public void cowryGoodsToDetailAndFreeApply() throws Exception {
        phoneUser(server, "13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("maintabselected", 2)).setup().get();
        GridView grid = main.findViewById(R.id.gridCowry);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        ActivityController<DetailCowryActivity> dc = Robolectric.buildActivity(DetailCowryActivity.class,
                next(main, DetailCowryActivity.class)).setup();
        DetailCowryActivity d = dc.get();
        waitUntil(() -> ((ViewGroup) d.findViewById(R.id.layoutDCSpecContent)).getChildCount() == 1);
        assertEquals("明星签名照", text(d, R.id.tvDCName));
        assertEquals("已申请：12人", text(d, R.id.tvApplyNumber));
        assertEquals("库存：3/3", text(d, R.id.tvDCStock));

        d.findViewById(R.id.tvFreeApply).performClick();
        assertEquals("确定免费申请明星签名照吗？", text(popup(R.id.popMTPNMsg)));
        popup(R.id.popMTPNP).performClick();
        Intent select = next(d, AddressSelectActivity.class);
        // The contact is added after the select intent is taken but before the select screen is
        // built, so the screen's load finds one default address to confirm.
        assertEquals(3, select.getIntExtra("from", 0));
        post("APIContactAdd", Map.of("UserKey", (String) SharedPrefs.get(d, "userkey", ""), "ContactName", "王五",
                "ContactPhoneNum", "13900000001", "ContactAddress", "王五的家", "IsDefault", "1"));
        AddressSelectActivity s = Robolectric.buildActivity(AddressSelectActivity.class, select).setup().get();
        waitUntil(() -> s.recipientName != null);
        s.findViewById(R.id.tvASConfirm).performClick();
        assertEquals("申请成功！", text(popup(R.id.popNTMsg)));
        popup(R.id.popNTShare).performClick();
        Intent share = next(s, ShareActivity.class);
        assertEquals("我免费申请了明星签名照，快来一起试用吧！", share.getStringExtra("sharetitle"));
        assertTrue(share.getStringExtra("shareurl").contains("/share/sq?AttrGoodID=20101&"));
        popup(R.id.popNTIKnown).performClick();
        // Re-delivering the returned intent to the existing detail controller reloads it, so
        // applicants go from 12 to 13 and stock from 3/3 to 2/3.
        dc.newIntent(next(s, DetailCowryActivity.class));
        waitUntil(() -> "已申请：13人".equals(text(d, R.id.tvApplyNumber)));
        assertEquals("库存：2/3", text(d, R.id.tvDCStock));

        // Goods 202 skips the address step. Its share URL carries AttrGoodID 20201 followed by the
        // UserID read from the gui pref.
        DetailCowryActivity card = Robolectric.buildActivity(DetailCowryActivity.class,
                new Intent().putExtra("goodid", 202)).setup().get();
        waitUntil(() -> ((ViewGroup) card.findViewById(R.id.layoutDCSpecContent)).getChildCount() == 1);
        card.findViewById(R.id.tvFreeApply).performClick();
        popup(R.id.popMTPNP).performClick();
        assertEquals("申请成功！", text(popup(R.id.popNTMsg)));
        popup(R.id.popNTShare).performClick();
        share = next(card, ShareActivity.class);
        assertEquals("我免费申请了视频会员月卡，快来一起试用吧！", share.getStringExtra("sharetitle"));
        assertTrue(share.getStringExtra("shareurl").contains("AttrGoodID=20201&UserID=" + SharedPrefs.get(d, "gui", "")));
    }
}
