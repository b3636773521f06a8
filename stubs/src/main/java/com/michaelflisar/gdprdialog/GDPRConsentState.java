// Working replacement of gdprdialog's GDPRConsentState (the library is not served): a stored consent answer.
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {

    private final GDPRConsent consent;
    private final GDPRLocation location;
    private final long date;

    GDPRConsentState(GDPRConsent consent, GDPRLocation location, long date) {
        this.consent = consent;
        this.location = location;
        this.date = date;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    GDPRLocation getLocation() {
        return location;
    }

    long getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "GDPRConsentState{consent=" + consent + ", location=" + location + ", date=" + date + "}";
    }
}
