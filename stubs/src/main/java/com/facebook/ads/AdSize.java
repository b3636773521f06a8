// Stand-in for Facebook Audience Network's AdSize (an ad service, not served): the banner height.
package com.facebook.ads;

public class AdSize {
    /**
     * Only this size exists in this stub, while the SDK's AdSize also has larger banner, rectangle
     * and interstitial sizes.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
