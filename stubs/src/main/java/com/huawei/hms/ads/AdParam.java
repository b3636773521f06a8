// Stand-in for Huawei's HMS ads AdParam (an ad service, not served): the targeting of a request; none is
// set by the project, so it carries nothing.
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
