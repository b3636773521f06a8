// Stand-in for Facebook Audience Network's Ad (an ad service, not served): what every ad object answers.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
