// Stand-in for Facebook Audience Network's AdOptionsView (an ad service, not served): a small plain
// "AdChoices" label next to a native ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context) {
        super(context);
        addLabel();
    }

    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLabel();
    }

    /**
     * The ad and layout arguments are ignored and only a plain label is shown, while the SDK's
     * view draws the AdChoices icon for that ad.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        addLabel();
    }

    private void addLabel() {
        TextView label = new TextView(getContext());
        label.setText("AdChoices");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setTextColor(Color.GRAY);
        addView(label);
    }
}
