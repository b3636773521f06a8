/*
 * DBFlow model row for one Gmail message, built from the fields of a Gmail API message. The label
 * list, headers, top-level part and sub-parts are stored as JSON text. The full constructor
 * derives the read and important flags from the label ids and copies the common headers into their
 * own columns. It serialises parts with the Google client's Jackson factory. The empty constructor
 * lets DBFlow create the instances it loads.
 */
package com.dalvonex.lib_nativeemail.models;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.gmail.model.MessagePart;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A Gmail message (table `Message`). Labels, headers, the top-level part and its sub-parts are kept as
 * the Gmail API's JSON, which the detail screen reads back.
 */
public class Message extends BaseModel {

    int id;
    String Email;
    String message_id;
    String labelsJson;
    String snippet;
    String mimetype;
    String headersJson;
    String parentPartJson;
    String partsJson;
    String from;
    String subject;
    long timestamp;
    /**
     * Supplied by the caller and stored as given; nothing here computes it.
     */
    int color;
    /**
     * The full constructor never sets this field, so it stays 0 unless setType is called; picture
     * likewise stays null.
     */
    int type;
    boolean isImportant;
    boolean isRead;
    String picture;
    String pageToken;
    String Threadid;
    String toRecipients_CommaSeperate;
    String ccRecipients_CommaSeperate;
    String bccRecipients_CommaSeperate;

    public Message() {
    }

    /**
     * headers is used directly, so a null map throws NullPointerException. A JSONException comes
     * from serialising a part or from parsing that text back.
     */
    public Message(String pageToken, String email, String messageId, List<String> labelIds, String snippet,
                   String mimeType, Map<String, String> headers, List<MessagePart> parts, Long internalDate,
                   int color, MessagePart payload, String threadId) throws JSONException {
        this.pageToken = pageToken;
        this.Email = email;
        this.message_id = messageId;
        // A null label list is stored as "[]" so that readers always find a JSON array; for
        // example, [INBOX, UNREAD] becomes ["INBOX","UNREAD"].
        this.labelsJson = labelIds == null ? "[]" : new JSONArray(labelIds).toString();
        // A message counts as read unless it has the UNREAD label. With no labels at all it is
        // read and not important; [INBOX, UNREAD] gives isRead false and isImportant false.
        this.isRead = labelIds == null || !labelIds.contains("UNREAD");
        this.isImportant = labelIds != null && labelIds.contains("IMPORTANT");
        this.snippet = snippet;
        this.mimetype = mimeType;
        // Map lookups are exact, so the header names below must match "From", "Subject", "To",
        // "Cc" and "Bcc" as written. A missing header leaves its column null.
        this.headersJson = new JSONObject(headers).toString();
        this.from = headers.get("From");
        this.subject = headers.get("Subject");
        // The recipient columns receive the raw header text; nothing here splits it by comma.
        this.toRecipients_CommaSeperate = headers.get("To");
        this.ccRecipients_CommaSeperate = headers.get("Cc");
        this.bccRecipients_CommaSeperate = headers.get("Bcc");
        // Gmail's internalDate is in epoch milliseconds; a null value is stored as 0.
        this.timestamp = internalDate == null ? 0 : internalDate;
        this.color = color;
        // A null payload leaves parentPartJson null. A null parts list leaves partsJson null,
        // while an empty list gives "[]".
        this.parentPartJson = payload == null ? null : toJson(payload);
        if (parts != null) {
            JSONArray partsArray = new JSONArray();
            for (MessagePart part : parts) {
                // Each part is parsed back into a JSONObject so that the array holds nested
                // objects rather than quoted strings.
                partsArray.put(new JSONObject(toJson(part)));
            }
            this.partsJson = partsArray.toString();
        }
        this.Threadid = threadId;
    }

    /**
     * Serialises a client-library part with the shared Jackson factory. An IOException is rethrown
     * as a JSONException holding only e.toString(), without the original cause, so callers deal
     * with a single checked type.
     */
    private static String toJson(MessagePart part) throws JSONException {
        try {
            return JacksonFactory.getDefaultInstance().toString(part);
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }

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

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getLabelsJson() {
        return labelsJson;
    }

    public void setLabelsJson(String labelsJson) {
        this.labelsJson = labelsJson;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getHeadersJson() {
        return headersJson;
    }

    public void setHeadersJson(String headersJson) {
        this.headersJson = headersJson;
    }

    public String getParentPartJson() {
        return parentPartJson;
    }

    public void setParentPartJson(String parentPartJson) {
        this.parentPartJson = parentPartJson;
    }

    public String getPartsJson() {
        return partsJson;
    }

    public void setPartsJson(String partsJson) {
        this.partsJson = partsJson;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean isImportant) {
        this.isImportant = isImportant;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getThreadid() {
        return Threadid;
    }

    public void setThreadid(String Threadid) {
        this.Threadid = Threadid;
    }

    public String getToRecipients_CommaSeperate() {
        return toRecipients_CommaSeperate;
    }

    public void setToRecipients_CommaSeperate(String toRecipients_CommaSeperate) {
        this.toRecipients_CommaSeperate = toRecipients_CommaSeperate;
    }

    public String getCcRecipients_CommaSeperate() {
        return ccRecipients_CommaSeperate;
    }

    public void setCcRecipients_CommaSeperate(String ccRecipients_CommaSeperate) {
        this.ccRecipients_CommaSeperate = ccRecipients_CommaSeperate;
    }

    public String getBccRecipients_CommaSeperate() {
        return bccRecipients_CommaSeperate;
    }

    public void setBccRecipients_CommaSeperate(String bccRecipients_CommaSeperate) {
        this.bccRecipients_CommaSeperate = bccRecipients_CommaSeperate;
    }
}
