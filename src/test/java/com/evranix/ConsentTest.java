/*
 * Drives the two consent base activities through small subclasses whose callbacks bump a shared
 * static counter. The tests check that the callback runs once per start after consent, that a
 * missing callback makes startup throw, and that a dialog answer is remembered.
 */
package com.evranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The two consent bases nothing in the app subclasses: a subclass sets its callback before onCreate,
 * the consent step runs and the callback follows.
 */
@RunWith(AppTestRunner.class)
public class ConsentTest {

    /**
     * The field is static so the callbacks can reach it, and each test resets it to 0 first.
     */
    static int calls;

    public static class MoPubSplash extends GDPRAppCompatActivityWithBilling {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The callback has to be set before super.onCreate, where the base starts the consent
            // step.
            setCallback(() -> calls++);
            super.onCreate(savedInstanceState);
        }
    }

    public static class NoCallbackSplash extends GDPRAppCompatActivityWithBilling {
    }

    public static class DialogSplash extends GDPRAppCompatActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setCallback(() -> calls++);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void moPubConsentThenCallback() {
        calls = 0;
        Robolectric.buildActivity(MoPubSplash.class).setup();
        // Seven seconds of looper time let the consent step finish and call back.
        Host.idle(7000);
        assertEquals(1, calls);
        // With no callback set, setup fails with a RuntimeException.
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(NoCallbackSplash.class).setup());
    }

    @Test
    public void gdprDialogAnswerThenCallback() {
        calls = 0;
        Robolectric.buildActivity(DialogSplash.class).setup();
        Host.idle(100);
        assertNotNull("the consent question shows", Host.dialog());
        Host.tapDialog("No thanks");
        Host.idle(1000);
        assertEquals("a refusal is an answer too", 1, calls);

        // the answer is kept: the next start asks nothing
        Robolectric.buildActivity(DialogSplash.class).setup();
        Host.idle(100);
        assertNull(Host.dialog());
        Host.idle(1000);
        assertEquals(2, calls);
    }
}
