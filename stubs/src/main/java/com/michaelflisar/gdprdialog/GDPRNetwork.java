// Working replacement of gdprdialog's GDPRNetwork (the library is not served): a service the consent covers.
package com.michaelflisar.gdprdialog;

public class GDPRNetwork {

    /**
     * Only a name is kept; the library's networks also carry a privacy policy link.
     */
    private final String name;

    GDPRNetwork(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
