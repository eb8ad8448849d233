/*
 * Any message makes it build a new MarketAdapter over the market fragment's items and set it on
 * the grid view, replacing the previous adapter.
 */
package com.dortavia.caishen.view;

import android.os.Handler;
import android.os.Message;

import com.dortavia.caishen.adapter.MarketAdapter;

class MarketHandler extends Handler {
    final MarketFragment marketFragment;

    MarketHandler(MarketFragment fragment) {
        this.marketFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.marketFragment.adapter = new MarketAdapter(this.marketFragment.activity, this.marketFragment.items);
        this.marketFragment.gridView.setAdapter(this.marketFragment.adapter);
    }
}
