// Stand-in for Google Mobile Ads' NativeAdView (an ad service, not served): a FrameLayout that layouts
// inflate as the root of a native ad. setNativeAd fills the registered text views the app left empty with
// the ad's texts, puts the test media in the MediaView, and registers the views for clicks and the
// impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.TestNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View advertiserView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad == null) {
            return;
        }
        // The real NativeAdView never writes asset texts into the views, and apps set them from
        // the NativeAd themselves; here only empty TextViews are filled, so text the app already
        // set stays.
        fillIfEmpty(headlineView, ad.getHeadline());
        fillIfEmpty(bodyView, ad.getBody());
        fillIfEmpty(callToActionView, ad.getCallToAction());
        fillIfEmpty(advertiserView, ad.getAdvertiser());
        if (mediaView != null) {
            mediaView.showTestMedia();
        }
        if (ad instanceof TestNativeAd) {
            List<View> clickables = new ArrayList<>();
            for (View view : new View[]{headlineView, bodyView, callToActionView, advertiserView, mediaView}) {
                if (view != null) {
                    clickables.add(view);
                }
            }
            ((TestNativeAd) ad).register(this, clickables);
        }
    }

    private static void fillIfEmpty(View view, String text) {
        if (view instanceof TextView && ((TextView) view).length() == 0 && text != null) {
            ((TextView) view).setText(text);
        }
    }
}
