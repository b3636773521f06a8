package com.dalvonex.lib_nativeemail.activities.hotmail;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Outlook sign-in.
 */
public class HotMailAuthorization extends AppCompatActivity {
}
