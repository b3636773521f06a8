/*
 * DBFlow model row for one Outlook message, holding its metadata, body and sender as text and
 * flags. Each recipient kind exists twice: as a comma-joined string column and as an in-memory
 * address list. The setters of each pair rewrite the other so the two stay in step. The name lists
 * have setters but no getters and are never joined into any column. All lists start empty, so a
 * fresh instance returns empty lists rather than null.
 */
package com.dalvonex.lib_nativeemail.models;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An Outlook message (table `Message_Hotmail`). The recipients' addresses are stored in the
 * *_CommaSeperate columns; the address lists are kept in step with them, and the names are not stored.
 */
public class Message_Hotmail extends BaseModel {

    int id;
    String Email;
    String UID;
    String message_id;
    /**
     * Date-times are kept as the received text and never parsed here, so comparing them depends on
     * their format.
     */
    String createdDateTime;
    String lastModifiedDateTime;
    String changeKey;
    String receivedDateTime;
    String sentDateTime;
    boolean hasAttachments;
    String internetMessageId;
    String subject;
    String bodyPreview;
    /**
     * Importance is free text, so any comparison must match its exact spelling.
     */
    String importance;
    String parentFolderId;
    String conversationId;
    String conversationIndex;
    boolean isRead;
    boolean isDraft;
    String webLink;
    String body_contentType;
    String body_content;
    String fromname;
    String fromemail;
    String replyTo;
    /**
     * Colour and type are not derived from the message; they stay 0 until their setters are
     * called.
     */
    int color;
    int type;
    /**
     * Comma-joined address columns. Setting one also rebuilds the matching address list, and
     * setting a list rebuilds the column.
     */
    String toRecipients_CommaSeperate;
    String ccRecipients_CommaSeperate;
    String bccRecipients_CommaSeperate;

    /**
     * These start empty so that the getters return a list on a new object. The address-list
     * setters need a non-null list, because TextUtils.join iterates it.
     */
    List<String> toRecipients_name = new ArrayList<>();
    List<String> toRecipients_address = new ArrayList<>();
    List<String> ccRecipients_name = new ArrayList<>();
    List<String> ccRecipients_address = new ArrayList<>();
    List<String> bccRecipients_name = new ArrayList<>();
    List<String> bccRecipients_address = new ArrayList<>();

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

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getChangeKey() {
        return changeKey;
    }

    public void setChangeKey(String changeKey) {
        this.changeKey = changeKey;
    }

    public String getReceivedDateTime() {
        return receivedDateTime;
    }

    public void setReceivedDateTime(String receivedDateTime) {
        this.receivedDateTime = receivedDateTime;
    }

    public String getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getInternetMessageId() {
        return internetMessageId;
    }

    public void setInternetMessageId(String internetMessageId) {
        this.internetMessageId = internetMessageId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBodyPreview() {
        return bodyPreview;
    }

    public void setBodyPreview(String bodyPreview) {
        this.bodyPreview = bodyPreview;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationIndex() {
        return conversationIndex;
    }

    public void setConversationIndex(String conversationIndex) {
        this.conversationIndex = conversationIndex;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getBody_contentType() {
        return body_contentType;
    }

    public void setBody_contentType(String body_contentType) {
        this.body_contentType = body_contentType;
    }

    public String getBody_content() {
        return body_content;
    }

    public void setBody_content(String body_content) {
        this.body_content = body_content;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromemail() {
        return fromemail;
    }

    public void setFromemail(String fromemail) {
        this.fromemail = fromemail;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToRecipients_CommaSeperate() {
        return toRecipients_CommaSeperate;
    }

    /**
     * Stores the text as given and re-splits it: "a,b" gives [a, b]. Null or "" gives an empty
     * list, while the column keeps the null or empty text.
     */
    public void setToRecipients_CommaSeperate(String toRecipients_CommaSeperate) {
        this.toRecipients_CommaSeperate = toRecipients_CommaSeperate;
        this.toRecipients_address = split(toRecipients_CommaSeperate);
    }

    public List<String> getToRecipients_address() {
        return toRecipients_address;
    }

    /**
     * Joins with a bare comma, so [a, b] becomes "a,b" and an empty list becomes "". The caller's
     * list is kept by reference, so later changes to it show in the getter but not in the column.
     */
    public void setToRecipients_address(List<String> toRecipients_address) {
        this.toRecipients_address = toRecipients_address;
        this.toRecipients_CommaSeperate = TextUtils.join(",", toRecipients_address);
    }

    /**
     * Names are held only in this list; nothing keeps it aligned with the address list.
     */
    public void setToRecipients_name(List<String> toRecipients_name) {
        this.toRecipients_name = toRecipients_name;
    }

    public String getCcRecipients_CommaSeperate() {
        return ccRecipients_CommaSeperate;
    }

    /**
     * Same pairing as for To: the text is stored as given and re-split into the Cc address list.
     */
    public void setCcRecipients_CommaSeperate(String ccRecipients_CommaSeperate) {
        this.ccRecipients_CommaSeperate = ccRecipients_CommaSeperate;
        this.ccRecipients_address = split(ccRecipients_CommaSeperate);
    }

    public List<String> getCcRecipients_address() {
        return ccRecipients_address;
    }

    /**
     * Same as for To: the list is kept by reference and joined with a bare comma.
     */
    public void setCcRecipients_address(List<String> ccRecipients_address) {
        this.ccRecipients_address = ccRecipients_address;
        this.ccRecipients_CommaSeperate = TextUtils.join(",", ccRecipients_address);
    }

    public void setCcRecipients_name(List<String> ccRecipients_name) {
        this.ccRecipients_name = ccRecipients_name;
    }

    public String getBccRecipients_CommaSeperate() {
        return bccRecipients_CommaSeperate;
    }

    /**
     * Same pairing as for To, for the Bcc column and list.
     */
    public void setBccRecipients_CommaSeperate(String bccRecipients_CommaSeperate) {
        this.bccRecipients_CommaSeperate = bccRecipients_CommaSeperate;
        this.bccRecipients_address = split(bccRecipients_CommaSeperate);
    }

    public List<String> getBccRecipients_address() {
        return bccRecipients_address;
    }

    /**
     * Same as for To: the list is kept by reference and joined into the Bcc column.
     */
    public void setBccRecipients_address(List<String> bccRecipients_address) {
        this.bccRecipients_address = bccRecipients_address;
        this.bccRecipients_CommaSeperate = TextUtils.join(",", bccRecipients_address);
    }

    public void setBccRecipients_name(List<String> bccRecipients_name) {
        this.bccRecipients_name = bccRecipients_name;
    }
    /**
     * Splits on every comma with no trimming, so "a, b" gives "a" and " b". String.split drops
     * trailing empty strings, so "a,b," gives [a, b]. Leading and inner empties stay: ",a" gives
     * ["", a] and "a,,b" gives [a, "", b]. A fresh ArrayList is returned so the result can be
     * modified.
     */
    private static List<String> split(String commaSeparated) {
        if (TextUtils.isEmpty(commaSeparated)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(commaSeparated.split(",")));
    }
}
