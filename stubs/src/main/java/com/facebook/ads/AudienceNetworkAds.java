// Stand-in for Facebook Audience Network's AudienceNetworkAds (an ad service, not served): initialization
// completes at once (posted on the main looper), for the application the context belongs to, and is reported
// to the listener.
package com.facebook.ads;

import standin.ads.TestAds;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AudienceNetworkAds {
    private static WeakReference<Context> initializedApp = new WeakReference<>(null);

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /**
     * Only getMessage is offered, while the SDK's InitResult also reports isSuccess.
     */
    public interface InitResult {
        String getMessage();
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            TestAdUi.watchActivities(context);
            final InitListener initListener = listener;
            TestAds.post(new Runnable() {
                @Override
                public void run() {
                    initializedApp = new WeakReference<>(context.getApplicationContext());
                    if (initListener != null) {
                        initListener.onInitialized(new InitResult() {
                            @Override
                            public String getMessage() {
                                // A fixed message, and initialization never fails in this stub,
                                // while the SDK's can report a failure.
                                return "Initialized: test ads only";
                            }
                        });
                    }
                }
            });
        }
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static boolean isInitialized(Context context) {
        return context != null && initializedApp.get() == context.getApplicationContext();
    }
}
