// Part of the stand-in for Google Mobile Ads (an ad service, not served), with no counterpart in the real
// SDK: the error codes, the request check and the full-screen load shared by the stand-in's formats (the
// test-ad views are standin.ads.TestAds).
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Supplier;

import standin.ads.TestAds;

public final class TestAdUi {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private TestAdUi() {
    }

    /** The error a request ends with, or null when a test ad can be served. */
    public static LoadAdError checkRequest(String adUnitId, AdRequest request) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is not set");
        }
        if (request == null) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no AdRequest");
        }
        return null;
    }

    /** Loads a full-screen ad as the SDK does: the result arrives on the main looper. */
    public static <T> void load(String adUnitId, AdRequest request, AdLoadCallback<T> callback, Supplier<T> ad) {
        TestAds.post(() -> {
            LoadAdError error = checkRequest(adUnitId, request);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }
}
