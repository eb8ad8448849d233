// Stand-in for the GDT ads SDK: no network, no real service; no ads are served here.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    public abstract void onADReceiv();

    public abstract void onNoAD(int i);

    public void onADClicked() {
    }
}
