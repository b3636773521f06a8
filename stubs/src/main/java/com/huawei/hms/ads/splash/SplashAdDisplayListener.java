// Stand-in for Huawei's HMS ads SplashAdDisplayListener (an ad service, not served): events of a shown
// splash ad, no-ops unless overridden.
package com.huawei.hms.ads.splash;

public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
