package com.dalvonex.lib_nativeemail.activities.tools;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PDF viewer.
 */
public class PDFViewerActivity extends AppCompatActivity {
}
