/*
 * Runs the UI steps of the address screen on the handler's thread in response to codes from the
 * callbacks. Message 1 arrives after the list loads (AddressListCallback), 4 and 7 after a
 * confirmation (AddressConfirmCallback), and 5 after a submission (AddressSubmitCallback). Codes
 * not listed are ignored.
 */
package com.dortavia.caishen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

class AddressSelectHandler extends Handler {
    final AddressSelectActivity activity;

    AddressSelectHandler(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Address list loaded: preselect the first entry
                activity.selectedAddress = activity.addressList.get(0);
                // AddressListCallback sends this message only after adding at least one entry, so
                // index 0 exists.
                activity.contactId = activity.selectedAddress.getIsDefault();
                activity.recipientName = activity.selectedAddress.getName();
                activity.recipientAddress = activity.selectedAddress.getAddress();
                activity.recipientPhone = activity.selectedAddress.getTelephone();

                // The adapter reads addressList, so the new rows appear only after this
                // notification.
                activity.adapter.notifyDataSetChanged();
                break;

            case 4:
                activity.showSuccessPopup();
                break;

            case 5:
                // The activity's recordPosition travels along with "from" set to 9; the address
                // screen closes right after.
                activity.startActivity(new Intent(activity.activity, LuckRecordActivity.class)
                        .putExtra("from", 9).putExtra("position", activity.recordPosition));
                activity.finish();
                break;

            case 7:
                // Not enough yuanbao
                View popNoEnoughView;
                popNoEnoughView = activity.activity.getLayoutInflater().inflate(R.layout.popup_no_enough_yb, null);
                PopupWindow popupNoEnough;
                // The popup fills the screen and is centered on confirmView with zero offsets.
                popupNoEnough = new PopupWindow(popNoEnoughView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The background drawable is set together with outside-touchable and focusable so
                // touches outside and the Back key can dismiss the popup.
                popupNoEnough.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.pop_bg_color)));
                popupNoEnough.setOutsideTouchable(true);
                popupNoEnough.setFocusable(true);
                popupNoEnough.showAtLocation(activity.confirmView, Gravity.CENTER, 0, 0);

                TextView noEnoughMsgView = popNoEnoughView.findViewById(R.id.popNEMsg);
                noEnoughMsgView.setText(R.string.text_no_enough_yb);
                TextView noEnoughTipView = popNoEnoughView.findViewById(R.id.popNETip);
                noEnoughTipView.setText(R.string.text_no_enough_yb_tip);
                View popNEIKnown = popNoEnoughView.findViewById(R.id.popNEIKnown);
                // This button only dismisses the popup; no other state changes.
                popNEIKnown.setOnClickListener(new PopupDismissListener(this, popupNoEnough));
                break;
        }
    }
}
