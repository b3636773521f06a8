/*
 * Immutable pair of a page URL and its title, shown as one cell of the quick-apps grid by
 * CustomGridAppsAdapter.
 */
package com.dalvonex.lib_nativeemail.models;

/**
 * One entry of the quick-apps grids: the page to open and its title.
 */
public class QuickAppInstance {

    private final String url;
    private final String title;

    public QuickAppInstance(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
