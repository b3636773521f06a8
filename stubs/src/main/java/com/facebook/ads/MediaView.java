// Stand-in for Facebook Audience Network's MediaView (an ad service, not served): a FrameLayout that
// layouts inflate; once an ad registers it, it shows a plain grey box with a label in place of the media.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A grey box with a label, while the SDK's MediaView renders the loaded ad's image or video.
     */
    void showTestMedia(String label) {
        removeAllViews();
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.DKGRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
