package com.dalvonex.lib_nativeemail.activities.tools;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Image to text.
 */
public class OCRActivity extends AppCompatActivity {
}
