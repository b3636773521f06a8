/*
 * Shows a picture given as the intent's content URI and the text recognized in it, with a button
 * that copies that text. onCreate reads the image, displays it, runs the Play services text
 * recognizer once over the whole bitmap and joins the blocks it returns. All of this happens on
 * the main thread during creation.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image to text.
 */
public class OCRActivity extends AppCompatActivity {

    public static String TAG = OCRActivity.class.getSimpleName() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);

        Bitmap bitmap = null;
        // getData() is the image URI, and a stream that cannot be read ends in the null check
        // below.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + getIntent().getData(), e);
        }
        // decodeStream also returns null for data that is not an image, so both failures share one
        // toast and close the screen.
        if (bitmap == null) {
            Toast.makeText(this, R.string.ocr_cannot_open, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ocr_image)).setImageBitmap(bitmap);

        SparseArray<TextBlock> blocks = new TextRecognizer.Builder(this).build().detect(new Frame.Builder().setBitmap(bitmap).build());
        final StringBuilder text = new StringBuilder();
        // Blocks are taken in the SparseArray's key order, each followed by a newline, so blocks
        // "Hi" and "There" give "Hi\nThere\n".
        for (int i = 0; i < blocks.size(); i++) {
            text.append(blocks.valueAt(i).getValue()).append('\n');
        }
        TextView textView = findViewById(R.id.ocr_text);
        View copy = findViewById(R.id.ocr_copy);
        // The text is empty only when no blocks were found; the copy button is then hidden and
        // never gets a listener.
        if (text.length() == 0) {
            textView.setText(R.string.ocr_no_text);
            copy.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip is labelled with the screen title and holds the joined text, including
                // its trailing newline.
                clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.ocr_title), text));
                Toast.makeText(OCRActivity.this, R.string.ocr_copied, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
