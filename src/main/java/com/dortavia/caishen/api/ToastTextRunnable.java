/*
 * Shows a short toast with literal text when run. This lets ToastUtils post the toast to the UI
 * thread from any thread.
 */
package com.dortavia.caishen.api;

import android.content.Context;
import android.widget.Toast;

class ToastTextRunnable implements Runnable {
    private final Context context;
    private final String text;

    ToastTextRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
