/*
 * Shows the paid-plan screen: two selectable plan cards, a collapsible benefits table, a feature
 * list, and a button that buys the checked plan through BillingHelp. onCreate applies the theme
 * from the launching intent, wires the views, picks the default plan from Firebase Remote Config,
 * opens a cancelable progress dialog and asks BillingHelp to refresh SKU details. When the
 * superclass hook onSKUDetailsAvailable fires, populatePricingInfo fills the price labels on the
 * UI thread and closes the dialog. card1Clicked and card2Clicked keep the radios and card borders
 * mutually exclusive, and the checked radio decides which product is bought.
 */
package com.billing.pro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.R;
import com.android.billingclient.api.SkuDetails;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.billing.SubscriptionDetailsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

public class ProActivity extends BillingEnabledActivity implements PopupMenu.OnMenuItemClickListener {

    static private String TAG = "ProActivity";
    Toolbar toolbar;
    LinearLayout benefitsLinearLayout;
    ConstraintLayout cardLayout1, cardLayout2, benefitsTableLayout, featuresLayout;
    GradientDrawable drawable1, drawable2;
    RadioButton radioButtonCard1, radioButtonCard2;
    TextView benefitText;
    ImageView backIcon, moreIcon;
    ImageView dropdownIcon;
    Button bottomCardBtn;
    /**
     * Becomes true once any price label is filled and is never reset, so a later refresh that
     * finds no SKUs still dismisses the dialog instead of showing the error toast.
     */
    boolean pricingInfoUpdated = false;
    /**
     * Stays null until onCreate shows it; populatePricingInfo dismisses it only after at least one
     * price has been shown.
     */
    ProgressDialog dialog = null;
    RecyclerView recyclerView;
    /**
     * Static and public, so the value last read from an intent is shared across instances; it is
     * forwarded to ProAdapter and to SubscriptionDetailsActivity.
     */
    public static boolean isDark = false;
    ScrollView scroll;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        try {
            // The theme must be set before setContentView inflates the layout. A missing extras
            // bundle throws here and falls through to the light theme.
            isDark = getIntent().getExtras().getBoolean("isDark");
            Log.d(TAG, "isDark = " + isDark);

            if (isDark) {
                setTheme(R.style.DarkTheme);
            } else {
                setTheme(R.style.LightTheme);
            }
        } catch (Exception e) {
            setTheme(R.style.LightTheme);
            e.printStackTrace();
        }
        setContentView(R.layout.activity_pro_plan);

        cardLayout1 = findViewById(R.id.card1_layout);
        cardLayout2 = findViewById(R.id.card2_layout);

        // These casts require both card backgrounds to be GradientDrawable; the stroke on these
        // drawables is what marks the selected card.
        drawable1 = (GradientDrawable) cardLayout1.getBackground();
        drawable2 = (GradientDrawable) cardLayout2.getBackground();

        radioButtonCard1 = findViewById(R.id.card1_radio_btn);
        radioButtonCard2 = findViewById(R.id.card2_radio_btn);

        benefitText = findViewById(R.id.benefit_text);
        benefitsTableLayout = findViewById(R.id.benefits_table_layout);
        featuresLayout = findViewById(R.id.features_layout);
        dropdownIcon = findViewById(R.id.benefit_dropdown_icon);
        backIcon = findViewById(R.id.back_icon);
        moreIcon = findViewById(R.id.more_icon);
        toolbar = findViewById(R.id.pro_toolbar);
        recyclerView = findViewById(R.id.pro_recyclerview);
        scroll = findViewById(R.id.pro_scroll);
        benefitsLinearLayout = findViewById(R.id.benefits_table_head);
        bottomCardBtn = findViewById(R.id.bottom_card_btn);


        // The toolbar and the benefits table header get theme-specific colors, since the layout
        // itself does not switch them.
        if (isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            benefitsLinearLayout.setBackgroundColor(Color.parseColor("#24DFDDDD"));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
            benefitsLinearLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
        }

        benefitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the benefits table. When opening it, the scroll to the bottom is delayed
                // 200 ms so the newly visible table has been laid out and the scroll reaches its
                // real end.
                if (benefitsTableLayout.getVisibility() == View.GONE) {
                    benefitsTableLayout.setVisibility(View.VISIBLE);
                    dropdownIcon.setImageResource(R.drawable.ic_down_arrow);
                    scroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scroll.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 200);
                } else {
                    benefitsTableLayout.setVisibility(View.GONE);
                    dropdownIcon.setImageResource(R.drawable.ic_right_arrow);
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cardLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card1Clicked();
            }
        });

        // Only a check calls card1Clicked; the uncheck that card2Clicked causes arrives with
        // isChecked false and is ignored. Inside card1Clicked, setChecked(true) on an already
        // checked button fires no callback, so the calls do not loop.
        radioButtonCard1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    card1Clicked();
                }
            }
        });

        cardLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card2Clicked();
            }
        });
        radioButtonCard2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    card2Clicked();
                }
            }
        });
        // The plan is applied asynchronously when Remote Config completes, so until then the cards
        // keep the state the layout inflated them with.
        setDefaultSelectedPlan();

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog(v);
            }
        });

        bottomCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio picks the product id: card 1 buys annual_subscription,
                // anything else buys monthly_subscription.
                if (radioButtonCard1.isChecked()) {
                    BillingHelp.getInstance().subscribe(ProActivity.this,
                            "annual_subscription");
                } else {
                    BillingHelp.getInstance().subscribe(ProActivity.this,
                            "monthly_subscription");
                }
            }
        });

        // The adapter receives the repository's dataset list itself plus the theme flag used for
        // row colors.
        ProAdapter adapter = new ProAdapter(this, ProRepo.getInstance().getDataset(), isDark);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


        try {
            // An indeterminate dialog covers the screen until prices load; cancelling it finishes
            // the activity rather than leaving the page without prices. A failure to show it is
            // only logged.
            dialog = ProgressDialog.show(ProActivity.this, "Fetching the prices -",
                    "Loading. Please wait...", true);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                              @Override
                              public void onCancel(DialogInterface dialog) {
                                  finish();
                              }
                          }
            );
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requested after the dialog exists, so a fast response finds a dialog to dismiss.
        BillingHelp.getInstance().updateSKUDetails(ProActivity.this);
    }

    /**
     * Reads default_plan from Firebase Remote Config and selects the matching card. Fetches are
     * throttled to one per 3600 seconds, with in-app defaults from remote_config_defaults. The
     * listener is scoped to this activity, and the plan is applied whether or not the fetch
     * succeeded; on failure getString returns the last activated or default value. Only the exact
     * value monthly selects card 2; any other value selects card 1.
     */
    private void setDefaultSelectedPlan() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600 * 1)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                        } else {
                            Log.d(TAG, "Config params not updated");
                        }
                        if (mFirebaseRemoteConfig.getString("default_plan").equals("monthly")) {
                            card2Clicked();
                        } else {
                            card1Clicked();
                        }
                    }
                });
    }

    @Override
    public void onSKUDetailsAvailable() {
        Log.d(TAG, "onSKUDetailsAvailable");
        super.onSKUDetailsAvailable();
        populatePricingInfo();
    }


    /**
     * Reads both subscriptions from BillingHelp's details and updates views inside a Runnable
     * passed to runOnUiThread, which runs it at once when already on the UI thread or posts it
     * there, because views may only be changed on that thread.
     */
    private void populatePricingInfo() {
        Log.d(TAG, "populatePricingInfo");
        Runnable showPrices = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "running runnable");
                SkuDetails monthlyDetails =
                        BillingHelp.getInstance().getSKUDetails("monthly_subscription");
                // Each price is shown independently, so one missing SKU still leaves the other
                // label filled and still counts as an update.
                if (monthlyDetails != null) {
                    pricingInfoUpdated = true;
                    ((TextView) findViewById(R.id.pricing_mo))
                            .setText(monthlyDetails.getPrice() + "/mo");
                }
                SkuDetails yearlyDetails =
                        BillingHelp.getInstance().getSKUDetails("annual_subscription");
                if (yearlyDetails != null) {
                    pricingInfoUpdated = true;
                    ((TextView) findViewById(R.id.pricing_yr))
                            .setText(yearlyDetails.getPrice() + "/yr");
                }
                // If either SKU is null, the dereference below throws, is caught, and the saving
                // label stays hidden while the rest of the runnable still runs.
                try {
                    if (yearlyDetails.getPrice() != null && monthlyDetails.getPrice() != null) {
                        Log.d(TAG, "price month = " + monthlyDetails.getPriceAmountMicros() * 12);
                        Log.d(TAG, "price year = " + yearlyDetails.getPriceAmountMicros() * 12);
                        double percentage = Double.longBitsToDouble(yearlyDetails.getPriceAmountMicros()) /
                                Double.longBitsToDouble(monthlyDetails.getPriceAmountMicros() * 12);
                        Log.d(TAG, "%age = " + percentage);
                        ((TextView) findViewById(R.id.percent_saving)).setText((int) Math.ceil((1 - percentage) * 100) + "% saving");
                        findViewById(R.id.percent_saving).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no price at all, the error toast shows and the dialog stays open until the
                // user cancels it, which finishes the activity.
                if (!pricingInfoUpdated) {
                    Toasty.error(ProActivity.this, "Pricing info could not be updated - please try again").show();
                } else {
                    try {
                        if ((dialog != null) && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Log.d(TAG, "calling runnable");
        runOnUiThread(showPrices);
    }

    /**
     * Checks card 1, unchecks card 2, gives card 1 a 3-pixel highlighted border and turns card 2's
     * border white; card2Clicked is the mirror image. Both radios are set explicitly so exactly
     * one is checked afterwards.
     */
    public void card1Clicked() {
        radioButtonCard1.setChecked(true);
        radioButtonCard2.setChecked(false);
        drawable1.setStroke(3, Color.parseColor("#0984e3"));
        drawable2.setStroke(3, getResources().getColor(R.color.white));

    }

    public void card2Clicked() {
        radioButtonCard1.setChecked(false);
        radioButtonCard2.setChecked(true);
        drawable2.setStroke(3, Color.parseColor("#0984e3"));
        drawable1.setStroke(3, getResources().getColor(R.color.white));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_billing, menu);
        return true;
    }

    /**
     * Inflates the overflow popup with four actions: contact support by email, restore purchases,
     * open subscription details, and show previous purchases.
     */
    private void showMenuDialog(View v) {
        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View promptView = inflater.inflate(R.layout.layout_pro_menu, null);

        TextView tv1 = promptView.findViewById(R.id.contact_tv1);
        TextView tv2 = promptView.findViewById(R.id.restore_tv2);
        TextView tv3 = promptView.findViewById(R.id.manage_tv3);
        TextView tv4 = promptView.findViewById(R.id.puchase_tv4);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsApp.ContactUs(ProActivity.this,
                        getResources().getString(R.string.email_feedback),
                        "[" + getResources().getString(R.string.app_short_name) + "] : Support for Pro Version",
                        "Dear Developers,....");
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast and asks BillingHelp to refresh the subscription; any result
                // is handled there.
                Toasty.info(getApplicationContext(), "Restoring purchases...").show();
                BillingHelp.getInstance().updateSubscription(ProActivity.this);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the theme flag on so the details screen can match this one.
                startActivity(new Intent(ProActivity.this, SubscriptionDetailsActivity.class).
                        putExtra("isDark" , isDark));
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelp.getInstance().showPreviousPurchases(ProActivity.this);
            }
        });
        // Offsets are in dp converted with the screen density: at density 2.0 the popup sits 320
        // px left of and 20 px below the anchor. The final true makes the window focusable, so a
        // tap outside or the back key dismisses it.
        final float scale =getResources().getDisplayMetrics().density;
        final PopupWindow popupWindow = new PopupWindow(promptView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAsDropDown(v, -(int) (160 * scale), (int) (10 * scale));
        // Each item handles its own click, so the popup stays open after an action; only taps on
        // the content view's own area reach this dismiss.
        popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
