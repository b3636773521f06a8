/*
 * Native-layout paywall that loads prices before showing them. onCreate shows a cancellable
 * progress dialog and asks BillingHelp for SKU details. The overridden onSKUDetailsAvailable
 * callback then drives populatePricingInfo, which fills the benefit list, sets the prices and card
 * click handlers, and dismisses the dialog only if at least one price was found. Each onResume
 * asks BillingHelp to refresh the subscription state, and onSubscriptionInfoSaved then calls
 * refreshButtons to swap the purchase cards for the manage card. View changes are posted with
 * runOnUiThread so they run on the main thread, whatever thread delivers the callback.
 */
package com.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ads.control.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class FeatureExplainerBillingActivityNative extends BillingEnabledActivity implements PopupMenu.OnMenuItemClickListener {
    private static String TAG = FeatureExplainerBillingActivityNative.class.getSimpleName();
    /**
     * Stays null if ProActivity creation throws, so every use checks for null first.
     */
    ProgressDialog dialog = null;
    /**
     * Set true once either price is shown and never reset. After that, later calls to
     * populatePricingInfo dismiss the dialog rather than show the error toast.
     */
    boolean pricingInfoUpdated = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_explainer_native);
        findViewById(R.id.billing_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            dialog = ProgressDialog.show(FeatureExplainerBillingActivityNative.this, "Fetching the prices -",
                    "Loading. Please wait...", true);
            // Cancelling the dialog, for example with the back key, finishes the whole activity,
            // so the user never stays on a screen whose prices did not load.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setCancelable(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Starts the fetch whose completion arrives in onSKUDetailsAvailable, which fills in the
        // prices.
        BillingHelp.getInstance().updateSKUDetails(this);
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.actions_billing, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Premium users see only the manage card, and everyone else sees only the two purchase cards.
     * It is called from onSubscriptionInfoSaved after BillingHelp has refreshed the state.
     */
    private void refreshButtons() {
        Log.d(TAG, "refreshButtons");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BillingHelp.getInstance().isPremium()){
                    Log.d(TAG, "is premium");
                    findViewById(R.id.manage_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.year_card).setVisibility(View.GONE);
                    findViewById(R.id.mo_card).setVisibility(View.GONE);
                }else{
                    Log.d(TAG, "is non premium user");
                    findViewById(R.id.year_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.mo_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.manage_card).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // The subscription refresh is requested before super.onResume. Its result comes back
        // through onSubscriptionInfoSaved, which updates which cards are visible.
        BillingHelp.getInstance().updateSubscription(this);
        super.onResume();
    }

    @Override
    public void onSubscriptionInfoAvailable() {
        Log.d(TAG, "onSubscriptionInfoAvailable");
        super.onSubscriptionInfoAvailable();
    }


    @Override
    public void onSKUDetailsAvailable() {
        Log.d(TAG, "onSKUDetailsAvailable");
        super.onSKUDetailsAvailable();
        populatePricingInfo();
    }

    private void populatePricingInfo() {
        Log.d(TAG, "populatePricingInfo");
        // Each benefit string is inflated into its own row and appended to features_list. The list
        // is never cleared, so every call to this method adds another full set of rows.
        for (String benefit : BillingHelp.getInstance().getBenefits()){
            Log.d(TAG, "benefit = " + benefit);
            View listItem = getLayoutInflater().inflate(R.layout.item_benefit, null);
            ((TextView)listItem.findViewById(R.id.benefit_desc)).setText(benefit);
            ((LinearLayout)findViewById(R.id.features_list)).addView(listItem);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "updating the screen with SKU Details");
                SkuDetails mSKuDetails = BillingHelp.getInstance().getSKUDetails("monthly_subscription");
                if (mSKuDetails != null){
                    pricingInfoUpdated = true;
                    TextView tvPrice = findViewById(R.id.pricing_mo);
                    tvPrice.setText(mSKuDetails.getPrice() + "/month");
                }
                // The card handlers are attached whether or not a price was found, so tapping a
                // card with no price still starts that subscription.
                findViewById(R.id.mo_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivityNative.this, "monthly_subscription");
                    }
                });

                mSKuDetails = BillingHelp.getInstance().getSKUDetails("annual_subscription");
                if (mSKuDetails != null){
                    pricingInfoUpdated = true;
                    TextView tvPrice = findViewById(R.id.pricing_yr);
                    tvPrice.setText(mSKuDetails.getPrice() + "/year");
                }
                findViewById(R.id.year_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivityNative.this, "annual_subscription");
                    }
                });
                findViewById(R.id.manage_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(FeatureExplainerBillingActivityNative.this, SubscriptionDetailsActivity.class);
                        startActivity(i);
                    }
                });
                // If both lookups return null, the flag stays false: the error toast appears and
                // the dialog stays up until the user cancels it, which finishes the activity. If
                // only the monthly price is found, the flag is true and the dialog is dismissed,
                // and the yearly price keeps its layout text.
                if (!pricingInfoUpdated){
                    Toasty.error(FeatureExplainerBillingActivityNative.this, "Pricing info could not be updated - please try again").show();
                }else{
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onSubscriptionInfoSaved() {
        Log.d(TAG, "onSubscriptionInfoSaved");
        super.onSubscriptionInfoSaved();
        refreshButtons();
    }

    /**
     * Only logs and delegates to the base class; no extra purchase handling happens here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated");
        super.onPurchasesUpdated(billingResult, purchases);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_contact_us) {
            // Passes the feedback email address from resources, a subject built as "[" plus the
            // app short name plus "] : Support for Pro Version", and a fixed message opening.
            UtilsApp.ContactUs(FeatureExplainerBillingActivityNative.this, FeatureExplainerBillingActivityNative.this.getResources().getString(R.string.email_feedback)
                    , "[" + FeatureExplainerBillingActivityNative.this.getResources().getString(R.string.app_short_name) + "] : Support for Pro Version", "Dear Developers,....");
        } else if (itemId == R.id.action_restore_purchase) {
            Toasty.info(getApplicationContext(), "Restoring purchases...").show();
            // Restore re-queries the subscription state. When it is saved, onSubscriptionInfoSaved
            // switches the cards if the user turns out to be premium.
            BillingHelp.getInstance().updateSubscription(this);
        } else if (itemId == R.id.action_manage_subscription) {
            Intent subscriptionDetails = new Intent(this, SubscriptionDetailsActivity.class);
            startActivity(subscriptionDetails);
        } else if (itemId == R.id.action_purchase_history) {
            BillingHelp.getInstance().showPreviousPurchases(FeatureExplainerBillingActivityNative.this);
        }
        // Returning false reports the click as not consumed, even for the items handled above.
        return false;
    }
}
