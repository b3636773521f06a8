/*
 * Exercises three helpers in com.utils: MsgHandler's banner on a bare activity that inflates only
 * the banner layout, AppsAdapter's rows and their store links, and SharedPrefHelper's editor. The
 * banner test traces one message that hides itself and one that stays. The adapter test builds
 * rows with no convert view and clicks one.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * com.utils: the message banner, the apps grid adapter and the preferences helper.
 */
@RunWith(AppTestRunner.class)
public class UtilsTest {

    public static class BannerScreen extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_msg_banner);
        }
    }

    @Test
    public void messageBannerShowsActsAndHides() {
        BannerScreen activity = Robolectric.buildActivity(BannerScreen.class).setup().get();
        View banner = activity.findViewById(R.id.msg);
        View action = activity.findViewById(R.id.msg_action);
        int[] taps = {0};

        // The arguments are text, type, activity, action label, action callback and a final flag.
        // With true here the banner is gone after 3000 ms, while the false call below leaves it
        // shown.
        MsgHandler.showMessage("Sending failed", MsgHandler.TYPE_ERROR, activity, "Retry", () -> taps[0]++, true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Sending failed", ((TextView) activity.findViewById(R.id.msg_title)).getText().toString());
        // TYPE_ERROR colors the banner red, and TYPE_SUCCESS below colors it green.
        assertEquals(activity.getColor(R.color.red), ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals("Retry", ((TextView) action).getText().toString());
        action.performClick();
        assertEquals(1, taps[0]);
        Host.idle(3000);
        assertEquals(View.GONE, banner.getVisibility());

        MsgHandler.showMessage("Sent", MsgHandler.TYPE_SUCCESS, activity, "Retry", null, false);
        assertEquals(activity.getColor(R.color.green), ((ColorDrawable) banner.getBackground()).getColor());
        // With a null callback the action button is hidden even though a label is passed.
        assertEquals(View.GONE, action.getVisibility());
        Host.idle(3000);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void appsAdapterRowsOpenTheStoreAndPrefsHelperKeepsValues() {
        Context context = RuntimeEnvironment.getApplication();
        AppsAdapter adapter = new AppsAdapter(context);
        adapter.setData(new ArrayList<>(Arrays.asList(
                new AppInstance(false, "Docs", "https://mail.example/docs.png", "com.example.docs"),
                new AppInstance(true, "Scanner", "https://mail.example/scan.png", "com.example.scan"))));
        // A parent is needed so the rows inflate with layout params.
        FrameLayout parent = new FrameLayout(context);
        assertEquals(2, adapter.getCount());
        View docs = adapter.getView(0, null, parent);
        View scanner = adapter.getView(1, null, parent);
        assertEquals("Docs", ((TextView) docs.findViewById(R.id.title)).getText().toString());
        // The first AppInstance argument drives the is_ad marker: false hides it on Docs, and true
        // shows it on Scanner.
        assertEquals(View.GONE, docs.findViewById(R.id.is_ad).getVisibility());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.is_ad).getVisibility());
        scanner.performClick();
        // Clicking a row opens the store page built from its package name.
        assertEquals("market://details?id=com.example.scan", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // With null as the first argument the helper writes to the preferences file named
        // "default", as the read below shows.
        SharedPrefHelper helper = new SharedPrefHelper(null, context);
        helper.getEditor().putLong("last_fetch", 42L).apply();
        assertEquals(42L, context.getSharedPreferences("default", Context.MODE_PRIVATE).getLong("last_fetch", 0));
    }
}
