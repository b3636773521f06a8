// Stand-in for Huawei's HMS ads MediaContent (an ad service, not served): a native ad's media, only handed
// from NativeAd to MediaView by the project, so it has no members.
package com.huawei.hms.ads.nativead;

public interface MediaContent {
}
