// Stand-in for Google Mobile Ads' native MediaView (an ad service, not served): a FrameLayout that layouts
// inflate; when its NativeAdView shows an ad it holds a plain grey "Test Ad" box in place of the media.
package com.google.android.gms.ads.nativead;

import standin.ads.TestAds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showTestMedia() {
        removeAllViews();
        addView(TestAds.label(getContext(), "Test Ad"),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
