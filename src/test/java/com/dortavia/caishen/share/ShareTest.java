/*
 * Checks that each share target in ShareActivity builds its outgoing request from the intent
 * extras and toasts the reply. Each test opens a fresh ShareActivity with a title, description,
 * image URL and page URL, clicks one target, and reads the request recorded in
 * WXAPIFactory.lastReq, WeiboShareSDK.lastRequest or Tencent.lastShare. WeChat goes through two
 * WXEntryActivity instances, one that sends and one that receives the reply. Weibo returns a new
 * intent to ShareActivity itself, while QQ and Qzone toast during the click, with no wait.
 */
package com.dortavia.caishen.share;

import android.content.Intent;
import android.os.Bundle;

import com.dortavia.caishen.R;
import com.dortavia.caishen.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Carries AttrGoodID and UserID so the assertions prove the exact URL string passes through
     * unchanged.
     */
    private static final String URL = "http://share.example/share/sc?AttrGoodID=10101&UserID=7";

    /** ShareActivity as a share button opens it. */
    private ActivityController<ShareActivity> open() {
        // These extras are the keys ShareActivity reads; setup() runs create, start and resume so
        // the buttons respond to clicks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("sharetitle", "我免费兑换了保温杯").putExtra("sharedesc", "desc")
                .putExtra("shareimageurl", "http://static.example/caishen/logo.png").putExtra("shareurl", URL);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private String toast() {
        // Reads the newest toast app-wide, which is why the WeChat loop resets the toast record
        // before each reply.
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void weChatFriendsAndMomentsGetTheWebPageAndItsReplyToasts() throws Exception {
        // Each row pairs a button with the WeChat scene it must pick: chat with friends or
        // Moments.
        int[][] cases = {{R.id.tvWX, SendMessageToWX.Req.WXSceneSession}, {R.id.tvPYQ, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] c : cases) {
            ShareActivity share = open().get();
            share.findViewById(c[0]).performClick();
            // ShareActivity finishes as soon as it hands off to WeChat, before any reply.
            assertTrue(share.isFinishing());
            Intent toWx = shadowOf(share).getNextStartedActivity();
            // This first WXEntryActivity sends the request and then starts the reply intent; a
            // second one, built from that intent, handles the response.
            WXEntryActivity sender = Robolectric.buildActivity(WXEntryActivity.class, toWx).setup().get();
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
            assertEquals(c[1], req.scene);
            assertEquals(URL, req.message.mediaObject.webpageUrl);
            assertEquals("我免费兑换了保温杯", req.message.title);
            Intent reply = shadowOf(sender).getNextStartedActivity();
            // Without the reset, a toast left from the previous loop pass could satisfy the
            // assertion below.
            ShadowToast.reset();
            WXEntryActivity replied = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
            assertEquals("分享成功", toast());
            assertTrue(replied.isFinishing());
        }
    }

    @Test
    public void weiboSendsTextAndPageKeepsTheTokenAndToastsItsReply() throws Exception {
        ActivityController<ShareActivity> controller = open();
        ShareActivity share = controller.get();
        share.findViewById(R.id.tvWeibo).performClick();
        SendMultiMessageToWeiboRequest request = WeiboShareSDK.lastRequest;
        assertEquals("我免费兑换了保温杯", request.multiMessage.textObject.text);
        assertEquals(URL, request.multiMessage.mediaObject.actionUrl);
        // The Weibo click must also have saved the token handed back, read again through
        // TokenStore.
        assertEquals(WeiboShareSDK.TOKEN, TokenStore.readToken(share).getToken());
        Intent reply = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), reply.getComponent().getClassName());
        // newIntent delivers the reply to the same ShareActivity instance, which must toast and
        // finish.
        controller.newIntent(reply);
        assertEquals("分享成功", toast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void qqAndQzoneToastTheirReplyAndCancelCloses() {
        ShareActivity share = open().get();
        share.findViewById(R.id.tvQQ).performClick();
        Bundle sent = Tencent.lastShare;
        assertEquals(URL, sent.getString("targetUrl"));
        assertEquals("http://static.example/caishen/logo.png", sent.getString("imageUrl"));
        assertEquals("分享成功", toast());
        assertTrue(share.isFinishing());

        share = open().get();
        share.findViewById(R.id.tvQzone).performClick();
        assertEquals("我免费兑换了保温杯", Tencent.lastShare.getString("title"));
        // Qzone takes a list of image URLs, where QQ takes a single string.
        assertEquals("http://static.example/caishen/logo.png", Tencent.lastShare.getStringArrayList("imageUrl").get(0));
        assertEquals("分享成功", toast());
        assertTrue(share.isFinishing());

        share = open().get();
        share.findViewById(R.id.tvCancelShare).performClick();
        // Cancel closes the screen without sharing.
        assertTrue(share.isFinishing());
    }
}
