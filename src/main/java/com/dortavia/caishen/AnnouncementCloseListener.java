/*
 * Click handler for the announcement popup's close button. It stores false under the "showann"
 * preference key and then dismisses the popup it was given.
 */
package com.dortavia.caishen;

import android.view.View;
import android.widget.PopupWindow;

import com.dortavia.caishen.api.SharedPrefs;

class AnnouncementCloseListener
implements View.OnClickListener {

	final AnnouncementHandler owner;
	private final PopupWindow popup;

	AnnouncementCloseListener(AnnouncementHandler owner, PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		SharedPrefs.put(this.owner.activity.context, "showann", false);
		this.popup.dismiss();
	}
}
