package com.dalvonex.lib_nativeemail.activities.gmail;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Gmail compose.
 */
public class GmailComposeActivity extends AppCompatActivity {
}
