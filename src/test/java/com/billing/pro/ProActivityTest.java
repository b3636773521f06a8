/*
 * Drives the paywall activity with no billing service present, checking both what fails and what
 * still works. The first test reads the failed price query's toast and dialog, switches between
 * the two plan cards, opens the comparison table and binds its rows, and finally taps subscribe,
 * which fails. The second test opens the dark variant, then walks the overflow menu to mail,
 * restore, subscription details and purchase history. Each test builds a fresh activity and reads
 * what it started through Robolectric's shadow, so the assertions run in the order the user would
 * act.
 */
package com.billing.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.R;
import com.billing.PurchaseHistoryActivity;
import com.billing.SubscriptionDetailsActivity;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The paywall as BillingHelp.openFeatureExplainer opens it, with no Play billing service: the
 * price query fails, the plans and the comparison still work, subscribing cannot start, and the
 * menu's entries reach their targets.
 */
@RunWith(AppTestRunner.class)
public class ProActivityTest {

    @Test
    public void pricesFailButThePlansAndTheComparisonWork() {
        // setup() runs create, start and resume, so the failed price query and its toast have
        // already happened when the first assertion runs.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)).setup().get();
        assertEquals("Pricing info could not be updated - please try again", ShadowToast.getTextOfLatestToast());
        // With no prices fetched, the yearly price field keeps its resource default.
        assertEquals(pro.getString(R.string.libs_price_yearly), ((TextView) pro.findViewById(R.id.pricing_yr)).getText().toString());
        // Host.dialog() returns only a dialog that is still showing, so this shows the price
        // dialog was not dismissed.
        assertNotNull("the price dialog stays until cancelled", Host.dialog());

        // Lets 500 ms of queued main-looper work run, in five 100 ms steps, before the plan cards
        // are read.
        Host.idle(500);
        RadioButton annual = pro.findViewById(R.id.card1_radio_btn);
        RadioButton monthly = pro.findViewById(R.id.card2_radio_btn);
        assertTrue("default_plan annual selects card 1", annual.isChecked());
        // A click on the card layout, not on the radio button, must move the check, and the two
        // buttons must stay mutually exclusive.
        pro.findViewById(R.id.card2_layout).performClick();
        assertTrue(monthly.isChecked());
        assertFalse(annual.isChecked());

        pro.findViewById(R.id.benefit_text).performClick();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.benefits_table_layout).getVisibility());
        RecyclerView table = pro.findViewById(R.id.pro_recyclerview);
        // The table must list the whole repository dataset, one row per entry.
        assertEquals(ProRepo.getInstance().getDataset().size(), table.getAdapter().getItemCount());
        // One view-type-0 holder is bound to position 2 and then to position 0, so the check
        // proves that whatever row 2's binding does to img1's scale does not carry over to the
        // reused row.
        RecyclerView.ViewHolder row = table.getAdapter().createViewHolder(table, 0);
        table.getAdapter().bindViewHolder(row, 2);
        table.getAdapter().bindViewHolder(row, 0);
        assertEquals("a row reused for a tick draws it at full size", 1F, row.itemView.findViewById(R.id.img1).getScaleX(), 0F);
        // A second tap on the same text hides the table again.
        pro.findViewById(R.id.benefit_text).performClick();
        assertEquals(View.GONE, pro.findViewById(R.id.benefits_table_layout).getVisibility());

        // Subscribing cannot start here: the test expects a failure toast, no started activity and
        // the paywall still open.
        pro.findViewById(R.id.bottom_card_btn).performClick();
        assertEquals("The subscription could not be started - please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pro).getNextStartedActivity());
        assertFalse(pro.isFinishing());
    }

    @Test
    public void theMenuReachesMailManageRestoreAndHistory() throws Exception {
        // The isDark extra selects the dark colours, which are later passed on to the details
        // screen.
        Intent dark = new Intent(RuntimeEnvironment.getApplication(), ProActivity.class).putExtra("isDark", true);
        ProActivity pro = Robolectric.buildActivity(ProActivity.class, dark).setup().get();
        assertEquals(pro.getResources().getColor(R.color.window_background_dark), ((ColorDrawable) pro.findViewById(R.id.pro_toolbar).getBackground()).getColor());

        pro.findViewById(R.id.more_icon).performClick();
        // The popup's content view is captured once, and all four entries below are clicked on
        // this same view.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        menu.findViewById(R.id.contact_tv1).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // SENDTO action and mailto address are read from there.
        Intent mail = shadowOf(pro).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + pro.getString(R.string.email_feedback), mail.getDataString());

        menu.findViewById(R.id.restore_tv2).performClick();
        assertEquals("Restoring purchases...", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.manage_tv3).performClick();
        // Host.openNext builds the activity named by the last started intent, with that intent, so
        // the details screen receives the extras from the menu.
        SubscriptionDetailsActivity details = Host.openNext(pro);
        assertEquals(pro.getResources().getColor(R.color.window_background_dark), ((ColorDrawable) details.findViewById(R.id.toolbar).getBackground()).getColor());
        // With no purchases, both plans show as inactive.
        assertEquals("Inactive", ((TextView) details.findViewById(R.id.month_status)).getText().toString());
        assertEquals("Inactive", ((TextView) details.findViewById(R.id.year_status)).getText().toString());
        details.findViewById(R.id.monthly_sub).performClick();
        // The monthly row opens the Play subscriptions page for the monthly SKU and this package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=monthly_subscription&package=" + pro.getPackageName(),
                shadowOf(details).getNextStartedActivity().getDataString());

        // The history entry is clicked on the same popup view captured before the other entries.
        menu.findViewById(R.id.puchase_tv4).performClick();
        PurchaseHistoryActivity history = Host.openNext(pro);
        assertNotNull(Host.findText(history.getWindow().getDecorView(), history.getString(R.string.billing_history_on_play)));
    }
}
