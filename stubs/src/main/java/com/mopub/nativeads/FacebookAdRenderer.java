// Stand-in for MoPub's Audience Network mediation renderer (a mediation adapter, not served; the MoPub SDK
// it plugs into is served). MoPub hands a renderer only the ads its own network's adapter made, and there
// is no Audience Network adapter here (nor a MoPub ad server), so supports() turns every ad down. Given a
// static native ad it would still inflate the binder's layout and set the ad's texts into the bound views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FacebookAdRenderer implements MoPubAdRenderer<StaticNativeAd> {
    private final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Only the title, text, call to action and sponsored name are set here; the media, icon,
     * advertiser name and AdChoices ids are kept but never used, while the library's renderer also
     * fills the media, icon and AdChoices views.
     */
    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
        setText(view, viewBinder.sponsoredNameId, ad.getSponsored());
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }

    private static void setText(View root, int id, String text) {
        View view = id != 0 ? root.findViewById(id) : null;
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    public static class FacebookViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;
        final int sponsoredNameId;
        final int mediaViewId;
        final int adIconViewId;
        final int advertiserNameId;
        final int callToActionId;
        final int adChoicesRelativeLayoutId;

        private FacebookViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            textId = builder.textId;
            sponsoredNameId = builder.sponsoredNameId;
            mediaViewId = builder.mediaViewId;
            adIconViewId = builder.adIconViewId;
            advertiserNameId = builder.advertiserNameId;
            callToActionId = builder.callToActionId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int sponsoredNameId;
            private int mediaViewId;
            private int adIconViewId;
            private int advertiserNameId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int id) {
                titleId = id;
                return this;
            }

            public Builder textId(int id) {
                textId = id;
                return this;
            }

            public Builder sponsoredNameId(int id) {
                sponsoredNameId = id;
                return this;
            }

            public Builder mediaViewId(int id) {
                mediaViewId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                adIconViewId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                advertiserNameId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                callToActionId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                adChoicesRelativeLayoutId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
