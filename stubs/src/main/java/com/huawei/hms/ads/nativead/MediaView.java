// Stand-in for Huawei's HMS ads native MediaView (an ad service, not served): a FrameLayout that layouts
// inflate; given a native ad's media it holds a plain grey "Test Ad" box.
package com.huawei.hms.ads.nativead;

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

    public void setMediaContent(MediaContent mediaContent) {
        removeAllViews();
        if (mediaContent != null) {
            addView(TestAds.label(getContext(), "Test Ad"),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
