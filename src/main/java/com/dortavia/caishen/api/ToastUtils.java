package com.dortavia.caishen.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dortavia.caishen.R;

public class ToastUtils {

    public static void showToast(final Context context, final int resId) {
        ((Activity) context).runOnUiThread(new ToastResIdRunnable(context, resId));
    }

    public static void showToast(final Context context, final String string) {
        ((Activity) context).runOnUiThread(new ToastTextRunnable(context, string));
    }

    /**
     * 当发生网络问题时以对话框的形式提醒用户
     */
    public static void showNetworkErrorDialog(Context context, final DialogResultCallback listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.text_network_error_title);
        dialog.setMessage(R.string.text_network_error_msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.text_network_error_positive, new ErrorDialogPositiveListener(listener));
        dialog.setNegativeButton(R.string.text_network_error_negative, new ErrorDialogNegativeListener(listener));
        dialog.show();
    }

}
