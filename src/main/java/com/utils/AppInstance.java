/*
 * Holds one promoted app. The constructor takes title, icon and url, in that order, from its
 * varargs, so it needs at least three values; any extra values are ignored.
 */
package com.utils;

public class AppInstance {
    public String title;
    public String icon;
    public String url;
    public boolean isAd;
    public AppInstance(boolean isAd, String... str){
        this.title = str[0];
        this.icon = str[1];
        this.url = str[2];
        this.isAd = isAd;
    }
}
