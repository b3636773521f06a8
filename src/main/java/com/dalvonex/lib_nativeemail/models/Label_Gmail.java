/*
 * DBFlow model row for one Gmail label of one account, holding the label's id, name, parent,
 * counts and visibility settings as text, plus an integer sort position. Its natural order
 * compares only sortorder, so Collections.sort on a list of these arranges them by that value. The
 * selected flag is a per-row setting that the drawer code can set and read.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A Gmail label of one account (table `Label_Gmail`), ordered by sortorder in the drawer.
 */
public class Label_Gmail extends BaseModel implements Comparable<Label_Gmail> {

    int id;
    String label_id;
    String displayName;
    /**
     * Address of the account that the label belongs to.
     */
    String Email;
    String parentFolderId;
    /**
     * The counts are strings, so they must be parsed before they can be compared or summed, and a
     * missing count stays null rather than 0.
     */
    String childFolderCount;
    String unreadItemCount;
    String totalItemCount;
    int sortorder;
    String typelable;
    String LabelListVisibility;
    String messageListVisibility;
    /**
     * Selection state; nothing in this class clears it on the other labels.
     */
    boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getChildFolderCount() {
        return childFolderCount;
    }

    public void setChildFolderCount(String childFolderCount) {
        this.childFolderCount = childFolderCount;
    }

    public String getUnreadItemCount() {
        return unreadItemCount;
    }

    public void setUnreadItemCount(String unreadItemCount) {
        this.unreadItemCount = unreadItemCount;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public String getTypelable() {
        return typelable;
    }

    public void setTypelable(String typelable) {
        this.typelable = typelable;
    }

    public String getLabelListVisibility() {
        return LabelListVisibility;
    }

    public void setLabelListVisibility(String LabelListVisibility) {
        this.LabelListVisibility = LabelListVisibility;
    }

    public String getMessageListVisibility() {
        return messageListVisibility;
    }

    public void setMessageListVisibility(String messageListVisibility) {
        this.messageListVisibility = messageListVisibility;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    /**
     * Sorts by ascending sortorder. Integer.compare avoids the overflow that subtracting two ints
     * could cause, for example when comparing Integer.MIN_VALUE with 1. Equal sortorders compare
     * as 0, so a stable sort keeps those labels in their prior order.
     */
    @Override
    public int compareTo(Label_Gmail other) {
        return Integer.compare(sortorder, other.sortorder);
    }
}
