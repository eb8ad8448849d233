/*
 * Applies daily sign-in results to the DailySignActivity views on the handler's thread. Message 6
 * comes from DailySignRewardCallback after a reward is granted, and message 7 comes from
 * DailySignInfoCallback once tipSuffix has been read. Other codes are ignored.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.api.ToastUtils;

class DailySignHandler extends Handler {
    final DailySignActivity activity;

    DailySignHandler(DailySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // arg1: signed day position, arg2: rewarded amount
                activity.updateDayView(2, msg.arg1);
                ToastUtils.showToast(activity.activity, "您已成功领取" + msg.arg2 + "元宝");
                break;

            case 7:
                // Each of the eight streak tips formats its own string resource with the same
                // tipSuffix, which must be set before message 7 is sent.
                activity.oneDayTip.setText(String.format(activity.getResources().getString(R.string.text_one_day_tip),
                        activity.tipSuffix));
                activity.twoDaysTip.setText(String.format(activity.getResources().getString(R.string.text_two_days_tip),
                        activity.tipSuffix));
                activity.threeDaysTip.setText(String.format(activity.getResources().getString(R.string.text_three_days_tip),
                        activity.tipSuffix));
                activity.fiveDaysTip.setText(String.format(activity.getResources().getString(R.string.text_five_days_tip),
                        activity.tipSuffix));
                activity.sevenDaysTip.setText(String.format(activity.getResources().getString(R.string.text_seven_days_tip),
                        activity.tipSuffix));
                activity.tenDaysTip.setText(String.format(activity.getResources().getString(R.string.text_ten_days_tip),
                        activity.tipSuffix));
                activity.fifteenDaysTip.setText(String.format(activity.getResources().getString(R.string.text_fifteen_days_tip),
                        activity.tipSuffix));
                activity.twentyFiveDaysTip.setText(String.format(activity.getResources().getString(R.string.text_twenty_five_days_tip),
                        activity.tipSuffix));
                break;
        }
    }
}
