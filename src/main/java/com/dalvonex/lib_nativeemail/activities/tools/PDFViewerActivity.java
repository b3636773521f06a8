package com.dalvonex.lib_nativeemail.activities.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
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

import java.io.IOException;

/**
 * PDF viewer.
 */
public class PDFViewerActivity extends AppCompatActivity {

    public static String TAG = PDFViewerActivity.class.getSimpleName() ;

    PdfRenderer pdfRenderer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        try {
            // The renderer owns the descriptor and closes it with itself
            pdfRenderer = new PdfRenderer(getContentResolver().openFileDescriptor(getIntent().getData(), "r"));
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot open " + getIntent().getData(), e);
            Toast.makeText(this, R.string.pdf_cannot_open, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        TextView pageCount = findViewById(R.id.pdf_page_count);
        pageCount.setText(getString(R.string.pdf_page_count, pdfRenderer.getPageCount()));

        RecyclerView pages = findViewById(R.id.pdf_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        pages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView page = new ImageView(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                page.setAdjustViewBounds(true);
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // One page open at a time, drawn at the screen's width
                PdfRenderer.Page page = pdfRenderer.openPage(position);
                int width = getResources().getDisplayMetrics().widthPixels;
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ((ImageView) holder.itemView).setImageBitmap(bitmap);
            }

            @Override
            public int getItemCount() {
                return pdfRenderer.getPageCount();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
    }
}
