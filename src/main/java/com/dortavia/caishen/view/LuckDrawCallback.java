/*
 * Handles the draw response. On result 1 it starts the wheel animation and stores the winning
 * slot, the delivery ID and the result type. On 404 it shows a toast and sets canStart again, and
 * other results change nothing.
 */
package com.dortavia.caishen.view;

import android.text.TextUtils;

import com.dortavia.caishen.api.StringCallback;
import com.dortavia.caishen.api.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LuckDrawCallback implements StringCallback {
    final LuckFragment luckFragment;

    LuckDrawCallback(LuckFragment fragment) {
        this.luckFragment = fragment;
    }

    @Override
    public void onResult(String response) {
        if(TextUtils.isEmpty(response)) {
            return;
        }
        else {
            try {
                JSONObject object = new JSONObject(response);
                int result = object.getInt("result");
                if(result == 1) {
                    // The thread runs its speed-up phase while the fields below are filled.
                    // targetIndex is written before spinning is cleared, and the thread calls
                    // stepsToTarget only after it sees spinning false.
                    new LuckProgressThread(this.luckFragment).start();
                    this.luckFragment.deliveryId = object.getInt("DeliveryID");
                    JSONObject data = object.getJSONObject("data");
                    this.luckFragment.targetIndex = data.getInt("PrizeIndex");
                    this.luckFragment.resultType = data.getInt("GoodStyle");
                    this.luckFragment.spinning = false;
                    this.luckFragment.useFixedTarget = true;
                    return;
                }

                // 404: not enough ingots to draw
                if(result == 404) {
                    ToastUtils.showToast(this.luckFragment.activity, "元宝不足！");
                    this.luckFragment.targetIndex = 0;
                    this.luckFragment.spinning = false;
                    this.luckFragment.useFixedTarget = false;
                    this.luckFragment.canStart = true;
                    return;
                }
            }
            catch(JSONException e) {
                e.printStackTrace();
                // If parsing fails after the thread has started, the thread can still stop, here
                // at slot 0, and show the result dialog.
                this.luckFragment.targetIndex = 0;
                this.luckFragment.spinning = false;
                this.luckFragment.useFixedTarget = true;
            }
        }
    }
}
