/*
 * Screen that only inflates the purchase history layout in onCreate; all billing behaviour comes
 * from BillingEnabledActivity and the BillingUpdateListener it declares.
 */
package com.billing;

import android.os.Bundle;
import android.webkit.WebView;

import com.ads.control.R;

public class PurchaseHistoryActivity extends BillingEnabledActivity implements BillingUpdateListener {
    private static String TAG = PurchaseHistoryActivity.class.getSimpleName();

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);
    }
}
