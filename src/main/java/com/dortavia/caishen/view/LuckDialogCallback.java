/*
 * Finishes the lottery screen's activity when the dialog reports its negative button; any other
 * result, such as the positive button, is ignored.
 */
package com.dortavia.caishen.view;

import android.content.DialogInterface;

import com.dortavia.caishen.api.DialogResultCallback;

class LuckDialogCallback implements DialogResultCallback {
    final LuckFragment luckFragment;

    LuckDialogCallback(LuckFragment fragment) {
        this.luckFragment = fragment;
    }

    @Override
    public void onResult(int result) {
        if(result != DialogInterface.BUTTON_NEGATIVE) {
            return;
        }

        this.luckFragment.activity.finish();
    }
}
