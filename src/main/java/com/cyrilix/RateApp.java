/*
 * A rating dialog whose submit button does nothing until at least one star is chosen. Submitting
 * then records in the default preferences that the user has rated, and sends the user either to
 * the store page or to a mail app. Both buttons and cancelling close the dialog, and every close
 * runs onResult, which is how the caller continues after the prompt.
 */
package com.cyrilix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.UtilsApp;

/**
 * Asks for a star rating: four or five stars open the store listing, fewer open a feedback mail.
 * Either way "Show_rate" is set so the dialog is not offered again. OnResult runs when it closes.
 */
public class RateApp extends Dialog {

    private final String email;
    private final String title;
    private final RateHelp.OnResult onResult;

    public RateApp(Context context, String email, String title) {
        this(context, email, title, null);
    }

    public RateApp(Context context, String email, String title, RateHelp.OnResult onResult) {
        super(context);
        this.email = email;
        this.title = title;
        this.onResult = onResult;
        // Has to come before setContentView in onCreate; it removes the dialog's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app);
        final RatingBar ratingBar = findViewById(R.id.rate_stars);
        findViewById(R.id.rate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ratingBar.getRating();
                // With no stars chosen, the dialog stays open and nothing is recorded.
                if (rating == 0) {
                    return;
                }
                // Recorded before either route, so the prompt counts as answered even if the store
                // or mail app then fails to open.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("Show_rate", true).apply();
                // For example, 4 or 4.5 opens the store. 3.5 is below 4 and goes to mail, where
                // the text says 3 stars because the int cast drops the half.
                if (rating >= 4) {
                    UtilsApp.openPlayStoreListing(getContext(), getContext().getPackageName());
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, "Rating: " + (int) rating + " stars\n\n");
                    // The new-task flag lets the chooser start even when the dialog's context is
                    // not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                dismiss();
            }
        });
        findViewById(R.id.rate_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Dismissal covers both buttons and a cancel by back press or an outside touch, so
        // onResult runs once for each close.
        setOnDismissListener(dialog -> {
            if (onResult != null) {
                onResult.callActionAfter();
            }
        });
    }
}
