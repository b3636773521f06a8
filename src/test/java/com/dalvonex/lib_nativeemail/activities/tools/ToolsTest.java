/*
 * Exercises the control panel's three tool cards. Each test reaches ControlActivity from the
 * splash screen, taps a card, answers the chooser with a file written to the cache dir or a scan
 * result built with zxing, and checks the tool activity that starts. The helpers keep no state,
 * but tap must precede picked, because receiveResult needs the intent-for-result that tap takes
 * from the shadow. twoPagePdf writes a minimal PDF by hand and scanned renders a real QR code, so
 * both tools parse genuine input rather than mocks.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.dalvonex.lib_nativeemail.activities.SplashActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The three tool cards of the control panel, each on input made here: the picker hands over a file
 * it made, the scan arrives as the result intent the library's CaptureActivity returns.
 */
@RunWith(AppTestRunner.class)
public class ToolsTest {

    @Test
    public void pdfViewerShowsBothDrawnPagesAndTheirCount() throws Exception {
        ControlActivity control = controlPanel();
        ShadowActivity.IntentForResult pick = tap(control, R.id.tool_view_pdf);
        // The request code is pinned because the control panel routes the picker's answer by it.
        assertEquals(1001, pick.requestCode);
        // The chooser wraps the actual pick intent in EXTRA_INTENT, and the PDF MIME type sits on
        // that inner intent.
        assertEquals("application/pdf", pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        Uri pdf = file(control, "two-pages.pdf", twoPagePdf());
        Intent viewer = picked(control, pick, pdf);
        assertEquals(PDFViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The picked file URI passes to the viewer unchanged as its data.
        assertEquals(pdf, viewer.getData());

        PDFViewerActivity pages = Robolectric.buildActivity(PDFViewerActivity.class, viewer).setup().get();
        Host.screenshot(pages.getWindow().getDecorView(), "pdf-viewer");
        // The count label must be the formatted resource string for 2 pages.
        assertEquals(pages.getString(R.string.pdf_page_count, 2), pages.<TextView>findViewById(R.id.pdf_page_count).getText().toString());
        RecyclerView list = pages.findViewById(R.id.pdf_pages);
        for (int i = 0; i < 2; i++) {
            // each page's filled rectangle: black at its lower left, white paper elsewhere
            Bitmap page = ((BitmapDrawable) ((ImageView) list.findViewHolderForAdapterPosition(i).itemView).getDrawable()).getBitmap();
            // Each page is 200×100 points with the rectangle at 0 0 100 50. PDF's origin is the
            // bottom left and the bitmap's is the top left, so the fill covers the bitmap's left
            // half of the bottom half: (w/4, 3h/4) is inside it and (3w/4, h/4) is outside.
            assertEquals(Color.BLACK, page.getPixel(page.getWidth() / 4, page.getHeight() * 3 / 4));
            assertEquals(Color.WHITE, page.getPixel(page.getWidth() * 3 / 4, page.getHeight() / 4));
        }
    }

    @Test
    public void imageToTextShowsTheImageAndSaysNoTextWasFound() throws Exception {
        ControlActivity control = controlPanel();
        ShadowActivity.IntentForResult pick = tap(control, R.id.tool_ocr);
        assertEquals(1002, pick.requestCode);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new BufferedImage is all black at 120×40, so it contains no text to recognise.
        ImageIO.write(new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent next = picked(control, pick, file(control, "picture.png", png.toByteArray()));
        assertEquals(OCRActivity.class.getName(), next.getComponent().getClassName());

        OCRActivity ocr = Robolectric.buildActivity(OCRActivity.class, next).setup().get();
        // A width of 120 shows the image is displayed at its full decoded size.
        assertEquals(120, ((BitmapDrawable) ocr.<ImageView>findViewById(R.id.ocr_image).getDrawable()).getBitmap().getWidth());
        assertEquals(ocr.getString(R.string.ocr_no_text), ocr.<TextView>findViewById(R.id.ocr_text).getText().toString());
        // With no text found, the copy button stays hidden.
        assertEquals(View.GONE, ocr.findViewById(R.id.ocr_copy).getVisibility());
    }

    @Test
    public void qrScannerShowsTheScannedLinkAndOpensIt() throws Exception {
        ControlActivity control = controlPanel();
        control.findViewById(R.id.tool_scan_qr).performClick();
        // The scanner screen starts only after this delay, so the looper is advanced first.
        Host.idle(5000);
        QRScanActivity scan = Host.openNext(control);

        // The library's camera screen and the camera permission it asks for are the app's to declare
        Intent camera = shadowOf(scan).peekNextStartedActivityForResult().intent;
        assertNotNull(scan.getPackageManager().resolveActivity(camera, 0));
        assertTrue(Arrays.asList(scan.getPackageManager().getPackageInfo(scan.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CAMERA));
        String url = "https://mail.example/qr";
        scanned(scan, url);
        assertEquals(url, scan.<TextView>findViewById(R.id.qr_text).getText().toString());
        scan.findViewById(R.id.qr_open).performClick();
        Intent browser = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
    }

    @Test
    public void cancelledPickOpensNothing() throws Exception {
        ControlActivity control = controlPanel();
        // Both picker cards are checked: a cancelled pick with null data starts nothing, even
        // after 5 s.
        for (int card : new int[]{R.id.tool_view_pdf, R.id.tool_ocr}) {
            ShadowActivity.IntentForResult pick = tap(control, card);
            shadowOf(control).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
            Host.idle(5000);
            assertNull(shadowOf(control).getNextStartedActivity());
        }
    }

    @Test
    public void unreadablePickClosesTheToolWithAMessage() throws Exception {
        // The file is never created, so both tools must fail to open it, toast, and finish.
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone"));
        Activity pdf = Robolectric.buildActivity(PDFViewerActivity.class, new Intent().setData(gone)).setup().get();
        assertTrue(pdf.isFinishing());
        assertEquals(pdf.getString(R.string.pdf_cannot_open), ShadowToast.getTextOfLatestToast());
        Activity ocr = Robolectric.buildActivity(OCRActivity.class, new Intent().setData(gone)).setup().get();
        assertTrue(ocr.isFinishing());
        assertEquals(ocr.getString(R.string.ocr_cannot_open), ShadowToast.getTextOfLatestToast());
        // A file named .pdf whose two bytes are not a PDF must fail in the same way as a missing
        // one.
        Activity notPdf = Robolectric.buildActivity(PDFViewerActivity.class, new Intent().setData(file(ocr, "note.pdf", new byte[]{'n', 'o'}))).setup().get();
        assertTrue(notPdf.isFinishing());
        assertEquals(notPdf.getString(R.string.pdf_cannot_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrScannerOffersNoLinkForPlainTextAndClosesWhenCancelled() throws Exception {
        QRScanActivity text = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        // Text that is not a link is shown as scanned, with the open button hidden.
        scanned(text, "WIFI:S:mail;;");
        assertEquals("WIFI:S:mail;;", text.<TextView>findViewById(R.id.qr_text).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.qr_open).getVisibility());

        QRScanActivity cancelled = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        // The scanner starts the camera as soon as it is created, and cancelling that request
        // finishes the scanner.
        ShadowActivity.IntentForResult camera = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    /** The app's start up to the control panel, with storage read permission granted. */
    static ControlActivity controlPanel() throws Exception {
        // Granted before launch, so the control panel's pickers are not blocked by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash delay is followed by a dialog that must be closed before the control panel's
        // start can be taken.
        Host.idle(6000);
        Host.tapDialog("Close");
        ControlActivity control = Host.openNext(splash);
        Host.idle(5000);
        return control;
    }

    /** Taps a picker card: the app opens the chooser for a result. */
    static ShadowActivity.IntentForResult tap(Activity activity, int card) {
        activity.findViewById(card).performClick();
        // The chooser start is popped from the plain started list; the for-result list is
        // separate, so the same start is still returned next.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The picker answers with the file; after the interstitial's turn the app starts the tool. */
    static Intent picked(Activity activity, ShadowActivity.IntentForResult pick, Uri uri) {
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The delay covers the interstitial's turn before the tool activity starts.
        Host.idle(5000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A file as the picker hands it over. */
    static Uri file(Activity activity, String name, byte[] content) throws Exception {
        // The cache dir stands in for wherever the picker would read from; an existing file with
        // the same name is overwritten.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    /** The camera screen the scanner opened returns a QR code with this text, drawn and read by zxing. */
    static void scanned(Activity scan, String text) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Draws a 200×200 code and copies it row-major: pixel i has x = i % 200 and y = i / 200,
        // opaque black when the module is set and white otherwise.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // Decoding the drawn code back yields the Result that CaptureManager.resultIntent wraps
        // into the intent the library's screen returns.
        Result qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, CaptureManager.resultIntent(new BarcodeResult(qr, null), null));
    }

    /** A PDF of two pages, each a black rectangle filling its lower left quarter. */
    static byte[] twoPagePdf() {
        // Objects are numbered 1 to 5 by their position in the array. Both pages share content
        // stream 5, and Length 15 is the byte count of "0 0 100 50 re f".
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 5 0 R >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 5 0 R >>",
                "<< /Length 15 >>\nstream\n0 0 100 50 re f\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // Six xref entries: the free entry 0 plus one per object. Each entry is exactly 20 bytes,
        // as the format requires.
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is recorded before the object is appended, so it points at its "N 0 obj"
            // line; character counts equal byte counts because all content is ASCII.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // The xref section's offset, which is written after startxref so a reader can find the
        // table.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
