/*
 * Plain data holder for one attachment, with every field starting null. Setters store values
 * unchanged and without checks, so the type and operation strings must be spelled exactly as their
 * readers compare them, including case.
 */
package com.dalvonex.lib_nativeemail.models;

import android.net.Uri;

/**
 * A file attached to a message. fileBytes holds the content base64-encoded; uri is set for a file
 * picked on the device. EmailType is "Gmail", "Hotmail" or "HotmailDraft"; operationtype "fetch"
 * for a received file, "compose" for one being sent.
 */
public class Attachment {

    String filename;
    /**
     * Nothing ties fileBytes to uri: either, both or neither may be set, so each reader decides
     * which one to use.
     */
    String fileBytes;
    String mimeType;
    String EmailType;
    String operationtype;
    Uri uri;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(String fileBytes) {
        this.fileBytes = fileBytes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEmailType() {
        return EmailType;
    }

    public void setEmailType(String emailType) {
        this.EmailType = emailType;
    }

    public String getOperationtype() {
        return operationtype;
    }

    public void setOperationtype(String operationtype) {
        this.operationtype = operationtype;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
