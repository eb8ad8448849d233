/*
 * Rebuilds the entertainment list whenever any message arrives, whatever msg.what holds: a new
 * EntAdapter wraps the fragment's items and is set on its list view.
 */
package com.dortavia.caishen.view;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.adapter.EntAdapter;

class EntHandler extends Handler {
    final EntFragment entFragment;

    EntHandler(EntFragment fragment) {
        this.entFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.entFragment.adapter = new EntAdapter(this.entFragment.activity, this.entFragment.items);
        this.entFragment.listView.setAdapter(this.entFragment.adapter);
    }
}
