// Working replacement of gdprdialog's GDPRLocation (the library is not served): where the user was found to be.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED,
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}
