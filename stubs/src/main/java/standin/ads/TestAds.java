// Shared by the ad SDKs' stand-ins (Audience Network, Google Mobile Ads, HMS ads; ad services are not rebuilt):
// delivery on the main looper as the SDKs do, the plain test-ad views, the full-screen test ad (a dialog with
// the unit id and a "Close" button) and the impression once an ad's view is on screen.
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TestAds {

    private TestAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isEmpty(String id) {
        return id == null || id.trim().isEmpty();
    }

    public static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        return label;
    }

    public static TextView testBar(Context context, int heightDp) {
        TextView bar = label(context, "Test Ad");
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, heightDp)));
        return bar;
    }

    /** The full-screen test ad's content: "Test Ad", the unit id and a "Close" button. */
    public static LinearLayout fullScreenBox(Context context, String adId, final Runnable onClose) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(context);
        label.setText("Test Ad");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        label.setTextColor(Color.BLACK);
        box.addView(label);
        TextView id = new TextView(context);
        id.setText(adId);
        id.setTextColor(Color.DKGRAY);
        box.addView(id);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> onClose.run());
        box.addView(close);
        return box;
    }

    /** Shows the full-screen test ad as a dialog on the activity; null when the activity cannot host it. */
    public static Dialog showFullScreen(Activity activity, String adId, final Runnable onShown, final Runnable onClosed) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(fullScreenBox(activity, adId, dialog::dismiss));
        dialog.setOnShowListener(d -> onShown.run());
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }

    /** Runs the impression once the view is on screen (attached to a window). */
    public static void onceAttached(final View view, final Runnable impression) {
        if (view.isAttachedToWindow()) {
            post(impression);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(impression);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
