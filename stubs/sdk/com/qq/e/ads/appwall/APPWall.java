// Stand-in for the GDT ads SDK: no network, no real service; no ads are served here.
// doShowAppWall only counts the calls, for tests.
package com.qq.e.ads.appwall;

import android.app.Activity;

public class APPWall {

    public static int showCount;

    public APPWall(Activity activity, String appId, String posId) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public void doShowAppWall() {
        showCount++;
    }
}
