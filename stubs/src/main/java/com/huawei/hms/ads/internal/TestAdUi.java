// Part of the stand-in for Huawei's HMS ads (an ad service, not served), with no counterpart in the real
// SDK: the result codes it reports (the test-ad views are standin.ads.TestAds).
package com.huawei.hms.ads.internal;

public final class TestAdUi {
    // AdParam.ErrorCode values
    public static final int INNER = 0;
    public static final int INVALID_REQUEST = 1;

    private TestAdUi() {
    }
}
