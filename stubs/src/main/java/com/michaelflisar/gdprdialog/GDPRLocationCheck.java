// Working replacement of gdprdialog's GDPRLocationCheck (the library is not served): the local ways to tell
// whether the user is in the EEA. There is no network check: no location service is reachable here.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public enum GDPRLocationCheck {
    TELEPHONY,
    TIMEZONE,
    LOCALE;

    public static final GDPRLocationCheck[] DEFAULT_WITH_FALLBACKS = {TELEPHONY, TIMEZONE, LOCALE};

    // EEA members, the United Kingdom and Switzerland
    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
            "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    // null when this check cannot tell
    GDPRLocation check(Context context) {
        switch (this) {
            case TELEPHONY: {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony == null) {
                    return null;
                }
                String country = telephony.getSimCountryIso();
                if (country == null || country.isEmpty()) {
                    country = telephony.getNetworkCountryIso();
                }
                return byCountry(country);
            }
            case TIMEZONE: {
                String zone = TimeZone.getDefault().getID();
                if (zone == null || zone.isEmpty() || zone.startsWith("GMT") || zone.startsWith("UTC")
                        || zone.startsWith("Etc/")) {
                    return null;
                }
                return zone.startsWith("Europe/") ? GDPRLocation.IN_EAA_OR_UNKNOWN : GDPRLocation.NOT_IN_EAA;
            }
            case LOCALE:
            default:
                return byCountry(Locale.getDefault().getCountry());
        }
    }

    private static GDPRLocation byCountry(String country) {
        if (country == null || country.length() != 2) {
            return null;
        }
        return EEA.contains(country.toUpperCase(Locale.US)) ? GDPRLocation.IN_EAA_OR_UNKNOWN : GDPRLocation.NOT_IN_EAA;
    }
}
