// Stand-in for MoPub's Google Mobile Ads mediation renderer (a mediation adapter, not served; the MoPub SDK
// it plugs into is served). MoPub hands a renderer only the ads its own network's adapter made, and there
// is no Google Mobile Ads adapter here (nor a MoPub ad server), so supports() turns every ad down. Given a
// static native ad it would still inflate the binder's layout and set the ad's texts into the bound views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer<StaticNativeAd> {
    private final GooglePlayServicesViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        // Only the title, text and call-to-action are set here, and the binder's media, icon and
        // privacy-icon ids go unused, whereas MoPub's Google adapter also fills the images and
        // media.
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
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
}
