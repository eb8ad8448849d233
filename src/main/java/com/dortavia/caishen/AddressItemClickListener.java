/*
 * Responds to a tap on an address row by moving the check mark to that row and copying the tapped
 * Recipient's fields into the activity's selection fields.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressSelectActivity activity;

    AddressItemClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = parent.getChildCount();
        View item;
        ImageView status;

        // Show the check mark only on the clicked row
        for (int i = 0; i < count; i++) {
            item = parent.getChildAt(i);
            status = item.findViewById(R.id.ivASStatus);

            // getChildAt indexes only the rows on screen, so the adapter position is shifted by
            // the first visible position; e.g. with first visible 5 and a tap on position 7, child
            // 2 gets the mark.
            if (i != position - parent.getFirstVisiblePosition()) {
                status.setVisibility(View.INVISIBLE);
            } else {
                status.setVisibility(View.VISIBLE);
            }
        }

        // position indexes addressList, the list the adapter shows; contactId takes the
        // recipient's getIsDefault value, which AddressListCallback fills from the server's Id.
        activity.selectedAddress = activity.addressList.get(position);
        activity.contactId = activity.selectedAddress.getIsDefault();
        activity.recipientName = activity.selectedAddress.getName();
        activity.recipientAddress = activity.selectedAddress.getAddress();
        activity.recipientPhone = activity.selectedAddress.getTelephone();
    }
}
