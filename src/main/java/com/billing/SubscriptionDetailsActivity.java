/*
 * Shows which subscription is active and links to the store's subscription management pages.
 * onCreate reads the isDark extra into the static ProActivity.isDark, which other screens share,
 * applies the matching theme before inflating, colours the toolbar, and then asks BillingHelp to
 * refresh the subscription state. The result arrives in onSubscriptionInfoSaved, which marks one
 * plan Active and the other Inactive and wires the row and link click handlers.
 * onSubscriptionInfoAvailable is empty, so only the saved event updates this screen.
 */
package com.billing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.R;
import com.billing.pro.ProActivity;

public class SubscriptionDetailsActivity extends BillingEnabledActivity implements BillingUpdateListener {
    private static String TAG = SubscriptionDetailsActivity.class.getSimpleName();


    private Toolbar toolbar;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without extras, getExtras() returns null and the call throws. The catch then leaves
        // ProActivity.isDark at whatever value was last set, and no theme is applied here, but the
        // toolbar colours below still follow that older value.
        try{
            ProActivity.isDark=getIntent().getExtras().getBoolean("isDark");
            if (ProActivity.isDark){
                // setTheme has to run before setContentView for the inflated views to use the
                // theme.
                setTheme(R.style.DarkTheme);
            } else {
                setTheme(R.style.LightTheme);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_subscription_details);

        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.back_icon);
        if (ProActivity.isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshView();
    }

    /**
     * Finishes directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    private void refreshView() {
        BillingHelp.getInstance().updateSubscription(this);
    }

    @Override
    public void onSubscriptionInfoSaved() {
        Log.d(TAG, "onSubscriptionInfoSaved");
        String currentSubscription = BillingHelp.getInstance().getSubscriptionType();
        TextView monthStatus = findViewById(R.id.month_status);
        TextView yearStatus = findViewById(R.id.year_status);
        // Listeners are attached only when this callback fires, so until then the rows do nothing
        // when tapped. Each later call replaces them.
        findViewById(R.id.monthly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store's subscription page for the monthly SKU and this app's package
                // with an ACTION_VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=monthly_subscription&package=" + getPackageName())));
            }
        });
        findViewById(R.id.yearly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=annual_subscription&package=" + getPackageName())));
            }
        });
        // For example, "annual_subscription" gives a green Active yearly status and a red Inactive
        // monthly one. A null type, or any other string, leaves both statuses at their layout
        // text.
        if (currentSubscription != null) {
            switch (currentSubscription) {
                case "monthly_subscription":
                    monthStatus.setText("Active");
                    monthStatus.setTextColor(getResources().getColor(R.color.green));
                    yearStatus.setText("Inactive");
                    yearStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
                case "annual_subscription":
                    yearStatus.setText("Active");
                    yearStatus.setTextColor(getResources().getColor(R.color.green));
                    monthStatus.setText("Inactive");
                    monthStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
        }
        findViewById(R.id.click_here).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
            }
        });
    }

    @Override
    public void onSubscriptionInfoAvailable() {

    }
}
