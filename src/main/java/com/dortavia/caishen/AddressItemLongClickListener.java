/*
 * Registered as the address list's long-press listener, but it does nothing.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.AdapterView;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddressSelectActivity activity;

    AddressItemLongClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false reports the long press as not handled.
        return false;
    }
}
