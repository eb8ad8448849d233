/*
 * Opens DetailCowryActivity for a tapped list row and passes that row's goods ID under "goodid".
 */
package com.dortavia.caishen.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortavia.caishen.DetailCowryActivity;

class CowryItemClickListener implements AdapterView.OnItemClickListener {
    final CowryFragment cowryFragment;

    CowryItemClickListener(CowryFragment fragment) {
        this.cowryFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.cowryFragment.activity, DetailCowryActivity.class);
        // The click position indexes items directly, so items must stay in the same order as the
        // adapter's rows.
        intent.putExtra("goodid", this.cowryFragment.items.get(position).getGoodsId());
        this.cowryFragment.startActivity(intent);
    }
}
