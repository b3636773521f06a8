/*
 * Opens a PDF from the intent's content URI with the Android port of PDFBox and lists its pages in
 * a vertical RecyclerView. The loaded PDDocument stays in a field for the activity's life. The
 * adapter reads its page count and renders a page each time a row is bound, and onDestroy closes
 * it. Any load failure shows a toast and finishes before the views are set up.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;

/**
 * PDF viewer.
 */
public class PDFViewerActivity extends AppCompatActivity {

    public static String TAG = PDFViewerActivity.class.getSimpleName() ;

    /**
     * Null until loading succeeds; it must stay open while rows can still be bound.
     */
    PDDocument document ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        // Must run before PDDocument.load so PDFBox can reach its bundled resource files on
        // Android.
        PDFBoxResourceLoader.init(getApplicationContext());
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            document = PDDocument.load(in);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot open " + getIntent().getData(), e);
            Toast.makeText(this, R.string.pdf_cannot_open, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        TextView pageCount = findViewById(R.id.pdf_page_count);
        // The string resource takes the page count as its format argument.
        pageCount.setText(getString(R.string.pdf_page_count, document.getNumberOfPages()));

        RecyclerView pages = findViewById(R.id.pdf_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        pages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView page = new ImageView(parent.getContext());
                // Full width, wrap_content height and adjustViewBounds let each row follow the
                // page bitmap's aspect ratio.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                page.setAdjustViewBounds(true);
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // One page drawn at a time, at the screen's width
                float scale = getResources().getDisplayMetrics().widthPixels / document.getPage(position).getCropBox().getWidth();
                // The scale is screen pixels per PDF unit: a 1080-pixel screen and a 612-unit crop
                // box give about 1.76, so the bitmap is 1080 pixels wide. Rendering runs on the
                // main thread at every bind, so a row scrolled back into view is drawn again.
                try {
                    ((ImageView) holder.itemView).setImageBitmap(new PDFRenderer(document).renderImage(position, scale));
                } catch (IOException e) {
                    // On failure the row keeps the bitmap it was last bound with, or none for a
                    // new holder.
                    Log.e(TAG, "cannot draw page " + position, e);
                }
            }

            @Override
            public int getItemCount() {
                return document.getNumberOfPages();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when loading failed and the activity finished early, since onDestroy still runs
        // then.
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.e(TAG, "cannot close " + getIntent().getData(), e);
            }
        }
    }
}
