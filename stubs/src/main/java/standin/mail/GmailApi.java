// Working replacement of the Gmail API (www.googleapis.com/gmail/v1, /batch/gmail/v1), which cannot be had here. MailServers hands it the requests for its
// host. Mailboxes live in memory, one per account opened with reset() and seeded with deliver(); a request acts for the account named by its bearer token "local-gmail:<account>"
// (what the GoogleAuthUtil stand-in issues), any other token is refused with 401. Messages are kept in the API's own model (labels, headers, MIME parts,
// base64url bodies, attachments apart); send parses the RFC 822 message, files it in the sender's SENT and delivers it to each local recipient's INBOX.
package standin.mail;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.Base64;
import com.google.api.services.gmail.model.BatchDeleteMessagesRequest;
import com.google.api.services.gmail.model.Label;
import com.google.api.services.gmail.model.ListLabelsResponse;
import com.google.api.services.gmail.model.ListMessagesResponse;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartBody;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.google.api.services.gmail.model.ModifyMessageRequest;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class GmailApi {

    private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();
    // the first six are shown in a mail client's label list
    private static final List<String> SYSTEM = Arrays.asList("INBOX", "SENT", "DRAFT", "SPAM", "TRASH", "STARRED", "UNREAD", "IMPORTANT");
    private static final Pattern PATH = Pattern.compile("/gmail/v1/users/([^/]+)/(labels|messages)/?([^/]*)/?([^/]*)/?([^/]*)");
    private static final String BOUNDARY = "batch_gmail";
    private static final Map<String, Map<String, Message>> BOXES = new HashMap<>();
    // per message id: its searchable text (headers and text parts, lower case)
    private static final Map<String, String> TEXT = new HashMap<>();
    private static final Map<String, String> ATTACHMENTS = new HashMap<>();
    private static long nextId = 0x17a00000000L;
    private static long lastDate;

    private GmailApi() {
    }

    static void register() {
        MailServers.route("www.googleapis.com", GmailApi::handle);
    }

    /** Empties every mailbox and opens an empty one for each account named. */
    public static synchronized void reset(String... accounts) {
        BOXES.clear();
        TEXT.clear();
        ATTACHMENTS.clear();
        for (String account : accounts) {
            BOXES.put(account, new LinkedHashMap<>());
        }
    }

    /** Files an RFC 822 message (received now) in an account's mailbox under the labels given, INBOX and UNREAD when none; returns its id. */
    public static synchronized String deliver(String account, String rfc822, String... labelIds) {
        return file(account, new String(rfc822.getBytes(UTF_8), ISO_8859_1), labelIds.length == 0 ? new String[]{"INBOX", "UNREAD"} : labelIds).getId();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // the client gzips request bodies
        byte[] in = ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()).readAllBytes();
        URI uri = exchange.getRequestURI();
        String[] answer;
        String type = "application/json; charset=UTF-8";
        if (uri.getPath().equals("/batch/gmail/v1")) {
            answer = batch(exchange.getRequestHeaders().getFirst("Content-Type"), new String(in, ISO_8859_1));
            type = "multipart/mixed; boundary=" + BOUNDARY;
        } else {
            answer = call(exchange.getRequestMethod(), uri, exchange.getRequestHeaders().getFirst("Authorization"), new String(in, UTF_8));
        }
        if (answer[0].equals("401")) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"https://accounts.google.com/\", error=\"invalid_token\"");
        }
        MailServers.send(exchange, Integer.parseInt(answer[0]), answer[1].isEmpty() ? null : type, answer[1]);
    }

    /** multipart/mixed of application/http requests in, the same of their responses out, in order. */
    private static String[] batch(String contentType, String body) {
        StringBuilder out = new StringBuilder();
        String[] parts = body.split("(^|\r\n)--" + Pattern.quote(param(contentType, "boundary")));
        for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
            String request = parts[i].substring(parts[i].indexOf("\r\n\r\n") + 4);
            int end = request.indexOf("\r\n\r\n");
            String[] head = request.substring(0, end).split("\r\n");
            String auth = null;
            for (String line : head) {
                if (line.toLowerCase(Locale.ROOT).startsWith("authorization:")) {
                    auth = line.substring(14).trim();
                }
            }
            String[] line = head[0].split(" ");
            String[] answer = call(line[0], URI.create(line[1]), auth, new String(request.substring(end + 4).getBytes(ISO_8859_1), UTF_8));
            // Responses are numbered by position (response-1 for the first part) rather than
            // echoing each request's own Content-ID, as Google's batch endpoint does.
            out.append("--").append(BOUNDARY).append("\r\nContent-Type: application/http\r\nContent-ID: <response-").append(i)
                    .append(">\r\n\r\nHTTP/1.1 ").append(answer[0]).append(answer[0].startsWith("2") ? " OK" : " Error")
                    .append("\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n").append(answer[1]).append("\r\n");
        }
        return new String[]{"200", out.append("--").append(BOUNDARY).append("--\r\n").toString()};
    }

    private static synchronized String[] call(String method, URI uri, String auth, String body) {
        String account = auth != null && auth.startsWith("Bearer local-gmail:") ? auth.substring(19) : "";
        Map<String, Message> box = BOXES.get(account);
        if (box == null) {
            return error(401, "Request had invalid authentication credentials.", "UNAUTHENTICATED");
        }
        Matcher path = PATH.matcher(uri.getPath());
        if (!path.matches()) {
            return error(404, "Not Found", "NOT_FOUND");
        }
        if (!path.group(1).equals("me") && !path.group(1).equals(account)) {
            return error(403, "Delegation denied for " + account, "PERMISSION_DENIED");
        }
        String id = path.group(3);
        Message message = box.get(id);
        String route = method + " " + path.group(2) + (id.isEmpty() ? "" : id.equals("send") || id.equals("batchDelete") ? "/" + id : "/{id}")
                + (path.group(4).isEmpty() ? "" : "/" + path.group(4)) + (path.group(5).isEmpty() ? "" : "/{id}");
        if (route.contains("messages/{id}") && message == null || route.equals("GET labels/{id}") && !SYSTEM.contains(id)) {
            return error(404, "Requested entity was not found.", "NOT_FOUND");
        }
        Map<String, List<String>> query = query(uri.getRawQuery());
        try {
            switch (route) {
                case "GET labels":
                    List<Label> labels = new ArrayList<>();
                    // Only these eight system labels are listed. Gmail also lists the CATEGORY_
                    // labels and user-made labels, and a user label id gets 404 from GET
                    // labels/{id} here.
                    for (String each : SYSTEM) {
                        labels.add(label(box, each, false));
                    }
                    return ok(new ListLabelsResponse().setLabels(labels));
                case "GET labels/{id}":
                    return ok(label(box, id, true));
                case "GET messages":
                    return ok(list(box, query));
                case "GET messages/{id}":
                    // The full payload is always returned. The format and metadataHeaders
                    // parameters, which Gmail honours (minimal, metadata, raw), are ignored, so a
                    // raw request gets no raw field.
                    return ok(message);
                case "DELETE messages/{id}":
                    box.remove(id);
                    return new String[]{"204", ""};
                case "POST messages/batchDelete":
                    box.keySet().removeAll(JSON.fromString(body, BatchDeleteMessagesRequest.class).getIds());
                    return new String[]{"204", ""};
                case "POST messages/{id}/modify":
                    ModifyMessageRequest change = JSON.fromString(body, ModifyMessageRequest.class);
                    List<String> ids = message.getLabelIds();
                    ids.removeAll(change.getRemoveLabelIds() == null ? Collections.emptyList() : change.getRemoveLabelIds());
                    for (String each : change.getAddLabelIds() == null ? Collections.<String>emptyList() : change.getAddLabelIds()) {
                        if (!ids.contains(each)) {
                            ids.add(each);
                        }
                    }
                    return ok(new Message().setId(id).setThreadId(message.getThreadId()).setLabelIds(ids));
                case "POST messages/send":
                    String raw = new String(JSON.fromString(body, Message.class).decodeRaw(), ISO_8859_1);
                    Message sent = file(account, raw, "SENT");
                    Set<String> recipients = new LinkedHashSet<>();
                    Matcher address = Pattern.compile("[\\w.+-]+@[\\w.-]+")
                            .matcher(header(sent.getPayload(), "To") + " " + header(sent.getPayload(), "Cc") + " " + header(sent.getPayload(), "Bcc"));
                    while (address.find()) {
                        recipients.add(address.group());
                    }
                    for (String recipient : recipients) {
                        if (BOXES.containsKey(recipient)) {
                            // Each local recipient gets the message exactly as sent, Bcc header
                            // included, whereas Gmail strips Bcc from delivered copies.
                            file(recipient, raw, "INBOX", "UNREAD");
                        }
                    }
                    return ok(new Message().setId(sent.getId()).setThreadId(sent.getThreadId()).setLabelIds(sent.getLabelIds()));
                case "GET messages/{id}/attachments/{id}":
                    String data = ATTACHMENTS.get(path.group(5));
                    return data == null ? error(404, "Requested entity was not found.", "NOT_FOUND")
                            : ok(new MessagePartBody().setData(data).setSize(Base64.decodeBase64(data).length));
                default:
                    // Other endpoints, such as threads, drafts or history, get 404 here although
                    // Gmail serves them.
                    return error(404, "Not Found", "NOT_FOUND");
            }
        } catch (IOException | IllegalArgumentException e) {
            return error(400, "Invalid request: " + e.getMessage(), "INVALID_ARGUMENT");
        }
    }

    private static ListMessagesResponse list(Map<String, Message> box, Map<String, List<String>> query) {
        List<String> labels = query.getOrDefault("labelIds", Collections.emptyList());
        List<String> q = query.get("q");
        boolean spamTrash = query.containsKey("includeSpamTrash") || labels.contains("SPAM") || labels.contains("TRASH");
        List<Message> found = new ArrayList<>();
        for (Message message : box.values()) {
            if (message.getLabelIds().containsAll(labels) && (spamTrash || Collections.disjoint(message.getLabelIds(), Arrays.asList("SPAM", "TRASH")))
                    && (q == null || matches(message, q.get(0)))) {
                found.add(0, message);
            }
        }
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken").get(0)) : 0;
        // Any maxResults is taken as given, whereas Gmail caps it at 500. The page token is a
        // plain offset into the newest-first list.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults").get(0)) : 100;
        List<Message> page = new ArrayList<>();
        for (Message message : found.subList(Math.min(from, found.size()), Math.min(found.size(), from + max))) {
            page.add(new Message().setId(message.getId()).setThreadId(message.getThreadId()));
        }
        ListMessagesResponse response = new ListMessagesResponse().setResultSizeEstimate((long) found.size());
        // like Gmail, an empty page has no messages field
        return response.setMessages(page.isEmpty() ? null : page).setNextPageToken(from + max < found.size() ? String.valueOf(from + max) : null);
    }

    // search terms: from:, to:, subject:, in:/label:/is: (a label), or words of the headers and text; "quoted phrases" kept whole
    private static boolean matches(Message message, String q) {
        // Terms match as substrings, not as whole words as in Gmail. Operators other than these,
        // such as has: or after:, are not understood: their value is looked for as plain text, so
        // has:attachment searches for the word attachment.
        Matcher term = Pattern.compile("(?:(\\w+):)?(\"[^\"]*\"|\\S+)").matcher(q.toLowerCase(Locale.ROOT));
        while (term.find()) {
            String value = term.group(2).replace("\"", "");
            boolean hit;
            switch (term.group(1) == null ? "" : term.group(1)) {
                case "from":
                case "to":
                case "subject":
                    hit = String.valueOf(header(message.getPayload(), term.group(1))).toLowerCase(Locale.ROOT).contains(value);
                    break;
                case "in":
                case "label":
                case "is":
                    hit = value.equals("anywhere") || message.getLabelIds().contains(value.toUpperCase(Locale.ROOT));
                    break;
                default:
                    hit = TEXT.get(message.getId()).contains(value);
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    private static Label label(Map<String, Message> box, String id, boolean counts) {
        Label label = new Label().setId(id).setName(id).setType("system");
        if (SYSTEM.indexOf(id) < 6) {
            label.setLabelListVisibility("labelShow").setMessageListVisibility("hide");
        }
        if (counts) {
            int total = 0;
            int unread = 0;
            for (Message message : box.values()) {
                if (message.getLabelIds().contains(id)) {
                    total++;
                    unread += message.getLabelIds().contains("UNREAD") ? 1 : 0;
                }
            }
            // Thread counts always equal message counts, since no two messages share a thread
            // here.
            label.setMessagesTotal(total).setMessagesUnread(unread).setThreadsTotal(total).setThreadsUnread(unread);
        }
        return label;
    }

    // raw: the message's bytes as ISO-8859-1 characters
    private static Message file(String account, String raw, String... labelIds) {
        String id = Long.toHexString(nextId++);
        StringBuilder text = new StringBuilder();
        MessagePart payload = parse(raw.replace("\r\n", "\n"), "", id, text);
        String plain = text.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
        // The thread id is always the message's own id, so every message is its own thread and a
        // sent reply's threadId is ignored. Gmail instead threads a reply with its original.
        Message message = new Message().setId(id).setThreadId(id).setLabelIds(new ArrayList<>(Arrays.asList(labelIds))).setPayload(payload)
                .setSnippet(plain.substring(0, Math.min(200, plain.length()))).setInternalDate(lastDate).setSizeEstimate(raw.length());
        BOXES.get(account).put(id, message);
        for (String name : new String[]{"From", "To", "Cc", "Subject"}) {
            plain += " " + header(payload, name);
        }
        TEXT.put(id, plain.toLowerCase(Locale.ROOT));
        return message;
    }

    // one MIME entity (LF line ends) as a Gmail message part; text parts' text is added to text
    private static MessagePart parse(String entity, String partId, String messageId, StringBuilder text) {
        int split = entity.indexOf("\n\n");
        String body = split < 0 ? "" : entity.substring(split + 2);
        List<MessagePartHeader> headers = new ArrayList<>();
        for (String line : (split < 0 ? entity : entity.substring(0, split)).split("\n(?![ \t])")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                String value = line.substring(colon + 1).replaceAll("\n[ \t]+", " ").trim();
                headers.add(new MessagePartHeader().setName(line.substring(0, colon).trim()).setValue(new String(value.getBytes(ISO_8859_1), UTF_8)));
            }
        }
        MessagePart part = new MessagePart().setPartId(partId).setHeaders(headers).setFilename("");
        String type = String.valueOf(header(part, "Content-Type"));
        part.setMimeType(type.equals("null") ? "text/plain" : type.split(";")[0].trim().toLowerCase(Locale.ROOT));
        if (part.getMimeType().startsWith("multipart/")) {
            List<MessagePart> parts = new ArrayList<>();
            String[] chunks = body.split("(^|\n)--" + Pattern.quote(param(type, "boundary")));
            for (int i = 1; i < chunks.length && !chunks[i].startsWith("--"); i++) {
                parts.add(parse(chunks[i].substring(chunks[i].indexOf('\n') + 1), (partId.isEmpty() ? "" : partId + ".") + parts.size(), messageId, text));
            }
            return part.setParts(parts).setBody(new MessagePartBody().setSize(0));
        }
        byte[] data = decode(String.valueOf(header(part, "Content-Transfer-Encoding")).toLowerCase(Locale.ROOT), body);
        String filename = param(String.valueOf(header(part, "Content-Disposition")), "filename");
        filename = filename == null ? param(type, "name") : filename;
        MessagePartBody content = new MessagePartBody().setSize(data.length);
        if (filename != null) {
            String attachmentId = "ANGjd" + messageId + "_" + (partId.isEmpty() ? "0" : partId);
            ATTACHMENTS.put(attachmentId, Base64.encodeBase64URLSafeString(data));
            part.setFilename(filename);
            content.setAttachmentId(attachmentId);
        } else {
            content.encodeData(data);
            if (part.getMimeType().startsWith("text/")) {
                text.append(new String(data, UTF_8)).append('\n');
            }
        }
        return part.setBody(content);
    }

    private static byte[] decode(String encoding, String body) {
        if (encoding.equals("base64")) {
            return java.util.Base64.getMimeDecoder().decode(body.getBytes(ISO_8859_1));
        }
        if (!encoding.equals("quoted-printable")) {
            return body.getBytes(ISO_8859_1);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String soft = body.replace("=\n", "");
        for (int i = 0; i < soft.length(); i++) {
            boolean escape = soft.charAt(i) == '=' && i + 2 < soft.length();
            out.write(escape ? Integer.parseInt(soft.substring(i + 1, i + 3), 16) : soft.charAt(i));
            i += escape ? 2 : 0;
        }
        return out.toByteArray();
    }

    private static String header(MessagePart part, String name) {
        for (MessagePartHeader header : part.getHeaders()) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    // a parameter of a header value: boundary="x", filename=y
    private static String param(String value, String name) {
        Matcher matcher = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=\"?([^\";]*)\"?").matcher(value == null ? "" : value);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return query;
    }

    private static String[] ok(Object data) throws IOException {
        return new String[]{"200", JSON.toString(data)};
    }

    private static String[] error(int code, String message, String status) {
        String text = message.replaceAll("[\"\\\\\\s]+", " ");
        return new String[]{String.valueOf(code), "{\"error\":{\"code\":" + code + ",\"message\":\"" + text + "\",\"errors\":[{\"message\":\"" + text
                + "\",\"domain\":\"global\",\"reason\":\"" + status.toLowerCase(Locale.ROOT) + "\"}],\"status\":\"" + status + "\"}}"};
    }
}
