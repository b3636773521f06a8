/*
 * Drives the app's Outlook screens end to end under Robolectric: each test signs in from the
 * welcome screen, acts on the inbox, detail or compose activity, and then checks both the server
 * folders (through GraphApi.messages) and the local DBFlow tables. seedMail runs before every test
 * and resets the server so that the USER inbox starts with one seeded message carrying a file
 * attachment. Network answers arrive on background threads, so the helpers poll with await, which
 * advances the main looper in short steps instead of asserting at once. signIn comes first in
 * every test because open, tapRow and the compose helpers all work from the inbox it returns.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.RestartBroadcastReceiver;
import com.dalvonex.lib_nativeemail.activities.ManageAccountsActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.mail.GraphApi;
import standin.mail.MailServers;

/**
 * The Outlook jobs from the welcome screen, against the Graph replacement seeded with one mail
 * (with an attachment) from alice to the signed-in user.
 */
@RunWith(AppTestRunner.class)
public class OutlookMailTest {

    /**
     * The account the app signs in as; every server-side check passes it to mail() with a folder
     * name.
     */
    private static final String USER = "user@outlook.com";
    private static final String ALICE = "alice@outlook.com";
    /**
     * Id that GraphApi.seed returns for the seeded message, kept so that a test can add further
     * attachments to that same message.
     */
    private String lunch;

    @Before
    public void seedMail() throws Exception {
        // FileProvider keeps each authority's roots for the JVM; this test's files dir is a new one
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MailServers.start();
        // Reset wipes whatever earlier tests left on the server, so the seeded mail is the only
        // one in the USER inbox; later checks rely on that inbox being empty once this mail is
        // deleted.
        GraphApi.reset();
        lunch = GraphApi.seed(USER, ALICE, "Lunch on Friday", "<p>See you at noon</p>");
        // The detail test later finds this attachment as menu.txt and reads back exactly these
        // bytes from the app's files dir.
        GraphApi.attach(USER, lunch, "menu.txt", "Soup of the day".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void signInFromTheWelcomeScreenStoresTheAccountAndListsTheInbox() throws Exception {
        // A Gmail account already saved as default, so the test can show that adding the Outlook
        // account keeps it but clears its Default flag.
        HotmailAdr gmail = new HotmailAdr();
        gmail.setEmail("someone@gmail.com");
        gmail.setEmailType("Gmail");
        gmail.setDefault(true);
        gmail.save();

        // The welcome intent carries Flag=Add; the assertions below cover both the new default
        // account and the demoted one.
        HotmailInboxActivity inbox = signIn(new Intent().putExtra("Flag", "Add"));
        Host.screenshot(inbox.getWindow().getDecorView(), "outlook-inbox");
        assertNotNull(Host.findText(inbox.listMessages, "Lunch on Friday"));
        HotmailAdr account = SQLite.select().from(HotmailAdr.class).where(HotmailAdr_Table.Default.eq(true)).querySingle();
        assertEquals(USER, account.getEmail());
        assertEquals("Hotmail", account.getEmailType());
        // The stored UID must equal the identifier of the first user that sampleApp holds after
        // sign-in.
        assertEquals(inbox.sampleApp.getUsers().get(0).getUserIdentifier(), account.getUID());
        assertNotNull(SQLite.select().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq("someone@gmail.com"))
                .and(HotmailAdr_Table.Default.eq(false)).querySingle());
        List<Label_Hotmail> folders = SQLite.select().from(Label_Hotmail.class).queryList();
        assertEquals("Inbox", folders.get(0).getDisplayName());
        // Sign-in stores five folders, and Inbox comes first in query order.
        assertEquals(5, folders.size());
    }

    @Test
    public void inboxDeletesTheSelectedMailWhichTheDeletedItemsFolderThenShows() throws Exception {
        HotmailInboxActivity inbox = signIn();
        // A long press selects the row instead of opening it, so the toolbar's delete action then
        // applies to it.
        tapRow(inbox.listMessages, "Lunch on Friday", true);
        inbox.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        Host.tapDialog(inbox.getString(android.R.string.yes));
        // Deletion completes only after the server answers, so the test polls both the server
        // inbox and the in-memory list.
        await(() -> mail(USER, "Inbox").isEmpty() && inbox.messageList.isEmpty());
        assertEquals("Lunch on Friday", mail(USER, "Deleted Items").get(0).optString("subject"));

        // Choosing a drawer entry reloads messageList from that folder; its single entry is the
        // mail that was just deleted.
        tapRow(inbox.findViewById(R.id.nav_rv), "Deleted Items", false);
        await(() -> inbox.messageList.size() == 1);
        assertEquals("Deleted Items", inbox.toolbar.getTitle().toString());
    }

    @Test
    public void inboxMenuAddsAnAccountAndTheDrawerLogsOut() throws Exception {
        HotmailInboxActivity inbox = signIn();
        shadowOf(inbox).clickMenuItem(R.id.action_addAccount);
        // getNextStartedActivity consumes the intent, so the check after logout sees only the
        // activity started by logout.
        assertEquals(ManageAccountsActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());

        inbox.findViewById(R.id.logoutlable).performClick();
        Host.tapDialog(inbox.getString(android.R.string.yes));
        assertEquals(WelComeActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        // Logout empties both the account and message tables and removes the user from sampleApp.
        assertNull(SQLite.select().from(HotmailAdr.class).querySingle());
        assertNull(SQLite.select().from(Message_Hotmail.class).querySingle());
        assertNull(inbox.sampleApp.getUser(inbox.UID));
    }

    @Test
    public void detailShowsTheMailMarksItReadOpensTheAttachmentAndDeletesIt() throws Exception {
        // Adds a second attachment that is an item rather than a file; the attachment list must
        // still show menu.txt.
        GraphApi.attachItem(USER, lunch, "Forwarded note");
        HotMailDetailActivity detail = open(signIn());
        // The shadow returns null until the WebView has loaded anything, so null is checked before
        // reading data.
        await(() -> shadowOf(detail.myWebView).getLastLoadDataWithBaseURL() != null
                && shadowOf(detail.myWebView).getLastLoadDataWithBaseURL().data.contains("See you at noon"));
        // Opening the detail marks the mail read both on the server and in the stored row, and
        // lists the attachment, possibly at different times, so all three are polled together.
        await(() -> mail(USER, "Inbox").get(0).optBoolean("isRead") && stored("Lunch on Friday").isRead()
                && Host.findText(detail.AlistAttachment, "menu.txt") != null);

        Host.findText(detail.AlistAttachment, "menu.txt").performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the attachment writes its bytes to mydir under the files dir before it fires the
        // view intent.
        assertEquals("Soup of the day", new String(Files.readAllBytes(new File(detail.getFilesDir(), "mydir/menu.txt").toPath()), StandardCharsets.UTF_8));

        // a link that no installed app opens leaves the mail shown
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, a start that no activity resolves throws; the link handler must
        // return true without throwing.
        assertTrue(shadowOf(detail.myWebView).getWebViewClient().shouldOverrideUrlLoading(detail.myWebView, "https://example.com/menu"));
        // Switched off again so that later starts in this test are not checked against installed
        // activities.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        detail.toolbar.getMenu().performIdentifierAction(R.id.action_deleteemail, 0);
        Host.tapDialog(detail.getString(android.R.string.yes));
        await(() -> mail(USER, "Inbox").isEmpty() && stored("Lunch on Friday") == null);
        // After the confirmed delete, the detail screen hands control back to the inbox.
        assertEquals(HotmailInboxActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailRepliesAndForwardsWithAnAttachment() throws Exception {
        HotmailInboxActivity inbox = signIn();
        // Every stored sender name is blanked before the detail opens, so the preview letter
        // cannot come from fromname.
        SQLite.update(Message_Hotmail.class).set(Message_Hotmail_Table.fromname.eq("")).execute();
        HotMailDetailActivity detail = open(inbox);
        assertEquals("A", detail.txtFromPreview.getText().toString());
        detail.toolbar.getMenu().performIdentifierAction(R.id.action_reply, 0);
        HotmailComposeActivity reply = Host.openNext(detail);
        // The compose field holds "Re:" with no space, while the received subject checked below is
        // "RE: " with one; both forms are pinned.
        assertEquals("Re:Lunch on Friday", reply.txtSubject.getText().toString());
        assertEquals(ALICE, reply.txtTo.getSortedRecipients()[0].getEntry().getDestination());
        send(reply);
        await(() -> !mail(ALICE, "Inbox").isEmpty());
        assertEquals("RE: Lunch on Friday", mail(ALICE, "Inbox").get(0).optString("subject"));

        detail.toolbar.getMenu().performIdentifierAction(R.id.action_forward, 0);
        HotmailComposeActivity forward = Host.openNext(detail);
        // A comma-separated string yields two recipients; USER's inbox then holds the forward plus
        // the original, which is the size of 2 awaited below.
        forward.txtTo.setText("bob@outlook.com, " + USER);
        attach(forward, "notes.txt", "Bring the slides");
        send(forward);
        await(() -> mail(USER, "Inbox").size() == 2);
        // Index 0 is the forward, which shows the server lists the newest message first.
        JSONObject forwarded = mail(USER, "Inbox").get(0);
        assertEquals("Fwd:Lunch on Friday", forwarded.optString("subject"));
        assertTrue(forwarded.optBoolean("hasAttachments"));
        // Sent Items holds the reply from earlier in this test plus the forward.
        assertEquals(2, mail(USER, "Sent Items").size());
    }

    @Test
    public void composeSendsNewMailWithAnAttachmentThatArrivesUnread() throws Exception {
        HotmailInboxActivity inbox = signIn();
        inbox.findViewById(R.id.fabCompose).performClick();
        HotmailComposeActivity compose = Host.openNext(inbox);
        compose.txtTo.setText(ALICE);
        compose.txtSubject.setText("Minutes");
        attach(compose, "minutes.txt", "Agreed: noon");
        send(compose);
        // The compose screen opens the inbox only after a send, so arrival and navigation are
        // awaited together.
        await(() -> !mail(ALICE, "Inbox").isEmpty() && started(compose, HotmailInboxActivity.class));
        JSONObject received = mail(ALICE, "Inbox").get(0);
        assertEquals("Minutes", received.optString("subject"));
        assertFalse(received.optBoolean("isRead"));
        assertTrue(received.optBoolean("hasAttachments"));
        assertEquals("Minutes", mail(USER, "Sent Items").get(0).optString("subject"));
    }

    @Test
    public void composeSendsAgainAfterTheServerRefusedTheFirstTry() throws Exception {
        HotmailInboxActivity inbox = signIn();
        inbox.findViewById(R.id.fabCompose).performClick();
        HotmailComposeActivity compose = Host.openNext(inbox);
        compose.txtTo.setText(ALICE);
        compose.txtSubject.setText("Minutes");
        // The real token is saved so that it can be restored after a first send made with a token
        // the server refuses.
        String token = compose.AccesToken;
        compose.AccesToken = "expired";
        send(compose);
        // The spinner going GONE marks the end of the failed attempt; the compose screen stays
        // open for the retry.
        await(() -> compose.Aloading_spinner.getVisibility() == View.GONE);
        compose.AccesToken = token;
        send(compose);
        await(() -> !mail(ALICE, "Inbox").isEmpty() && started(compose, HotmailInboxActivity.class));
    }

    @Test
    public void composeSuggestsContactsAndSendsPlainMail() throws Exception {
        // Registers Contacts under the contacts authority, and READ_CONTACTS is granted so the
        // recipient field can query it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        HotmailInboxActivity inbox = signIn();
        inbox.findViewById(R.id.fabCompose).performClick();
        // Built here rather than through Host.openNext so the window can be given focus before the
        // suggestion popup is awaited.
        HotmailComposeActivity compose = Robolectric.buildActivity(HotmailComposeActivity.class, shadowOf(inbox).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        compose.txtTo.requestFocus();
        // "ali" passes the provider's prefix filter, so the popup's item 0 is the only suggestion.
        compose.txtTo.getText().append("ali");
        await(() -> compose.txtTo.isPopupShowing());
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals(ALICE, compose.txtTo.getSortedRecipients()[0].getEntry().getDestination());

        compose.txtSubject.setText("Hello");
        send(compose);
        await(() -> !mail(ALICE, "Inbox").isEmpty());
        // No file was picked, so the sent copy has no attachments.
        assertFalse(mail(USER, "Sent Items").get(0).optBoolean("hasAttachments"));
    }

    @Test
    public void composeSavesADraftOnBackWhichTheDraftsFolderOpensAndSends() throws Exception {
        HotmailInboxActivity inbox = signIn();
        inbox.findViewById(R.id.fabCompose).performClick();
        HotmailComposeActivity compose = Host.openNext(inbox);
        compose.txtTo.setText(ALICE);
        compose.txtSubject.setText("Plans");
        // Back with unsent content raises a dialog; confirming it saves a server draft and returns
        // to the inbox.
        compose.onBackPressed();
        Host.tapDialog(compose.getString(android.R.string.yes));
        await(() -> !mail(USER, "Drafts").isEmpty() && started(compose, HotmailInboxActivity.class));

        // A fresh inbox built from the intent the compose screen started, not the one signIn
        // returned.
        HotmailInboxActivity again = Host.openNext(compose);
        tapRow(again.findViewById(R.id.nav_rv), "Drafts", false);
        await(() -> again.messageList.size() == 1);
        tapRow(again.listMessages, "Plans", false);
        HotmailComposeActivity draft = Host.openNext(again);
        assertEquals("Plans", draft.txtSubject.getText().toString());
        send(draft);
        // Sending a draft must remove it both from the server Drafts folder and from the local
        // store.
        await(() -> !mail(ALICE, "Inbox").isEmpty() && mail(USER, "Drafts").isEmpty() && stored("Plans") == null);
        assertEquals("Plans", mail(ALICE, "Inbox").get(0).optString("subject"));
    }

    @Test
    public void backgroundSyncSavesNewInboxMailAndNotifiesIt() throws Exception {
        signIn();
        // A second inbox mail that reaches the server after sign-in, so only background sync can
        // bring it into the store.
        GraphApi.seed(USER, "carol@outlook.com", "Quarterly report", "<p>Numbers inside</p>");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        // The process is reported as IMPORTANCE_CACHED, so the sync that follows sees the app as
        // not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        RestartBroadcastReceiver.registerAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Firing the scheduled PendingIntent directly runs the sync now instead of waiting for the
        // alarm time.
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).size() == 1 && stored("Quarterly report") != null);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("outlook_messages", notification.getChannelId());
        assertEquals("Quarterly report", shadowOf(notification).getContentText().toString());

        // The notification's content intent alone must be enough to open the detail on the new
        // mail.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HotMailDetailActivity detail = Robolectric.buildActivity(HotMailDetailActivity.class, tap).setup().get();
        assertEquals("Quarterly report", detail.txtSubject.getText().toString());
    }

    private static HotmailInboxActivity signIn() throws Exception {
        // An empty intent gives a plain sign-in with no extras.
        return signIn(new Intent());
    }

    /** Welcome screen → Outlook → sign-in → the inbox, refreshed. */
    private static HotmailInboxActivity signIn(Intent welcomeIntent) throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.btnChooseHotmail).performClick();
        HotMailAuthorization authorization = Host.openNext(welcome);
        // started only peeks, so the inbox intent remains for Host.openNext to build the activity
        // from.
        await(() -> started(authorization, HotmailInboxActivity.class));
        HotmailInboxActivity inbox = Host.openNext(authorization);
        // Waits for the refresh spinner to stop with at least one message listed; the tests depend
        // on the seeded mail being on screen.
        await(() -> !inbox.refreshMessages.isRefreshing() && inbox.messageList.size() > 0);
        return inbox;
    }

    /** Taps the first message; the detail opens once the interstitial (if any) is closed. */
    private static HotMailDetailActivity open(HotmailInboxActivity inbox) throws Exception {
        tapRow(inbox.listMessages, "Lunch on Friday", false);
        // Either a dialog or the detail start can come first; after "Close" dismisses the dialog,
        // the detail start is awaited again.
        await(() -> Host.dialog() != null || started(inbox, HotMailDetailActivity.class));
        if (Host.dialog() != null) {
            Host.tapDialog("Close");
            await(() -> started(inbox, HotMailDetailActivity.class));
        }
        HotMailDetailActivity detail = Host.openNext(inbox);
        // Gives the freshly built detail some main-looper time before the caller inspects it.
        Host.idle(500);
        return detail;
    }

    private static boolean started(Activity from, Class<?> type) {
        // Peeks rather than pops, so a later Host.openNext can still consume the same intent;
        // implicit intents have no component and return false.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    private static void tapRow(View list, String text, boolean longPress) throws Exception {
        Host.idle(300);
        // findText returns the text view itself; the walk climbs to the direct child of the
        // RecyclerView, which is the view that receives item clicks. A missing text, or a text
        // outside any RecyclerView, ends in a NullPointerException.
        View row = Host.findText(list, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (longPress) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        Host.idle(300);
    }

    /** Picks a file in the compose screen's chooser. */
    private static void attach(HotmailComposeActivity compose, String name, String content) throws Exception {
        // The file goes into the compose screen's cache dir, and its file URI serves as the
        // chooser's answer.
        File file = new File(compose.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        compose.toolbar.getMenu().performIdentifierAction(R.id.action_Attachment, 0);
        // The intent-for-result pairs the intent with its request code, which receiveResult needs
        // to route the answer to onActivityResult.
        Intent chooser = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void send(HotmailComposeActivity compose) {
        compose.toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        // A fixed 1.1 s of looper time lets the send start; it does not guarantee completion, so
        // callers still await the outcome.
        Host.idle(1100);
    }

    private static List<JSONObject> mail(String account, String folder) {
        try {
            return GraphApi.messages(account, folder);
        } catch (Exception e) {
            // Wrapping the checked exception lets mail() be called inside BooleanSupplier lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static Message_Hotmail stored(String subject) {
        // querySingle yields null when no row matches, which is how the awaits detect a deleted
        // message.
        return SQLite.select().from(Message_Hotmail.class).where(Message_Hotmail_Table.subject.eq(subject)).querySingle();
    }

    /** Lets time pass on the main looper while background work (network answers) runs, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each 100 ms of looper time plus 20 ms of real sleep: about 30 s of
        // looper time and 6 s of wall time. The final assert re-evaluates the condition, so a late
        // success still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Host.idle(100);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The device's contacts: one with an e-mail address, found by the start of its name or address. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rows follow the caller's projection and assume exactly two columns, name then
            // address; any other column count makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The filter is the typed prefix: "ali" matches the name and "alice@" the address. An
            // empty segment matches both because startsWith("") is true, while a null segment
            // throws.
            String filter = uri.getLastPathSegment();
            if ("alice".startsWith(filter) || ALICE.startsWith(filter)) {
                cursor.addRow(new Object[]{"Alice", ALICE});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is supported; the remaining operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
