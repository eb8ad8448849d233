/*
 * Each click builds a fresh APPWall from the fragment's current activity and the two ID strings,
 * sets its screen orientation, then shows the app wall.
 */
package com.dortavia.caishen.view;

import android.view.View;

import com.qq.e.ads.appwall.APPWall;

class AppWallClickListener implements View.OnClickListener {
	final EntFragment entFragment;

	AppWallClickListener(EntFragment fragment) {
		this.entFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		APPWall wall = new APPWall(this.entFragment.getActivity(),
				"YOUR_APP_ID", "YOUR_POS_ID");
		wall.setScreenOrientation(1);
		wall.doShowAppWall();
	}
}
