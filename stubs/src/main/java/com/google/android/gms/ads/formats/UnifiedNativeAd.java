// Stand-in for Google Mobile Ads' formats.UnifiedNativeAd (an ad service, not served): the older native ad
// type, named by the project only as a field type that nothing sets, so it has no members.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
