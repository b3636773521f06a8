/*
 * Base activity for home screens that fills shared sections of a layout the subclass has already
 * set: a grid of quick apps read from a bundled JSON asset, four tool tiles, and a navigation
 * card. Subclasses call FetchTopApps, RenderTools and RenderNavigation after setContentView,
 * because each looks up views by ID. The PDF and OCR tiles check storage permission and open a
 * system picker under their own request codes. onActivityResult matches those codes and forwards
 * the chosen URI to PDFViewerActivity or OCRActivity. Navigation out of the screen is passed as
 * the callback to the ad helper's interstitial call, tagged with a label.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.tools.OCRActivity;
import com.dalvonex.lib_nativeemail.activities.tools.PDFViewerActivity;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;
import com.dalvonex.lib_nativeemail.utils.CustomGridAppsAdapter;
import com.utils.CustomGridView;
import com.utils.UtilsApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSectionsActivity extends AppCompatActivity {

    public static String TAG = BaseSectionsActivity.class.getSimpleName() ;

    LinearLayout toolPdfViewer ;
    LinearLayout toolImageToText ;
    LinearLayout toolQrCode ;
    LinearLayout toolScanDoc ;
    /**
     * Tool keys used as switch labels in populateToolInfo. They must stay final and be set from
     * literals to remain constant expressions that case labels accept.
     */
    final String PDF_VIEWER = "pdf_viewer" ;
    final String IMAGE_TO_TEXT = "image_to_text" ;
    final String QR_SCANNER = "qr_scanner" ;
    final String SCAN_DOC = "scan_doc" ;
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on these exact values.
     */
    final int PICK_PDF = 1001 ;
    final int PICK_IMAGE_FOR_OCR = 1002 ;
    // Storage Permissions variables
    public static final int READ_PERMISSION_CODE = 42042;

    /**
     * Reads assets/top-apps.json, fills topAppsGrid from it, and wires the "view all" link to
     * QuickAppsActivity. A JSONException is caught here, which leaves the grid without an adapter.
     */
    public void FetchTopApps() {
        String jsonSamplePath = "top-apps.json" ;
        Log.d(TAG, "opening " + jsonSamplePath);
        JSONObject jsonSample = null;

        try {
            jsonSample = new JSONObject(loadJSONFromAsset(jsonSamplePath));
            CustomGridView customGridView = findViewById(R.id.topAppsGrid) ;
            renderData(customGridView, jsonSample) ;
        }catch(JSONException e) {

        }

        // The link is wired after the try block, so it works even when the asset fails to parse.
        findViewById(R.id.view_all_quickapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(new Intent(BaseSectionsActivity.this, QuickAppsActivity.class));
                        return null;
                    }
                },true, "view_all_quickapps");
            }
        });

    }

    /**
     * Expects an object with an "apps" array whose entries each carry the string fields vendor,
     * url and title. For example, {"apps":[{"vendor":"v","url":"u","title":"t"}]} yields one
     * QuickAppInstance("u","t"). A missing field throws JSONException before the adapter is set,
     * so no entries are shown at all.
     */
    void renderData(CustomGridView view, JSONObject samplejson) throws JSONException {
        final JSONArray apps = samplejson.getJSONArray("apps") ;
        List<QuickAppInstance> instances = new ArrayList<>() ;

        for(int i=0; i<apps.length(); i++) {
            JSONObject field = apps.getJSONObject(i) ;
            // The vendor value is discarded; reading it only makes an entry without it fail the
            // parse.
            field.getString("vendor") ;
            String url = field.getString("url") ;
            String title = field.getString("title") ;
            instances.add(new QuickAppInstance(url, title)) ;
        }
        CustomGridAppsAdapter arrayAdapter = new CustomGridAppsAdapter(this, instances);
        view.setAdapter(arrayAdapter);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("a", "parent tag = " + parent.getTag() + " and position = "  +position) ;

                final Object o = parent.getItemAtPosition(position) ;
                Log.d("a", o + " clicked") ;

                // The cast assumes the adapter hands back the QuickAppInstance objects built
                // above.
                final QuickAppInstance appInstance = (QuickAppInstance)o ;
                Toast.makeText(getApplicationContext(), "opening " + appInstance.getTitle(), Toast.LENGTH_SHORT).show() ;

                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Opens the app's URL through UtilsApp.openURLUsingCCT when the
                        // interstitial helper invokes this callback.
                        UtilsApp.openURLUsingCCT(BaseSectionsActivity.this,appInstance.getUrl());
                        return null;
                    }
                }, true, TAG + ".QuickAppClicked");
            }
        });
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null when it cannot be opened or read.
     */
    public String loadJSONFromAsset(String jsonSamplePath) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonSamplePath);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Each tile is a LinearLayout holding tool_icon, tool_title and tool_desc views, which
     * populateToolInfo fills by tool key.
     */
    public void RenderTools() {
        toolPdfViewer = findViewById(R.id.tool_view_pdf) ;
        populateToolInfo(toolPdfViewer, PDF_VIEWER);

        toolImageToText = findViewById(R.id.tool_ocr) ;
        populateToolInfo(toolImageToText, IMAGE_TO_TEXT);

        toolQrCode = findViewById(R.id.tool_scan_qr) ;
        populateToolInfo(toolQrCode, QR_SCANNER);

        toolScanDoc = findViewById(R.id.tool_scan_pdf) ;
        populateToolInfo(toolScanDoc, SCAN_DOC);
    }

    void populateToolInfo(LinearLayout llTool, String toolType) {
        ImageView icon = llTool.findViewById(R.id.tool_icon);
        TextView title = llTool.findViewById(R.id.tool_title);
        TextView desc = llTool.findViewById(R.id.tool_desc);
        // Icons, titles, descriptions and click actions are set in code, one branch per key. An
        // unknown key leaves the tile as laid out.
        switch (toolType) {
            case PDF_VIEWER:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.pdf_100));
                title.setText("PDF Viewer");
                desc.setText("View any PDF file from your device");
                llTool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without read access to storage, the tap only requests the permission
                        // under READ_PERMISSION_CODE and returns. The picker opens on a later tap,
                        // once access is granted.
                        if (ContextCompat.checkSelfPermission(BaseSectionsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(BaseSectionsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    READ_PERMISSION_CODE);
                            return;
                        }
                        // Pick the PDF to work from
                        BaseSectionsActivity.this.startActivityForResult(
                                Intent.createChooser(pickPdf(), "Open with"), PICK_PDF);
                    }
                });
                break;
            case IMAGE_TO_TEXT:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ocr_100));
                title.setText("Image to Text");
                desc.setText("Convert any image to text");
                llTool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ContextCompat.checkSelfPermission(BaseSectionsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(BaseSectionsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    READ_PERMISSION_CODE);
                            return;
                        }

                        // Any image type can be chosen; the result returns under
                        // PICK_IMAGE_FOR_OCR.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_FOR_OCR);

                    }
                });
                break;
            case QR_SCANNER:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.qr_100));
                title.setText("Scan QR Code");
                desc.setText("Scan any QR code");
                llTool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            // The QR scanner has no permission check here and opens straight
                            // through the interstitial call.
                            AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    startActivity(new Intent(BaseSectionsActivity.this, QRScanActivity.class));
                                    return null;
                                }
                            }, true, "scan_qr");
                    }
                });
                break;
            case SCAN_DOC:
                // The scan tile is hidden, though its icon and texts are still filled in.
                llTool.setVisibility(View.GONE);
                icon.setImageDrawable(getResources().getDrawable(R.drawable.scan_100));
                title.setText("Scan Documents");
                desc.setText("Make your own PDF Files using images or by clicking a photo");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code only. The result code is not checked, so a pick that
        // returns no data Intent simply does nothing.
        switch (requestCode) {
            case PICK_PDF:
                Log.d(TAG, "picked pdf");
                // The picked content URI travels as the data of the viewer intent.
                final Intent intent = new Intent(this, PDFViewerActivity.class);
                if (data != null) {
                    intent.setData(data.getData());
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(intent);
                            return null;
                        }
                    }, true, "open_pdf");
                }
                break;
            case PICK_IMAGE_FOR_OCR:
                Log.d(TAG, "picked image");

                final Intent intent2 = new Intent(this, OCRActivity.class);
                if (data != null) {
                    intent2.setData(data.getData());
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(intent2);
                            return null;
                        }
                    }, true, "open_pdf");
                }
                break;
            default:
                // Any other request code throws. A subclass that starts another activity for a
                // result must handle that code itself rather than pass it up to this method.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }


    public static Intent pickPdf() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        // A GET_CONTENT intent limited to the PDF MIME type. It is static, so callers outside this
        // activity can reuse it.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    public void RenderNavigation() {
        LinearLayout llNav = findViewById(R.id.nav_container);
        // The card is inflated with no parent, so when added to nav_container it gets default
        // layout params rather than those on the item's root.
        CardView inflated = (CardView) getLayoutInflater().inflate(R.layout.item_nav_home, null);
        llNav.addView(inflated);
        inflated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(new Intent(BaseSectionsActivity.this, HomeActivity.class));
                        return null;
                    }
                }, true, TAG + ".HomeNav");
            }
        });

    }

}
