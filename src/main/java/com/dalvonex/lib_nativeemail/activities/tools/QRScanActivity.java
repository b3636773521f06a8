/*
 * Starts the barcode library's scanner, limited to QR codes, as soon as the activity is created,
 * then shows the decoded text. The launcher is registered as a field initializer because result
 * registration must happen before the activity starts. Its callback feeds showResult, which either
 * closes the screen or fills in the text and, for web links, an open button.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.utils.UtilsApp;

/**
 * QR code scanner.
 */
public class QRScanActivity extends AppCompatActivity {

    public static String TAG = QRScanActivity.class.getSimpleName() ;

    // The library's CaptureActivity runs the camera and returns the decoded contents
    final ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(),
            new ActivityResultCallback<ScanIntentResult>() {
                @Override
                public void onActivityResult(ScanIntentResult result) {
                    showResult(result.getContents());
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        // Runs only on first creation; after recreation the pending result goes to the same
        // launcher instead of starting a second scan.
        if (savedInstanceState == null) {
            scanLauncher.launch(new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE));
        }
    }

    void showResult(final String contents) {
        Log.d(TAG, "scanned " + contents);
        // Cancelled: back to where the scan was started from
        if (contents == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.qr_text)).setText(contents);
        // isNetworkUrl accepts only http and https addresses, so a "tel:" or plain-text result is
        // shown without the open button.
        if (URLUtil.isNetworkUrl(contents)) {
            View open = findViewById(R.id.qr_open);
            open.setVisibility(View.VISIBLE);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // contents is final so this listener can capture it.
                    UtilsApp.openURLUsingCCT(QRScanActivity.this, contents);
                }
            });
        }
    }
}
