/*
 * Drawer entry whose icon, title, count and label id are fixed when it is built; only the selected
 * flag can change afterwards. NavItemAdaptor binds these values to a row and passes the entry back
 * when it is tapped.
 */
package com.dalvonex.lib_nativeemail.navigation;

/**
 * A drawer entry for one mail label: icon, title, message count, and the Gmail label id ("0"
 * for All Inbox).
 */
public class MenuItemNew {

    private final int icon;
    private final String title;
    /**
     * The only mutable field, so the selection can move between entries without rebuilding them.
     */
    private boolean selected;
    private final int numNotification;
    private final String lableid;

    public MenuItemNew(int icon, String title, boolean selected, int numNotification, String lableid) {
        this.icon = icon;
        this.title = title;
        this.selected = selected;
        this.numNotification = numNotification;
        this.lableid = lableid;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNumNotification() {
        return numNotification;
    }

    public String getLableid() {
        return lableid;
    }
}
