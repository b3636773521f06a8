// Stand-in for Huawei's HMS ads NativeView (an ad service, not served): a FrameLayout that layouts inflate
// as the root of a native ad. setNativeAd fills the registered text views the app left empty with the ad's
// texts and registers the views for clicks and the impression.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NativeView extends FrameLayout {
    private View titleView;
    private MediaView mediaView;
    private View adSourceView;
    private View callToActionView;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        // Unlike HMS, whose setNativeAd leaves the texts to the app, this stub writes the ad's
        // texts into registered TextViews that are still empty, so text the app has already set is
        // kept.
        fillIfEmpty(titleView, nativeAd.getTitle());
        fillIfEmpty(adSourceView, nativeAd.getAdSource());
        fillIfEmpty(callToActionView, nativeAd.getCallToAction());
        List<View> clickables = new ArrayList<>();
        for (View view : new View[]{titleView, mediaView, adSourceView, callToActionView}) {
            if (view != null) {
                clickables.add(view);
            }
        }
        nativeAd.register(this, clickables);
    }

    private static void fillIfEmpty(View view, String text) {
        if (view instanceof TextView && ((TextView) view).length() == 0 && text != null) {
            ((TextView) view).setText(text);
        }
    }
}
