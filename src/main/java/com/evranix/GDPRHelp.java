/*
 * Reads the MoPub personal-info consent status through two static checks, and keeps a lazily
 * created singleton whose init also initializes the GDPR dialog library. Both checks compare the
 * status string without regard to case. Any exception, such as a missing manager, leaves each
 * check at its default. For example, EXPLICIT_NO gives hasGivenValidConsent true but
 * isLegitimateInterest false.
 */
package com.evranix;

import android.content.Context;
import android.util.Log;

import com.michaelflisar.gdprdialog.GDPR;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

/**
 * Helper Class to determine if app has permission to show ads or has required consent
 * according to GDPR act
 */

public class GDPRHelp {

    public static String TAG = "GDPRHelp";

    /**
     * Set only by init; nothing in this class reads it.
     */
    static boolean DEBUG;
    /**
     * Context stored by init for static access.
     */
    static Context context;

    private static GDPRHelp instance;

    public static GDPRHelp getInstance() {
        if (instance == null) {
            instance = new GDPRHelp();
        }
        return instance;
    }


    /**
     * Passes the context to the GDPR dialog library as well as storing it with the debug flag.
     */
    public void init(Context c, boolean isDebug) {
        Log.d(TAG, "init");
        GDPR.getInstance().init(c);
        GDPRHelp.context = c;
        DEBUG = isDebug;
    }

    /**
     * Defaults to true, and only an explicit-no status turns it false.
     */
    public static boolean isLegitimateInterest() {
        boolean isLegitimate = true;

        try {
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            String val = personalInfoManager.getPersonalInfoConsentStatus().getValue();

            if (val.equalsIgnoreCase(ConsentStatus.EXPLICIT_NO.getValue())) {
                isLegitimate = false;
            }

        } catch (Exception ex) {

        }
        return isLegitimate;
    }


    /**
     * Any status other than UNKNOWN counts as valid, including an explicit refusal; UNKNOWN and
     * exceptions both give false.
     */
    public static boolean hasGivenValidConsent() {
        boolean isValid = false;

        try {
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            String val = personalInfoManager.getPersonalInfoConsentStatus().getValue();
            Log.d(TAG, "hasGivenValidConsent, val = " + val);

            if (val.equalsIgnoreCase(ConsentStatus.UNKNOWN.getValue())) {
                return false;
            }
            isValid = true;

        } catch (Exception ex) {

        }

        return isValid;
    }

}
