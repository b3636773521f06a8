// Stand-in for Google Mobile Ads' InitializationStatus (an ad service, not served). The real one maps
// mediation adapters to their state; there are none here and nothing reads it, so it has no members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
