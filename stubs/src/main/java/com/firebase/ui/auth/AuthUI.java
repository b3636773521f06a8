// Stand-in for FirebaseUI Auth's AuthUI (a sign-in service, not rebuilt): the sign-in intent opens the
// stand-in KickoffActivity, which signs a local user in through the Firebase Auth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {

    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";

    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Only provider selection is offered here, while FirebaseUI's builder also sets theme, logo,
     * terms and privacy links, and Smart Lock.
     */
    public final class SignInIntentBuilder {

        private final ArrayList<String> providers = new ArrayList<>();

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            for (IdpConfig config : idpConfigs) {
                if (providers.contains(config.providerId)) {
                    throw new IllegalArgumentException("Each provider can only be set once. " + config.providerId
                            + " was set twice.");
                }
                providers.add(config.providerId);
            }
            return this;
        }

        public Intent build() {
            if (providers.isEmpty()) {
                providers.add(IdpConfig.EMAIL);
            }
            Intent intent = new Intent(application(), KickoffActivity.class);
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, providers);
            return intent;
        }
    }

    public static final class IdpConfig {

        static final String EMAIL = "password";
        static final String PHONE = "phone";
        static final String GOOGLE = "google.com";

        final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        /**
         * The provider builders take no options here, while FirebaseUI's EmailBuilder, for one,
         * has setRequireName and setAllowNewAccounts.
         */
        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig(EMAIL);
            }
        }

        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig(PHONE);
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig(GOOGLE);
            }
        }
    }

    // getInstance() takes no Context, as in FirebaseUI; the process's Application is looked up instead
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            throw new IllegalStateException("no Application in this process", e);
        }
        throw new IllegalStateException("no Application in this process");
    }
}
