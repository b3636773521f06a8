// Stand-in for Google Mobile Ads' AppOpenAd (an ad service, not served): load() with an ad unit id serves a
// test app-open ad (failures go to the load callback, on the main looper); show(activity) puts it up once
// as a plain full-screen dialog (see internal.FullScreenTestAd).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.internal.FullScreenTestAd;
import com.google.android.gms.ads.internal.TestAdUi;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    /**
     * The context and orientation are ignored in this stub, while the real SDK requests an ad laid
     * out for the given orientation.
     */
    public static void load(Context context, final String adUnitId, final AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        TestAdUi.load(adUnitId, request, callback, () -> new TestAppOpenAd(adUnitId));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static final class TestAppOpenAd extends AppOpenAd {
        private final FullScreenTestAd ad;

        TestAppOpenAd(String adUnitId) {
            ad = new FullScreenTestAd(adUnitId);
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            ad.setCallback(callback);
        }

        @Override
        public void show(Activity activity) {
            ad.show(activity);
        }
    }
}
