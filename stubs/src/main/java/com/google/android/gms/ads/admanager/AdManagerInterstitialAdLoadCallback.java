// Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback (an ad service, not served).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
