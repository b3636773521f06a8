// Working replacement of gdprdialog's GDPRSetup (the library is not served): what the consent dialog shows
// and how it behaves.
package com.michaelflisar.gdprdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GDPRSetup {

    final List<GDPRNetwork> networks;
    String privacyPolicyLink;
    boolean allowNoConsent;
    boolean bottomSheet;
    boolean forceSelection;
    int customDialogTheme;
    boolean shortQuestion;
    String[] adMobPublisherIds = new String[0];
    boolean noToolbarTheme;
    GDPRLocationCheck[] requestLocationChecks = new GDPRLocationCheck[0];

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = new ArrayList<>(Arrays.asList(networks));
    }

    public GDPRSetup withPrivacyPolicy(String link) {
        this.privacyPolicyLink = link;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        this.bottomSheet = bottomSheet;
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withCustomDialogTheme(int theme) {
        this.customDialogTheme = theme;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        this.shortQuestion = shortQuestion;
        return this;
    }

    /**
     * The ids are only stored and never read here; the library uses them to load the AdMob ad
     * partner list.
     */
    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        this.adMobPublisherIds = publisherIds == null ? new String[0] : publisherIds;
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        this.noToolbarTheme = noToolbarTheme;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checks) {
        this.requestLocationChecks = checks == null ? new GDPRLocationCheck[0] : checks;
        return this;
    }
}
