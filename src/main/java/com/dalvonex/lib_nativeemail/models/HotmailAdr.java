/*
 * DBFlow model row for one signed-in account, holding its address, account kind, user identifier,
 * default flag and paging state. Extending BaseModel lets instances be saved and loaded through
 * DBFlow's model methods.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One signed-in account (table `HotmailAdr`). EmailType is "Gmail" or "Hotmail"; UID is the MSAL user
 * identifier of an Outlook account; Default marks the account the app opens.
 */
public class HotmailAdr extends BaseModel {

    /**
     * Row id, assigned only through setId; nothing in this class generates it.
     */
    int id;
    String Email;
    String UID;
    String EmailType;
    /**
     * A boolean named Default, so its getter is isDefault(); nothing here stops several rows from
     * being marked as default.
     */
    boolean Default;
    String NextPageToken;
    /**
     * Page number kept as text, so callers must parse it before doing any arithmetic with it.
     */
    String pageno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getEmailType() {
        return EmailType;
    }

    public void setEmailType(String EmailType) {
        this.EmailType = EmailType;
    }

    public boolean isDefault() {
        return Default;
    }

    public void setDefault(boolean Default) {
        this.Default = Default;
    }

    public String getNextPageToken() {
        return NextPageToken;
    }

    public void setNextPageToken(String NextPageToken) {
        this.NextPageToken = NextPageToken;
    }

    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }
}
