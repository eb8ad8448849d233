/*
 * Receives a downloaded push image from Volley and shows it as an image-only notification. It
 * replaces the service's shared remoteViews with a fresh layout and hides the icon, title and
 * text. It then shows the bitmap and asks the service to post the notification with the push
 * fields captured at construction.
 */
package com.dortavia.caishen.push;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.dortavia.caishen.R;

class PushImageListener implements Response.Listener {

    final PushListCallback parent;
    private final int pushId;
    private final String title;
    private final String linkUrl;
    private final int pushType;

    PushImageListener(PushListCallback parent, int pushId, String title, String linkUrl, int pushType) {
        this.parent = parent;
        this.pushId = pushId;
        this.title = title;
        this.linkUrl = linkUrl;
        this.pushType = pushType;
    }

    public void showBigImage(Bitmap image) {
        // A new RemoteViews is needed each time because showNotification reads whatever the
        // service field holds at the moment it runs.
        parent.service.remoteViews = new RemoteViews(parent.service.getPackageName(), R.layout.notification);
        parent.service.remoteViews.setImageViewBitmap(R.id.nImage, image);
        parent.service.remoteViews.setViewVisibility(R.id.nIcon, View.GONE);
        parent.service.remoteViews.setViewVisibility(R.id.nTitle, View.GONE);
        parent.service.remoteViews.setViewVisibility(R.id.nText, View.GONE);
        parent.service.remoteViews.setViewVisibility(R.id.nImage, View.VISIBLE);
        parent.service.showNotification(pushId, title, linkUrl, pushType);
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because this listener is only registered on an ImageRequest, which
        // delivers a Bitmap.
        showBigImage((Bitmap) response);
    }
}
