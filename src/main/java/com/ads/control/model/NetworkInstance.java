/*
 * Gson maps each @SerializedName JSON key onto the public field beside it; keys missing from the
 * JSON leave the field at its Java default, 0 for numbers and null for strings.
 */
package com.ads.control.model;

import com.google.gson.annotations.SerializedName;

public class NetworkInstance {
    @SerializedName("instance_no")
    public int instance_no;
    @SerializedName("network_name")
    public String network_name;
    @SerializedName("limit")
    public int limit;
    @SerializedName("limit_duration")
    public long limit_duration;
    @SerializedName("unit_banner")
    public String unit_banner;
    @SerializedName("unit_native")
    public String unit_native;
    @SerializedName("unit_native_banner")
    public String unit_native_banner;
    @SerializedName("unit_inter")
    public String unit_inter;
    @SerializedName("unit_app_open")
    public String unit_app_open;
}
