// Working replacement of the Microsoft Graph mail API (graph.microsoft.com/v1.0), which cannot be had here. MailServers hands it the requests for its
// host. Mailboxes are kept in memory, one per account: folders (Inbox, Drafts, Sent Items, Deleted Items, Junk Email), messages and their file
// attachments. A request acts for the account named by its bearer token "local-graph:<address>" (what the MSAL stand-in issues); any other
// token gets 401. Sending files the message in the sender's Sent Items and delivers a copy, unread, to the Inbox of each recipient whose mailbox
// is kept here. Tests seed mail with seed(), attach() and attachItem() and read a folder with messages().
package standin.mail;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class GraphApi {

    private static final String TOKEN = "Bearer local-graph:";
    private static final String FILE_ATTACHMENT = "#microsoft.graph.fileAttachment";
    private static final String[] FOLDERS = {"Inbox", "Drafts", "Sent Items", "Deleted Items", "Junk Email"};
    private static final String[] RECIPIENTS = {"toRecipients", "ccRecipients", "bccRecipients"};
    private static final Map<String, Mailbox> MAILBOXES = new HashMap<>();

    private GraphApi() {
    }

    static void register() {
        MailServers.route("graph.microsoft.com", GraphApi::handle);
    }

    /** Empties every mailbox. */
    public static synchronized void reset() {
        MAILBOXES.clear();
    }

    /** Puts an unread message from `from` into the Inbox of `account` (both get a mailbox here); gives its id. */
    public static synchronized String seed(String account, String from, String subject, String html) throws JSONException {
        mailbox(from);
        Mailbox box = mailbox(account);
        JSONObject message = box.create(new JSONObject().put("subject", subject)
                .put("body", new JSONObject().put("contentType", "html").put("content", html))
                .put("toRecipients", new JSONArray().put(recipient(box.address))), box.folder("inbox"));
        return message.put("isDraft", false).put("isRead", false).put("from", recipient(from)).getString("id");
    }

    /** Adds a file attachment to a message of `account`. */
    public static synchronized void attach(String account, String messageId, String name, byte[] content) throws JSONException {
        Mailbox box = mailbox(account);
        box.attach(box.message(messageId), new JSONObject().put("@odata.type", FILE_ATTACHMENT).put("name", name)
                .put("contentBytes", Base64.getEncoder().encodeToString(content)));
    }

    /** Adds an item attachment (an attached message, which carries no contentBytes) to a message of `account`. */
    public static synchronized void attachItem(String account, String messageId, String name) throws JSONException {
        Mailbox box = mailbox(account);
        JSONObject m = box.message(messageId);
        box.attachments(m).put(new JSONObject().put("@odata.type", "#microsoft.graph.itemAttachment").put("id", newId("AAMkAtt"))
                .put("lastModifiedDateTime", now()).put("name", name).put("contentType", JSONObject.NULL).put("size", 0).put("isInline", false));
        m.put("hasAttachments", true);
    }

    /** The messages of a folder (by display or well-known name) of `account`, newest first. */
    public static synchronized List<JSONObject> messages(String account, String folder) throws JSONException {
        Mailbox box = mailbox(account);
        return box.list(box.folder(folder), Integer.MAX_VALUE);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        String out;
        try {
            if (auth == null || !auth.startsWith(TOKEN) || auth.length() == TOKEN.length()) {
                throw new Failure(401, "InvalidAuthenticationToken", "Access token is empty or invalid.");
            }
            // Only the signed-in user's /me paths are served. Graph's /users/{id} paths get 400
            // here.
            if (!path.startsWith("/v1.0/me/")) {
                throw new Failure(400, "BadRequest", "Resource not found for the segment '" + path + "'.");
            }
            synchronized (GraphApi.class) {
                JSONObject result = answer(mailbox(auth.substring(TOKEN.length())), method, path.substring(9).split("/"),
                        exchange.getRequestURI().getQuery(), body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
                status = method.equals("DELETE") ? 204 : result == null ? 202 : method.equals("POST") ? 201 : 200;
                out = result == null ? "" : result.toString();
            }
        } catch (Failure f) {
            status = f.status;
            // Graph's error body also carries an innerError with a request id and date; this one
            // has only code and message.
            out = "{\"error\":{\"code\":\"" + f.code + "\",\"message\":" + JSONObject.quote(f.getMessage()) + "}}";
        } catch (JSONException e) {
            status = 400;
            out = "{\"error\":{\"code\":\"RequestBodyRead\",\"message\":" + JSONObject.quote(e.getMessage()) + "}}";
        }
        MailServers.send(exchange, status, out.isEmpty() ? null : "application/json", out);
    }

    /** The answer to one request on `box`; null for Graph's empty 202 (or 204 for DELETE). */
    private static JSONObject answer(Mailbox box, String method, String[] p, String query, JSONObject in) throws JSONException {
        String route = method + " " + p[0] + (p.length > 2 ? "/" + p[2] : p.length > 1 ? "/{id}" : "");
        switch (route) {
            case "GET mailFolders":
                JSONArray folders = new JSONArray();
                // Only the five folders made with the mailbox are listed, with no child folders,
                // whereas a Graph mailbox also has folders such as Archive and Outbox.
                for (String id : box.folders.keySet()) {
                    folders.put(box.folderJson(id));
                }
                return new JSONObject().put("value", folders);
            case "GET mailFolders/messages":
                // Only $top is read. $skip, $filter, $select and $orderby are ignored, and no
                // @odata.nextLink is given when more messages remain, unlike Graph.
                return new JSONObject().put("value", new JSONArray(box.list(box.folder(p[1]), top(query))));
            case "POST messages":
                return box.create(in, box.folder("drafts"));
            case "POST sendMail":
                // The sendMail saveToSentItems flag is ignored: the sent message is always kept in
                // Sent Items.
                box.send(box.create(in.getJSONObject("message"), box.folder("drafts")));
                return null;
            default:
                break;
        }
        // GET on /me/messages itself, which Graph answers with the mailbox's messages, reaches
        // this lookup with an empty id and gets 404.
        JSONObject m = box.message(p.length > 1 ? p[1] : "");
        switch (route) {
            case "GET messages/{id}":
                return m;
            case "PATCH messages/{id}":
                return update(m, in);
            case "DELETE messages/{id}":
                box.delete(m);
                return null;
            case "GET messages/attachments":
                return new JSONObject().put("value", box.attachments(m));
            case "POST messages/attachments":
                return box.attach(m, in);
            case "POST messages/createReply":
                return box.respond(m, "RE: ", null);
            case "POST messages/createForward":
                return box.respond(m, "FW: ", null);
            case "POST messages/reply":
                box.send(box.respond(m, "RE: ", in));
                return null;
            case "POST messages/forward":
                box.send(box.respond(m, "FW: ", in));
                return null;
            case "POST messages/send":
                box.send(m);
                return null;
            default:
                throw new Failure(400, "BadRequest", "Unsupported request " + method + " " + String.join("/", p) + ".");
        }
    }

    /** Takes the writable fields given in `in`; recipients get their address as name when they have none. */
    private static JSONObject update(JSONObject m, JSONObject in) throws JSONException {
        // Other writable fields, such as categories, flag or replyTo, are silently dropped here,
        // while Graph stores them.
        for (String key : new String[]{"subject", "importance", "isRead", "body", "toRecipients", "ccRecipients", "bccRecipients"}) {
            if (in.has(key) && !in.isNull(key)) {
                m.put(key, in.get(key));
            }
        }
        for (String key : RECIPIENTS) {
            JSONArray list = m.getJSONArray(key);
            for (int i = 0; i < list.length(); i++) {
                JSONObject address = list.getJSONObject(i).getJSONObject("emailAddress");
                address.put("name", address.optString("name", address.getString("address")));
            }
        }
        JSONObject body = m.getJSONObject("body");
        body.put("contentType", body.optString("contentType", "text").toLowerCase(Locale.ROOT));
        String text = body.optString("content").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return m.put("bodyPreview", text.substring(0, Math.min(255, text.length())))
                .put("lastModifiedDateTime", now()).put("changeKey", newId("CQAAAB"));
    }

    private static JSONObject recipient(String address) throws JSONException {
        return new JSONObject().put("emailAddress", new JSONObject().put("name", address).put("address", address));
    }

    private static int top(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("$top=")) {
                return Integer.parseInt(pair.substring(5));
            }
        }
        return 10;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    private static Mailbox mailbox(String address) {
        return MAILBOXES.computeIfAbsent(address.toLowerCase(Locale.ROOT), Mailbox::new);
    }

    private static final class Mailbox {
        final String address;
        final String root = newId("AQMkRoot");
        final Map<String, String> folders = new LinkedHashMap<>();
        final Map<String, JSONObject> messages = new LinkedHashMap<>();
        final Map<String, JSONArray> attachments = new HashMap<>();

        Mailbox(String address) {
            this.address = address;
            for (String name : FOLDERS) {
                folders.put(newId("AQMk"), name);
            }
        }

        /** A folder's id from its id or its well-known name (inbox, drafts, sentitems, deleteditems, junkemail). */
        String folder(String idOrName) {
            for (Map.Entry<String, String> folder : folders.entrySet()) {
                if (folder.getKey().equals(idOrName) || folder.getValue().replace(" ", "").equalsIgnoreCase(idOrName.replace(" ", ""))) {
                    return folder.getKey();
                }
            }
            throw new Failure(404, "ErrorItemNotFound", "The specified folder could not be found in the store.");
        }

        JSONObject folderJson(String id) throws JSONException {
            int total = 0;
            int unread = 0;
            for (JSONObject m : messages.values()) {
                if (id.equals(m.getString("parentFolderId"))) {
                    total++;
                    unread += m.getBoolean("isRead") ? 0 : 1;
                }
            }
            return new JSONObject().put("id", id).put("displayName", folders.get(id)).put("parentFolderId", root)
                    .put("childFolderCount", 0).put("unreadItemCount", unread).put("totalItemCount", total).put("isHidden", false);
        }

        List<JSONObject> list(String folderId, int top) throws JSONException {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : messages.values()) {
                if (folderId.equals(m.getString("parentFolderId"))) {
                    found.add(0, m);
                }
            }
            found.sort(Comparator.comparing((JSONObject m) -> m.optString("receivedDateTime")).reversed());
            return found.subList(0, Math.min(top, found.size()));
        }

        JSONObject message(String id) {
            JSONObject m = messages.get(id);
            if (m == null) {
                throw new Failure(404, "ErrorItemNotFound", "The specified object was not found in the store.");
            }
            return m;
        }

        /** A new draft (unless moved on) in the folder, from this account. */
        JSONObject create(JSONObject in, String folderId) throws JSONException {
            String id = newId("AAMk");
            String now = now();
            JSONObject m = new JSONObject().put("id", id).put("createdDateTime", now).put("receivedDateTime", now)
                    .put("sentDateTime", now).put("hasAttachments", false).put("internetMessageId", "<" + id + "@graph.local>")
                    .put("subject", "").put("importance", "normal").put("parentFolderId", folderId)
                    .put("conversationId", newId("AAQk")).put("conversationIndex", newId("AQHa")).put("isRead", true)
                    .put("isDraft", true).put("webLink", "https://outlook.live.com/owa/?ItemID=" + id)
                    .put("body", new JSONObject().put("contentType", "html").put("content", "")).put("from", recipient(address))
                    .put("toRecipients", new JSONArray()).put("ccRecipients", new JSONArray()).put("bccRecipients", new JSONArray());
            messages.put(id, m);
            return update(m, in);
        }

        /** createReply / createForward: a draft quoting m; reply and forward also take the caller's comment and recipients. */
        JSONObject respond(JSONObject m, String prefix, JSONObject in) throws JSONException {
            boolean reply = prefix.startsWith("RE");
            JSONArray to = new JSONArray();
            if (reply) {
                to.put(new JSONObject(m.getJSONObject("from").toString()));
            }
            String quoted = (in == null ? "" : in.optString("comment")) + "<hr>" + m.getJSONObject("body").optString("content");
            // The draft gets a fresh conversationId from create, whereas Graph keeps a reply or
            // forward in the original's conversation.
            JSONObject draft = create(new JSONObject().put("subject", prefix + m.optString("subject")).put("toRecipients", to)
                    .put("body", new JSONObject().put("contentType", "html").put("content", quoted)), folder("drafts"));
            if (!reply && attachments(m).length() > 0) {
                attachments.put(draft.getString("id"), new JSONArray(attachments(m).toString()));
                draft.put("hasAttachments", true);
            }
            return in != null && in.optJSONObject("message") != null ? update(draft, in.getJSONObject("message")) : draft;
        }

        void send(JSONObject m) throws JSONException {
            String now = now();
            m.put("isDraft", false).put("isRead", true).put("sentDateTime", now).put("receivedDateTime", now)
                    .put("parentFolderId", folder("sentitems")).put("from", recipient(address));
            Set<String> delivered = new HashSet<>();
            for (String key : RECIPIENTS) {
                JSONArray list = m.getJSONArray(key);
                for (int i = 0; i < list.length(); i++) {
                    Mailbox to = MAILBOXES.get(list.getJSONObject(i).getJSONObject("emailAddress").getString("address").toLowerCase(Locale.ROOT));
                    if (to != null && delivered.add(to.address)) {
                        to.receive(m, attachments(m));
                    }
                }
            }
        }

        void receive(JSONObject sent, JSONArray files) throws JSONException {
            String id = newId("AAMk");
            JSONObject m = new JSONObject(sent.toString()).put("id", id).put("parentFolderId", folder("inbox")).put("isRead", false)
                    .put("bccRecipients", new JSONArray()).put("webLink", "https://outlook.live.com/owa/?ItemID=" + id);
            messages.put(id, m);
            attachments.put(id, new JSONArray(files.toString()));
        }

        /** DELETE moves a message to Deleted Items; from there it is gone. */
        void delete(JSONObject m) throws JSONException {
            String id = m.getString("id");
            if (m.getString("parentFolderId").equals(folder("deleteditems"))) {
                messages.remove(id);
                attachments.remove(id);
            } else {
                m.put("parentFolderId", folder("deleteditems"));
            }
        }

        JSONArray attachments(JSONObject m) {
            return attachments.computeIfAbsent(m.optString("id"), id -> new JSONArray());
        }

        JSONObject attach(JSONObject m, JSONObject in) throws JSONException {
            // Only file attachments are taken. Item and reference attachments, which Graph also
            // accepts on this request, get 400 here.
            if (!FILE_ATTACHMENT.equals(in.optString("@odata.type"))) {
                throw new Failure(400, "ErrorInvalidRequest", "The @odata.type of the attachment is missing or not supported.");
            }
            String name = in.getString("name");
            byte[] bytes = Base64.getMimeDecoder().decode(in.getString("contentBytes"));
            String type = in.optString("contentType", URLConnection.guessContentTypeFromName(name));
            JSONObject attachment = new JSONObject().put("@odata.type", FILE_ATTACHMENT).put("id", newId("AAMkAtt"))
                    .put("lastModifiedDateTime", now()).put("name", name).put("contentType", type == null ? "application/octet-stream" : type)
                    .put("size", bytes.length).put("isInline", false).put("contentBytes", Base64.getEncoder().encodeToString(bytes));
            attachments(m).put(attachment);
            m.put("hasAttachments", true);
            return attachment;
        }
    }

    private static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
