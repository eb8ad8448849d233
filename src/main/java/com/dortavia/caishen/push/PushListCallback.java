/*
 * Parses the push list response posted by PushManagerService and turns each entry into a
 * notification. Type 1 entries are shown at once with icon, title and text. Type 2 entries first
 * queue an image download on the service's request queue, and PushImageListener or
 * PushErrorListener finishes the work later. Both paths write the service's shared remoteViews
 * right before showNotification reads it.
 */
package com.dortavia.caishen.push;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.toolbox.ImageRequest;
import com.dortavia.caishen.R;
import com.dortavia.caishen.api.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushListCallback implements StringCallback {

    final PushManagerService service;

    PushListCallback(PushManagerService service) {
        this.service = service;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            int status = jObject.getInt("result");
            // Entries are only processed when result equals 1; any other status leaves the
            // response unused.
            if (status == 1) {
                JSONArray jPushList = jObject.getJSONArray("data");
                int count = jPushList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jPush = jPushList.getJSONObject(i);
                    int pushId = jPush.getInt("PushID");
                    int pushType = jPush.getInt("Type");
                    String pushTitle = jPush.getString("Title");
                    //Type 1 为文字推送，Type 2 为图片推送
                    String pushContent = pushType == 2 ? jPush.getString("ImgURL") : jPush.getString("Content");
                    String pushLinkUrl = jPush.getString("LinkURL");
                    // Types other than 1 and 2 are read but produce no notification.
                    if (pushType == 1) {
                        service.remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification);
                        service.remoteViews.setImageViewResource(R.id.nIcon, R.drawable.ic_launcher);
                        service.remoteViews.setTextViewText(R.id.nTitle, pushTitle);
                        service.remoteViews.setTextViewText(R.id.nText, pushContent);
                        service.remoteViews.setViewVisibility(R.id.nImage, View.GONE);
                        service.showNotification(pushId, pushTitle, pushLinkUrl, pushType);
                    } else if (pushType == 2) {
                        // The ImgURL value is appended to a fixed host prefix. Width and height of
                        // 0 leave the bitmap unscaled, and ARGB_4444 uses 2 bytes per pixel
                        // instead of the 4 of ARGB_8888.
                        service.requestQueue.add(new ImageRequest("http://push-api.example" + pushContent, new PushImageListener(this, pushId, pushTitle, pushLinkUrl, pushType), 0, 0, Bitmap.Config.ARGB_4444, new PushErrorListener(this)));
                    }
                }
            }
        } catch (JSONException e) {
            // A missing key or malformed entry throws inside the loop, so it stops the whole loop
            // and no later entries are shown.
            e.printStackTrace();
        }
    }
}
