/*
 * Opens DetailMarketActivity for a tapped grid cell and passes that cell's goods ID under
 * "goodid".
 */
package com.dortavia.caishen.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortavia.caishen.DetailMarketActivity;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final MarketFragment marketFragment;

    MarketItemClickListener(MarketFragment fragment) {
        this.marketFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.marketFragment.activity, DetailMarketActivity.class);
        // position indexes items directly; this works because MarketHandler builds the grid's
        // adapter from that same list.
        intent.putExtra("goodid", this.marketFragment.items.get(position).getGoodsId());
        this.marketFragment.startActivity(intent);
    }
}
