/*
 * Runs BillingHelp and the screens that read it with no Play billing service present: subscription
 * updates still call back, the user stays non-premium, and each upgrade entry opens ProActivity or
 * shows a toast. Purchases are fed straight into onPurchasesUpdated to make the user premium,
 * after which HomeActivity hides its ad and upgrade card and the details screen shows the monthly
 * plan active. BillingHelp is a singleton, so the after-method clears it by reflection to keep one
 * test's purchase out of the next.
 */
package com.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.billing.pro.ProActivity;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Billing without a Play billing service: the user is not premium and the upgrade paths open the
 * paywall; a purchase delivered as Play would (the test's own call) makes the user premium, which
 * hides the ads and the upgrade card.
 */
@RunWith(AppTestRunner.class)
public class BillingTest {

    @After
    public void forgetThePurchase() throws Exception {
        // instance is the static field behind getInstance; nulling it drops the singleton together
        // with any purchase it recorded.
        java.lang.reflect.Field instance = BillingHelp.class.getDeclaredField("instance");
        // setAccessible lets the test write the field whatever its access modifier.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void withoutPlayTheUserIsNotPremiumAndHomeOffersTheUpgrade() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // init starts the connection attempt, which cannot succeed without Play.
        BillingHelp.getInstance().init(home);
        final boolean[] saved = {false};
        // An anonymous BillingEnabledActivity serves only as the callback target; it is never
        // started.
        BillingHelp.getInstance().updateSubscription(new BillingEnabledActivity() {
            @Override
            public void onSubscriptionInfoSaved() {
                saved[0] = true;
            }
        });
        assertTrue("updateSubscription calls back when Play cannot be reached", saved[0]);
        assertFalse(BillingHelp.getInstance().isPremium());
        // With no purchase there is no subscription type.
        assertNull(BillingHelp.getInstance().getSubscriptionType());

        View upgrade = home.findViewById(R.id.upgrade_card_home);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        // The home screen's upgrade card must start ProActivity.
        assertEquals(ProActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsOpensThePaywall() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View adContainer = home.findViewById(R.id.rootAdView);
        // Renders into the home screen's rootAdView so the remove-ads button inside the native
        // layout can be clicked.
        AdHelpMain.getInstance().renderPreloadedNative(0, home, adContainer);
        View removeAds = adContainer.findViewWithTag("remove_ads");
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        assertEquals(ProActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPurchaseMakesThePremiumUserAdFree() throws Exception {
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // State 4 is the pending state, per the assertion message, and must not grant premium;
        // state 0 in the next call does.
        BillingHelp.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(4)));
        assertFalse("a pending purchase is not premium", BillingHelp.getInstance().isPremium());
        BillingHelp.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(0)));
        assertTrue(BillingHelp.getInstance().isPremium());

        // HomeActivity is built only after the purchase, so it starts out reading a premium user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.rootAdView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.upgrade_card_home).getVisibility());

        SubscriptionDetailsActivity details = Robolectric.buildActivity(SubscriptionDetailsActivity.class).setup().get();
        // The purchase's productId is the monthly plan, so only its status reads Active.
        assertEquals("Active", ((TextView) details.findViewById(R.id.month_status)).getText().toString());
        assertEquals("Inactive", ((TextView) details.findViewById(R.id.year_status)).getText().toString());
    }

    @Test
    public void theExplainersOfferThePlansThatCannotStart() {
        // With no product details loaded, subscribing cannot start, a toast says so and nothing is
        // launched.
        FeatureExplainerBillingActivity explainer = Robolectric.buildActivity(FeatureExplainerBillingActivity.class).setup().get();
        assertEquals(View.GONE, explainer.findViewById(R.id.already_subscribed).getVisibility());
        explainer.findViewById(R.id.subscribe_monthly).performClick();
        assertEquals("The subscription could not be started - please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(explainer).getNextStartedActivity());

        // The native explainer toasts at creation when pricing cannot be fetched, yet still lists
        // one row per benefit and shows the yearly card.
        FeatureExplainerBillingActivityNative nativeExplainer = Robolectric.buildActivity(FeatureExplainerBillingActivityNative.class).setup().get();
        assertEquals("Pricing info could not be updated - please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(BillingHelp.getInstance().getBenefits().size(), ((LinearLayout) nativeExplainer.findViewById(R.id.features_list)).getChildCount());
        assertEquals(View.VISIBLE, nativeExplainer.findViewById(R.id.year_card).getVisibility());
        // manage_card stays hidden because the user has no subscription.
        assertEquals(View.GONE, nativeExplainer.findViewById(R.id.manage_card).getVisibility());
        nativeExplainer.findViewById(R.id.year_card).performClick();
        assertEquals("The subscription could not be started - please try again later", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a Purchase from JSON the way the billing library parses it; only purchaseState varies
     * between calls, and the productId is the monthly plan.
     */
    private static Purchase purchase(int purchaseState) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.3301-2218-5501-77342\",\"packageName\":\"hotmail.hotmail.hotmail\","
                + "\"productId\":\"monthly_subscription\",\"purchaseTime\":1630000000000,\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"token-monthly\",\"autoRenewing\":true,\"acknowledged\":true}", "signature");
    }
}
