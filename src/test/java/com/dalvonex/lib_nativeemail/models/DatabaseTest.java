/*
 * Tests that save rows of HotmailAdr, Message and Message_Hotmail through DBFlow and read them
 * back with its query builders. They check ids, ordering, targeted updates and deletes, and how
 * list and message-part fields come back from storage. account() inserts one saved account and
 * accounts() reads every account with the default one first; the first two tests share both. Each
 * test counts rows as if the tables hold only what that test saved, so the runner has to start
 * every test on an empty database.
 */
package com.dalvonex.lib_nativeemail.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartBody;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables as the screens use them, on the database MailBoxApplication opens.
 */
@RunWith(AppTestRunner.class)
public class DatabaseTest {

    private static HotmailAdr account(String email, String type, boolean isDefault) {
        HotmailAdr adr = new HotmailAdr();
        adr.setEmail(email);
        adr.setUID(email + "-uid");
        adr.setEmailType(type);
        adr.setDefault(isDefault);
        adr.save();
        return adr;
    }

    private static List<HotmailAdr> accounts() {
        // Sorting Default descending puts the true row first. Only that row's place is fixed;
        // SQLite decides the order of the non-default rows, so the tests only assert positions
        // that the single default decides.
        return new Select().from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();
    }

    @Test
    public void newAccountGetsItsIdAndSavingAgainUpdatesIt() {
        HotmailAdr adr = account("a@gmail.com", "Gmail", true);
        // The first save fills in the id, so it is positive as soon as account() returns.
        assertTrue(adr.getId() > 0);
        adr.setNextPageToken("page-2");
        // A second save of the same object updates its row instead of inserting another, which the
        // row count of 1 and the unchanged id confirm.
        adr.save();
        List<HotmailAdr> rows = accounts();
        assertEquals(1, rows.size());
        assertEquals(adr.getId(), rows.get(0).getId());
        assertEquals("page-2", rows.get(0).getNextPageToken());
        // Pageno was never set, so it comes back null rather than a default number.
        assertNull(rows.get(0).getPageno());
    }

    @Test
    public void defaultAccountComesFirstAndUpdatesAndDeletesTouchOnlyNamedRows() {
        account("a@gmail.com", "Gmail", false);
        account("b@outlook.com", "Hotmail", true);
        account("c@gmail.com", "Gmail", false);
        assertEquals("b@outlook.com", accounts().get(0).getEmail());
        // Only the Hotmail account is default, so a query for a Gmail account that is also default
        // finds nothing.
        assertTrue(new Select().from(HotmailAdr.class).where(HotmailAdr_Table.EmailType.eq("Gmail"))
                .and(HotmailAdr_Table.Default.eq(true)).queryList().isEmpty());

        // Clearing every default before setting the new one leaves exactly one default row.
        // Without this step b would stay default too, and the first row of accounts() would no
        // longer be decided.
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true))
                .where(HotmailAdr_Table.Email.eq("c@gmail.com")).execute();
        List<HotmailAdr> rows = accounts();
        assertEquals("c@gmail.com", rows.get(0).getEmail());
        assertFalse(rows.get(1).isDefault() || rows.get(2).isDefault());

        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.NextPageToken.eq("t"))
                .where(HotmailAdr_Table.Email.eq("a@gmail.com")).and(HotmailAdr_Table.EmailType.eq("Gmail")).execute();
        assertEquals("t", SQLite.select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.Email.eq("a@gmail.com")).querySingle().getNextPageToken());

        SQLite.delete().from(HotmailAdr.class).where(HotmailAdr_Table.UID.eq("b@outlook.com-uid")).execute();
        new Delete().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq("a@gmail.com"))
                .and(HotmailAdr_Table.EmailType.eq("Hotmail")).execute();
        rows = accounts();
        assertEquals(2, rows.size());
        assertEquals("a@gmail.com", rows.get(1).getEmail());
    }

    @Test
    public void gmailMessageReadsBackSenderSubjectLabelsAndParts() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("From", "Ann <ann@gmail.com>");
        headers.put("Subject", "Hello");
        headers.put("To", "bob@gmail.com");
        MessagePart html = new MessagePart().setMimeType("text/html")
                .setBody(new MessagePartBody().setSize(5).setData("PGI-aGk8L2I-"));
        MessagePart payload = new MessagePart().setMimeType("multipart/alternative")
                .setBody(new MessagePartBody().setSize(0)).setParts(Arrays.asList(html));
        Message message = new Message(null, "bob@gmail.com", "m1", Arrays.asList("INBOX", "UNREAD"), "hi",
                "multipart/alternative", headers, payload.getParts(), 1700000000000L, 7, payload, "t1");
        message.save();

        Message read = SQLite.select().from(Message.class).where(Message_Table.message_id.eq("m1")).querySingle();
        assertEquals("Ann <ann@gmail.com>", read.getFrom());
        assertEquals("Hello", read.getSubject());
        assertEquals("bob@gmail.com", read.getToRecipients_CommaSeperate());
        // Labels are stored as JSON array text, and comparing with a JSONArray's own toString
        // keeps the expected formatting identical.
        assertEquals(new JSONArray("[\"INBOX\",\"UNREAD\"]").toString(), read.getLabelsJson());
        // The UNREAD label makes the message count as not read.
        assertFalse(read.isRead());
        assertEquals(1700000000000L, read.getTimestamp());
        assertEquals(0, new JSONObject(read.getParentPartJson()).getJSONObject("body").getInt("size"));
        // The parts column is a JSON array whose elements are strings, each holding one part as a
        // JSON object, hence getString followed by a second parse.
        JSONObject part = new JSONObject(new JSONArray(read.getPartsJson()).getString(0));
        assertEquals("text/html", part.getString("mimeType"));
        assertEquals("PGI-aGk8L2I-", part.getJSONObject("body").getString("data"));

        // Label filtering is a LIKE substring match on the stored JSON text.
        List<Message> inbox = SQLite.select().from(Message.class).where(Message_Table.Email.eq("bob@gmail.com"))
                .and(Message_Table.labelsJson.like("%INBOX%")).orderBy(Message_Table.timestamp, false).queryList();
        assertEquals(1, inbox.size());
        assertTrue(SQLite.select().from(Message.class).where(Message_Table.labelsJson.like("%SENT%")).queryList().isEmpty());
    }

    @Test
    public void outlookRecipientsSurviveTheDatabase() {
        Message_Hotmail message = new Message_Hotmail();
        message.setMessage_id("h1");
        message.setToRecipients_address(Arrays.asList("x@outlook.com", "y@outlook.com"));
        message.save();
        Message_Hotmail read = SQLite.select().from(Message_Hotmail.class)
                .where(Message_Table.message_id.eq("h1")).querySingle();
        // The list is joined with bare commas and no spaces.
        assertEquals("x@outlook.com,y@outlook.com", read.getToRecipients_CommaSeperate());
        assertEquals(Arrays.asList("x@outlook.com", "y@outlook.com"), read.getToRecipients_address());
        // Cc was never set and comes back as an empty list, not null.
        assertTrue(read.getCcRecipients_address().isEmpty());
    }
}
