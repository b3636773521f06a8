// Working replacement of gdprdialog's GDPRConsent (the library is not served): the consent answers.
package com.michaelflisar.gdprdialog;

/**
 * This stub has no NON_PERSONAL_CONSENT_ONLY answer, which the library's enum has.
 */
public enum GDPRConsent {
    UNKNOWN,
    NO_CONSENT,
    PERSONAL_CONSENT
}
