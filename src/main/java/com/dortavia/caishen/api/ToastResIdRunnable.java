/*
 * Shows a short toast for a string resource when run. This lets ToastUtils post the toast to the
 * UI thread from any thread.
 */
package com.dortavia.caishen.api;

import android.content.Context;
import android.widget.Toast;

class ToastResIdRunnable implements Runnable {
    private final Context context;
    private final int resId;

    ToastResIdRunnable(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
