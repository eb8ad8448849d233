/*
 * Copies the profile fields that DataFillingInfoCallback stored on the activity into the form
 * widgets when message 1 arrives. Each text field is set only when non-empty, so an empty server
 * value leaves whatever the widget already shows.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class DataFillingHandler extends Handler {
    final DataFillingActivity activity;

    DataFillingHandler(DataFillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!TextUtils.isEmpty(activity.nickName)) {
                    activity.nameEdit.setText(activity.nickName);
                }

                if (activity.sex == DataFillingActivity.MALE) {
                    activity.maleButton.setChecked(true);
                } else if (activity.sex == DataFillingActivity.FEMALE) {
                    activity.femaleButton.setChecked(true);
                }

                // Birthday is stored as yyyy/MM/dd
                if (!TextUtils.isEmpty(activity.birthday)) {
                    String[] date = activity.birthday.split("/");
                    // Expects three numeric parts; the month is shifted to DatePicker's zero-based
                    // form, e.g. "1990/03/07" becomes updateDate(1990, 2, 7).
                    activity.birthdatePicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
                            Integer.parseInt(date[2]));
                }

                if (!TextUtils.isEmpty(activity.region)) {
                    activity.regionEdit.setText(activity.region);
                }

                if (!TextUtils.isEmpty(activity.phoneNum)) {
                    activity.phoneEdit.setText(activity.phoneNum);
                }

                if (!TextUtils.isEmpty(activity.address)) {
                    activity.addressEdit.setText(activity.address);
                }
                break;
        }
    }
}
