/*
 * Forwards a negative-button click to the callback with its which value. AlertDialog passes
 * BUTTON_NEGATIVE, so the result tells this button apart from the positive one.
 */
package com.dortavia.caishen.api;

import android.content.DialogInterface;

class ErrorDialogNegativeListener implements DialogInterface.OnClickListener {
    private final DialogResultCallback listener;

    ErrorDialogNegativeListener(DialogResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onResult(which);
    }
}
