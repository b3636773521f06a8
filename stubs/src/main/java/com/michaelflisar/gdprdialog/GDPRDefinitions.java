// Working replacement of gdprdialog's GDPRDefinitions (the library is not served): the services the app names.
package com.michaelflisar.gdprdialog;

public final class GDPRDefinitions {

    private GDPRDefinitions() {
    }

    /**
     * Networks get only a name here; the library's also carry a privacy policy link.
     */
    public static final GDPRNetwork ADMOB = new GDPRNetwork("AdMob");
    public static final GDPRNetwork FAN = new GDPRNetwork("Facebook Audience Network");
    public static final GDPRNetwork MOPUB = new GDPRNetwork("MoPub");
    public static final GDPRNetwork FLURRY_ANALYTICS = new GDPRNetwork("Flurry Analytics");
    public static final GDPRNetwork FIREBASE_ANALYTICS = new GDPRNetwork("Firebase Analytics");
    public static final GDPRNetwork FIREBASE_CRASH = new GDPRNetwork("Firebase Crashlytics");
    public static final GDPRNetwork FIREBASE_CLOUD_MESSAGING = new GDPRNetwork("Firebase Cloud Messaging");
}
