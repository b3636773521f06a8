/*
 * Static helpers the tests share. They advance the main looper in fixed steps, find views by text,
 * tap dialog buttons, open the next started activity and save screenshots. Only dialogs that are
 * still showing count, which lets callers use assertNull to prove a dialog closed.
 */
package com.dalvonex.lib_nativeemail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a run: time passing on the main looper, a user's tap on a dialog's button,
 * opening the screen an activity started, and a picture of a screen.
 */
public final class Host {

    private Host() {
    }

    /** Lets ms of time pass on the main looper, running what falls due. */
    public static void idle(long ms) {
        // Time moves in 100 ms steps, so ms rounds up to a multiple of 100 (250 becomes three
        // steps, 300 ms), and 0 does nothing.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs background work (AsyncTasks, network answers) until until() holds or timeoutMs passes. */
    public static boolean waitFor(java.util.function.BooleanSupplier until, long timeoutMs) throws InterruptedException {
        // The timeout uses wall-clock time, not looper time, because background threads run in
        // real time. On timeout it returns false rather than throwing.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each pass runs what is due on the main looper, then sleeps 20 ms so worker threads
            // can post their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return true;
    }

    /** The latest dialog if it is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view under root showing this text. */
    public static View findText(View root, String text) {
        // contentEquals compares the CharSequence, spans included. The search is depth-first in
        // child order, so the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text on the showing dialog. */
    public static void tapDialog(String text) {
        // Throws NullPointerException if no dialog is showing or no view under it has the text,
        // which fails the calling test.
        findText(dialog().getWindow().getDecorView(), text).performClick();
        // Runs what the click posted, such as the dismissal and any started activity.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The intent must name an explicit component, because the class is loaded from its name.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Draws the screen into target/screens/<name>.png. */
    public static File screenshot(View root, String name) throws Exception {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
