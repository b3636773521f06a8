package com.dalvonex.lib_nativeemail.activities.tools;

import androidx.appcompat.app.AppCompatActivity;

/**
 * QR code scanner.
 */
public class QRScanActivity extends AppCompatActivity {
}
