/*
 * Shows a premium-feature explainer page from a bundled HTML asset in a WebView, with monthly and
 * annual subscribe buttons and a link to the subscription details screen. Prices come from SKU
 * details already cached in the BillingHelp singleton; this screen does not fetch them.
 * refreshButtons runs in onCreate and again on every onResume, so the link's visibility follows
 * the current premium state after the user returns from a purchase or from the details screen.
 */
package com.billing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ads.control.R;
import com.android.billingclient.api.SkuDetails;

public class FeatureExplainerBillingActivity extends BillingEnabledActivity  {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_explainer);

        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Built-in zoom is turned on but its on-screen controls are hidden by the next line, and
        // setSupportZoom(false) above disables zooming.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.loadUrl("file:///android_asset/premium_feature_explainer.html");

        // When getSKUDetails returns null because details are not cached yet, the price TextView
        // keeps its layout text. The click listener below is attached either way, so the button
        // can be tapped with no price shown.
        SkuDetails mSKuDetails = BillingHelp.getInstance().getSKUDetails("monthly_subscription");
        if (mSKuDetails != null){
            TextView tvPrice = findViewById(R.id.monthly_price);
            tvPrice.setText(mSKuDetails.getPrice() + "/month");
        }
        findViewById(R.id.subscribe_monthly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivity.this, "monthly_subscription");
            }
        });

        mSKuDetails = BillingHelp.getInstance().getSKUDetails("annual_subscription");
        if (mSKuDetails != null){
            TextView tvPrice = findViewById(R.id.annual_price);
            tvPrice.setText(mSKuDetails.getPrice() + "/year");
        }
        findViewById(R.id.subscribe_annually).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivity.this, "annual_subscription");
            }
        });
        findViewById(R.id.already_subscribed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FeatureExplainerBillingActivity.this, SubscriptionDetailsActivity.class);
                startActivity(i);
            }
        });
        refreshButtons();


    }


    /**
     * Shows the already-subscribed link only for premium users. GONE rather than INVISIBLE removes
     * it from the layout, so it takes no space for non-premium users.
     */
    private void refreshButtons() {
        if (BillingHelp.getInstance().isPremium()){
            findViewById(R.id.already_subscribed).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.already_subscribed).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on resume so that a subscription completed elsewhere shows the link without
        // recreating the activity.
        refreshButtons();
    }
}
