/*
 * Pairs a status code with a message; the static factory fills both public fields, and the
 * constants hold the status strings defined here.
 */
package com.ads.control.model;

public class AdStatus {
    public String status, msg;
    public static String STATUS_AD_UNIT_ERROR = "ad_unit_error";
    public static String STATUS_LOAD_NOT_REQUIRED = "loading_not_required";
    public static String STATUS_INTER_AD_SHOWN = "inter_ad_shown";
    public static String STATUS_INTER_AD_FAILED_SHOW = "inter_ad_failed_show";
    public static String STATUS_INTER_AD_DISMISSED = "inter_ad_dismissed";

    /**
     * Builds a new instance per call with no validation, so either argument may be null.
     */
    public static AdStatus getAdStatus(String status, String msg) {
        AdStatus adStatus = new AdStatus();
        adStatus.status = status;
        adStatus.msg = msg;
        return adStatus;
    }
}
