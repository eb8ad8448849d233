// Stand-in for the GDT ads SDK: no network, no real service; no ads are served here.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
