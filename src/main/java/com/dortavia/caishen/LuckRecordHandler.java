/*
 * Refreshes LuckRecordActivity's list on message 1. The adapter is only notified, so it must hold
 * the same records list that LuckRecordCallback appends to.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

class LuckRecordHandler extends Handler {

  final LuckRecordActivity activity;

  LuckRecordHandler(LuckRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 1:
      activity.adapter.notifyDataSetChanged();
      break;
    }
  }
}
