/*
 * Applies query results on the handler's thread: message 1 builds a new QueryResultAdapter over
 * the activity's current dataList and attaches it to listView.
 */
package com.dortavia.caishen;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.adapter.QueryResultAdapter;

class ListQueryHandler extends Handler {

  final ListQueryActivity activity;

  ListQueryHandler(ListQueryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        activity.adapter = new QueryResultAdapter(activity.context, activity.dataList);
        activity.listView.setAdapter(activity.adapter);
        break;
    }
  }
}
