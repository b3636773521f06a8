// Stand-in for Google Mobile Ads' AdMobAdapter (an ad service, not served): the project only uses its class
// as the key of the network extras bundle ("npa") in an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
