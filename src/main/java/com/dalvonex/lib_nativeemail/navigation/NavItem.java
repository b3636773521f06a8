/*
 * Wraps either a menu entry or a plain section label as one drawer row. The constructor used fixes
 * the type, and the getter for the other kind returns null.
 */
package com.dalvonex.lib_nativeemail.navigation;

/**
 * A drawer row: a menu entry (type 2) or a section label (type 0).
 */
public class NavItem {

    /**
     * These values serve directly as RecyclerView view types, so they must stay distinct for each
     * kind to get its own layout.
     */
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_MENU = 2;

    private MenuItemNew menuItem;
    private LabelItem labelItem;
    private final int type;

    public NavItem(MenuItemNew menuItem) {
        this.menuItem = menuItem;
        this.type = TYPE_MENU;
    }

    public NavItem(LabelItem labelItem) {
        this.labelItem = labelItem;
        this.type = TYPE_LABEL;
    }

    public MenuItemNew getMenuItem() {
        return menuItem;
    }

    public LabelItem getLabelItem() {
        return labelItem;
    }

    public int getType() {
        return type;
    }

    public static class LabelItem {
        private final String label;

        public LabelItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
