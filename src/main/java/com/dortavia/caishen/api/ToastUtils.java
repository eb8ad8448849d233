/*
 * Shows short toasts from any thread by posting small runnables through the activity's UI thread.
 * Also builds a non-cancelable network error dialog whose two buttons both report to one callback.
 * Any context passed to showToast must be an Activity, because it is cast to one.
 */
package com.dortavia.caishen.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dortavia.caishen.R;

public class ToastUtils {

    public static void showToast(final Context context, final int resId) {
        ((Activity) context).runOnUiThread(new ToastResIdRunnable(context, resId));
    }

    public static void showToast(final Context context, final String text) {
        ((Activity) context).runOnUiThread(new ToastTextRunnable(context, text));
    }

    /**
     * 当发生网络问题时以对话框的形式提醒用户
     */
    public static void showNetworkErrorDialog(Context context, final DialogResultCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_network_error_title);
        builder.setMessage(R.string.text_network_error_msg);
        // With cancel disabled, the dialog can close only through a button, so the callback always
        // receives a result.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.text_network_error_positive, new ErrorDialogPositiveListener(listener));
        builder.setNegativeButton(R.string.text_network_error_negative, new ErrorDialogNegativeListener(listener));
        builder.show();
    }

}
