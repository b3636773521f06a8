/*
 * Shows a banner in the view with id msg, which must already be in the activity's layout. The
 * banner is red for errors and green for success, and it can carry an action button that runs a
 * Callable. A static handler on the main looper hides it three seconds later when autoDisappear is
 * set, and each call first cancels any hide still pending for that view. Any exception while
 * finding or filling the views, such as a layout without msg, is logged instead of thrown.
 */
package com.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.R;

import java.util.concurrent.Callable;

public class MsgHandler {
    private static String TAG = "MsgHandler";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_SUCCESS = "success";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    public static void showMessage(final String title, final String TYPE, final Activity activity, final String actionName, final Callable cb, final boolean autoDisappear) {
        try {
            final RelativeLayout messageView = activity.findViewById(R.id.msg);
            TextView messageTitle = messageView.findViewById(R.id.msg_title);
            Button msgAction = messageView.findViewById(R.id.msg_action);
            // Any other TYPE leaves the background colour that the previous message set.
            switch (TYPE) {
                case TYPE_ERROR:
                    messageView.setBackgroundColor(activity.getResources().getColor(R.color.red));
                    break;
                case TYPE_SUCCESS:
                    messageView.setBackgroundColor(activity.getResources().getColor(R.color.green));
                    break;
            }
            messageTitle.setText(title);
            if (cb != null) {
                msgAction.setText(actionName);
                msgAction.setVisibility(View.VISIBLE);
                msgAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // If the callback throws, the exception is printed and the banner
                            // stays visible.
                            cb.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                msgAction.setVisibility(View.GONE);
            }
            messageView.setVisibility(View.VISIBLE);
            // A hide still pending from an earlier message would hide this one too.
            handler.removeCallbacksAndMessages(messageView);
            if (autoDisappear) {
                // The view is passed as the token, matching the removeCallbacksAndMessages call
                // above, so only hides for this banner can be cancelled. The delay counts uptime,
                // so time spent in deep sleep does not count toward the three seconds.
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.setVisibility(View.GONE);
                        }
                    }
                }, messageView, SystemClock.uptimeMillis() + 3000);
            }
        } catch (Exception e) {
            Log.e(TAG, "e = " + e.getMessage());
        }
    }
}
