package com.dalvonex.lib_nativeemail.activities.gmail;

import androidx.appcompat.app.AppCompatActivity;

import com.google.api.services.gmail.GmailScopes;

/**
 * Gmail sign-in.
 */
public class GmailAuthrizeActivityNew extends AppCompatActivity {

    public static String TAG = "GmailAuthrizeActivityNew";

    public static final String[] SCOPES = {GmailScopes.MAIL_GOOGLE_COM};
}
