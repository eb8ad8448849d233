/*
 * Handles messages posted for the address edit screen; message 1 replaces that screen with
 * AddressSelectActivity, and every other what value is ignored.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AddressEditHandler extends Handler {

    final AddressEditActivity addressEditActivity;

    AddressEditHandler(AddressEditActivity addressEditActivity) {
        super();
        this.addressEditActivity = addressEditActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Opens the selection screen with extra "from" set to 8, then finishes the edit
                // screen's activity so back does not return to it.
                Intent intent = new Intent(addressEditActivity.activity, AddressSelectActivity.class);
                intent.putExtra("from", 8);
                addressEditActivity.startActivity(intent);
                addressEditActivity.activity.finish();
                break;
        }
    }
}
