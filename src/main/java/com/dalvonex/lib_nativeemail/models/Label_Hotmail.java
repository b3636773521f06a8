/*
 * DBFlow model row for one Outlook mail folder of an account, holding the folder's id, name,
 * parent, counts and size as text. It does not implement Comparable, unlike Label_Gmail, so any
 * ordering by sortorder has to be done with a comparator supplied by the caller.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An Outlook mail folder of one account (table `Label_Hotmail`).
 */
public class Label_Hotmail extends BaseModel {

    int id;
    String label_id;
    String Email;
    /**
     * User identifier of the owning account, kept alongside its address as HotmailAdr also does.
     */
    String UID;
    String displayName;
    String parentFolderId;
    String childFolderCount;
    /**
     * Counts and size are strings as received; a missing value stays null, and any numeric use
     * must parse them first.
     */
    String unreadItemCount;
    String totalItemCount;
    String sizeInBytes;
    /**
     * Integer position for ordering folders; this class only stores it.
     */
    int sortorder;
    /**
     * Per-row selection flag with no logic tied to it here.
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

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public String getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
