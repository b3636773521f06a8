package com.dalvonex.lib_nativeemail.activities.hotmail;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Outlook inbox.
 */
public class HotmailInboxActivity extends AppCompatActivity {
}
