/*
 * Handles the apply button on the goods detail screen. It joins the chosen spec values into a key
 * and checks the stock under that key. It then either opens the apply popup for a logged-in user
 * or sends a guest to LoginActivity.
 */
package com.dortavia.caishen;

import android.content.Intent;
import android.view.View;

import com.dortavia.caishen.api.SignUtils;
import com.dortavia.caishen.api.ToastUtils;

/**
 * 免费申请按钮
 */
class BuyClickListener implements View.OnClickListener {

  final DetailCowryActivity activity;

  BuyClickListener(DetailCowryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Nothing happens until selectedSpecs exists and has at least one slot.
    if (activity.selectedSpecs != null && activity.selectedSpecs.length > 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < activity.selectedSpecs.length; i++) {
        sb.append(activity.selectedSpecs[i]);
      }
      // Values are joined in spec order with no separator, e.g. {"A","B"} gives "AB"; this must
      // match an AttrKey from the detail data or the stock check fails.
      String code = sb.toString();
      Integer number = activity.stockMap.get(code);
      if (number == null || number == 0) {
        ToastUtils.showToast(activity.activity, "库存不足，请选择其他规格");
        return;
      }
      if (SignUtils.isLoggedIn(activity.activity)) {
        activity.attrGoodId = activity.specIdMap.get(code);
        activity.showApplyPopup();
      } else {
        // 未登录，跳登录页
        Intent intent = new Intent(activity.activity, LoginActivity.class);
        intent.putExtra("from", 3);
        activity.startActivity(intent);
      }
    }
  }
}
