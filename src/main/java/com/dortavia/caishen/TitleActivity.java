/*
 * Base for titled screens: it makes the window full screen on creation, and goBack lets a layout's
 * back control reuse each subclass's onBackPressed.
 */
package com.dortavia.caishen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dortavia.caishen.api.DeviceUtils;

public class TitleActivity extends Activity {

    public void goBack(View v) {
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.setFullScreen(this);
    }
}
