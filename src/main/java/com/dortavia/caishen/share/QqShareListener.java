/*
 * Receives the Tencent SDK's QQ and Qzone share results for ShareActivity. Every outcome shows a
 * matching toast and finishes the activity, so the share sheet closes whatever the result.
 */
package com.dortavia.caishen.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dortavia.caishen.R;

class QqShareListener implements IUiListener {

    final ShareActivity activity;

    QqShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        ShareUtil.showToast(activity.activity, R.string.share_canceled);
        activity.activity.finish();
    }

    @Override
    public void onComplete(Object o) {
        ShareUtil.showToast(activity.activity, R.string.share_succeed);
        activity.activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        ShareUtil.showToast(activity.activity, R.string.share_failed);
        activity.activity.finish();
    }
}
