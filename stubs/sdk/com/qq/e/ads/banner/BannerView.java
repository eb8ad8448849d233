// Stand-in for the GDT ads SDK: no network, no real service; no ads are served here.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public static final int NO_AD = 501;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * loadAD answers onNoAD at once on the calling thread, where the real SDK loads
     * asynchronously.
     */
    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_AD);
        }
    }
}
