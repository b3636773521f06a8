/*
 * Runs whole Gmail flows under Robolectric against GmailApi and MailServers. Each test seeds mail
 * with GmailApi.deliver and signs in through the welcome screen and the account chooser. It then
 * drives the UI through text lookups and menu ids, and checks both the screen and the mailbox as
 * read back by a Gmail client in messages(). Fetches finish off the main thread, so the helpers
 * poll with Host.waitFor, and shows() idles before each look so posted work runs. Account names
 * differ per test through a static counter, and setUp registers both as Google accounts before any
 * activity is built.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvonex.lib_nativeemail.AppTestRunner;
import com.dalvonex.lib_nativeemail.Host;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.RestartBroadcastReceiver;
import com.dalvonex.lib_nativeemail.activities.ManageAccountsActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.data.NotificationUtils;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePart;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.mail.GmailApi;
import standin.mail.MailServers;

/**
 * The Gmail jobs from the welcome screen, with two Google accounts on the device and their mail in
 * the Gmail API replacement: sign-in, inbox, message, compose and the alarm's background sync.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class GmailTest {

    /**
     * Counts test instances. JUnit builds a new instance for every test method, so each test gets
     * a number of its own for its account names.
     */
    private static int run;

    final Context app = RuntimeEnvironment.getApplication();
    // accounts of their own: an earlier test's fetches still under way are then refused
    final String ANN = "ann" + run + "@gmail.com";
    /**
     * The post-increment is in BOB's initializer, which runs after ANN's, so both names of one
     * test carry the same number. For example, the first test uses 0 in both names and the next
     * test uses 1.
     */
    final String BOB = "bob" + run++ + "@gmail.com";

    @Before
    public void setUp() throws Exception {
        // The servers are started and GmailApi is reset for this test's two names before the
        // accounts exist. The accounts are added under type com.google so the app's chooser result
        // and token lookups can find them. One test later removes ANN's account to make a lookup
        // fail.
        MailServers.start();
        GmailApi.reset(ANN, BOB);
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account(ANN, "com.google"));
        shadowOf(accounts).addAccount(new Account(BOB, "com.google"));
    }

    /**
     * Builds a raw message from Bob to Ann as headers ending in CRLF, then a blank line, then the
     * body. It is a single plain-text UTF-8 part.
     */
    String mail(String subject, String text) {
        return "From: Bob <" + BOB + ">\r\nTo: " + ANN + "\r\nSubject: " + subject + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + text + "\r\n";
    }

    /** Taps the welcome screen's Gmail button, picks the account in the chooser and returns the inbox once it lists waitFor. */
    static GmailInboxActivity signIn(Activity welcome, String account, String waitFor) throws Exception {
        welcome.findViewById(R.id.btnChooseGmail).performClick();
        GmailAuthrizeActivityNew auth = Host.openNext(welcome);
        // This holds the chooser intent the auth screen started for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(auth).getNextStartedActivityForResult();
        // The chooser is answered in-process by feeding back RESULT_OK with the chosen name under
        // AccountManager.KEY_ACCOUNT_NAME. This is the extra the auth screen reads to know which
        // account was picked.
        shadowOf(auth).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        assertTrue(Host.waitFor(auth::isFinishing, 30000));
        GmailInboxActivity inbox = Host.openNext(auth);
        waitText(inbox, waitFor);
        // the first fetches are done when the setup overlay has gone
        assertTrue(Host.waitFor(() -> shows(inbox, waitFor) && inbox.findViewById(R.id.account_setup_overlay).getVisibility() == View.GONE
                && !inbox.isFetching, 30000));
        return inbox;
    }

    /**
     * Builds a welcome screen with no Flag extra and signs in from it through the three-argument
     * overload.
     */
    static GmailInboxActivity signIn(String account, String waitFor) throws Exception {
        return signIn(Robolectric.buildActivity(WelComeActivity.class).setup().get(), account, waitFor);
    }

    // time passes between the looks, so the screen is laid out again
    static void waitText(Activity activity, String text) throws InterruptedException {
        // Polls for up to 30 seconds. The failure message names the text, so a timeout says which
        // text never appeared.
        assertTrue("shows " + text, Host.waitFor(() -> shows(activity, text), 30000));
    }

    static void waitGone(Activity activity, String text) throws InterruptedException {
        assertTrue("no longer shows " + text, Host.waitFor(() -> !shows(activity, text), 30000));
    }

    /**
     * Idles 100 ms so that queued layout and adapter updates run, then searches the whole decor
     * view. Text in the toolbar and in the drawer counts as shown.
     */
    static boolean shows(Activity activity, String text) {
        Host.idle(100);
        return Host.findText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * The layout only calls its listener on a real pull gesture, so the private mListener field is
     * read by reflection and called directly. This depends on the library keeping that field name.
     */
    static void refresh(GmailInboxActivity inbox) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(inbox.refreshMessages)).onRefresh();
    }

    // a label row can be missing for a moment while the drawer is rebuilt from the label fetch
    static void tap(Activity activity, String text) throws InterruptedException {
        waitText(activity, text);
        View view = Host.findText(activity.getWindow().getDecorView(), text);
        // The matched view is usually a TextView inside a row. Walking up the parents reaches the
        // first clickable ancestor, which takes the click for the whole row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The half-second idle lets a started activity or a label switch settle before the caller
        // looks again.
        Host.idle(500);
    }

    /** Opens the message the inbox row with this subject leads to, closing the interstitial shown on the way. */
    static GmailDetailActivity open(GmailInboxActivity inbox, String subject) throws Exception {
        tap(inbox, subject);
        // The interstitial does not always appear, so it is closed only when Host.dialog finds
        // one.
        if (Host.dialog() != null) {
            Host.tapDialog("Close");
        }
        GmailDetailActivity detail = Host.openNext(inbox);
        waitText(detail, subject);
        return detail;
    }

    /**
     * Returns null when no snackbar is on screen, so callers can assert its text and also its
     * absence.
     */
    static String snackbar(Activity activity) {
        Host.idle(200);
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    /** The action bar's (or action mode's) button of a menu item. */
    static View menuItemView(View root, int id) {
        // Searches the view tree depth first and returns the first ActionMenuItemView whose item
        // has the id. Items sitting in the overflow menu have no such view, so the search returns
        // null for them.
        if (root instanceof ActionMenuItemView && ((ActionMenuItemView) root).getItemData().getItemId() == id) {
            return root;
        }
        // The instanceof check is part of the loop condition, so a view that is not a group runs
        // zero iterations and falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = menuItemView(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The account's messages under a label, newest first, as the Gmail API gives them. */
    static List<Message> messages(String account, String label) throws IOException {
        // Every request made by this client carries a bearer token built from the account name.
        // That token is the only per-account part of the client.
        Gmail gmail = new Gmail.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer local-gmail:" + account)).build();
        List<Message> found = new ArrayList<>();
        // list returns only ids, and returns null rather than an empty list when nothing carries
        // the label, hence the null check. Each id is then fetched in full with get.
        List<Message> ids = gmail.users().messages().list("me").setLabelIds(Collections.singletonList(label)).execute().getMessages();
        for (Message id : ids == null ? Collections.<Message>emptyList() : ids) {
            found.add(gmail.users().messages().get("me", id.getId()).execute());
        }
        return found;
    }

    /**
     * Header names are matched exactly, case included, and the first match wins. A name that is
     * absent gives null.
     */
    static String header(MessagePart part, String name) {
        for (MessagePartHeader header : part.getHeaders()) {
            if (header.getName().equals(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Keeps the order of messages(), newest first, so a list's first subject is the latest
     * message.
     */
    static List<String> subjects(String account, String label) throws IOException {
        List<String> subjects = new ArrayList<>();
        for (Message message : messages(account, label)) {
            subjects.add(header(message.getPayload(), "Subject"));
        }
        return subjects;
    }

    @Test
    public void signInFromWelcomeListsTheSeededMailAndItsLabels() throws Exception {
        // Bob's mail goes to his own mailbox. Its absence from the screen shows the inbox lists
        // only the signed-in account.
        GmailApi.deliver(ANN, mail("Lunch on Friday", "Shall we meet at noon?"));
        GmailApi.deliver(ANN, mail("Project plan", "The plan is attached."));
        GmailApi.deliver(BOB, mail("For Bob only", "Not Ann's."));

        GmailInboxActivity inbox = signIn(ANN, "Project plan");

        waitText(inbox, "Lunch on Friday");
        assertNull(Host.findText(inbox.getWindow().getDecorView(), "For Bob only"));
        // Sign-in stores exactly one default row, holding Ann's address with type Gmail.
        List<HotmailAdr> rows = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Default.eq(true)).queryList();
        assertEquals(1, rows.size());
        assertEquals(ANN, rows.get(0).getEmail());
        assertEquals("Gmail", rows.get(0).getEmailType());
        waitText(inbox, "SENT");
        // The label's count is a sibling of its text, so the parent row is searched for nav_num.
        // The count 2 matches the two messages delivered to Ann.
        View inboxLabel = (View) Host.findText(inbox.findViewById(R.id.nav_rv), "INBOX").getParent();
        assertEquals("2", ((android.widget.TextView) inboxLabel.findViewById(R.id.nav_num)).getText().toString());
    }

    @Test
    public void chooserLeftWithoutAnAccountReturnsToTheAccountChoice() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        welcome.findViewById(R.id.btnChooseGmail).performClick();
        GmailAuthrizeActivityNew auth = Host.openNext(welcome);
        ShadowActivity.IntentForResult chooser = shadowOf(auth).getNextStartedActivityForResult();

        // A cancelled chooser with no data must finish the auth screen and return to welcome with
        // the Add flag, storing no account.
        shadowOf(auth).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);

        assertTrue(auth.isFinishing());
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Add", next.getStringExtra("Flag"));
        assertTrue(new Select().from(HotmailAdr.class).queryList().isEmpty());
    }

    @Test
    public void addAccountMenuSignsInTheSecondAccountAsTheDefault() throws Exception {
        GmailApi.deliver(BOB, mail("For Bob only", "Hello Bob."));
        // Ann has no mail, so sign-in waits for the All Inbox text instead of a subject.
        GmailInboxActivity inbox = signIn(ANN, "All Inbox");

        shadowOf(inbox).clickMenuItem(R.id.action_addAccount);
        ManageAccountsActivity manage = Host.openNext(inbox);
        // The account list gets half a second to lay out before its Add New Account row is looked
        // up and tapped.
        Host.idle(500);
        tap(manage, "Add New Account");
        WelComeActivity welcome = Host.openNext(manage);
        GmailInboxActivity bobs = signIn(welcome, BOB, "For Bob only");

        assertEquals(BOB, ((android.widget.TextView) bobs.findViewById(R.id.txtCurrentName)).getText().toString());
        // Ordering by Default descending puts the true row first. The new account must be the
        // default, and Ann's flag must have been cleared.
        List<HotmailAdr> rows = new Select().from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();
        assertEquals(2, rows.size());
        assertEquals(BOB, rows.get(0).getEmail());
        assertTrue(rows.get(0).isDefault());
        assertFalse(rows.get(1).isDefault());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void labelSearchAndPagingShowTheirMessages() throws Exception {
        // Twenty-five notes are more than one page. The search below shows the page size, listing
        // 20 hits before a scroll loads the rest to make 26.
        for (int i = 1; i <= 25; i++) {
            GmailApi.deliver(ANN, mail("Note " + i, "Number " + i));
        }
        // The draft and sent messages carry their own labels, so the inbox counts only the 25
        // notes. The draft's bold tag lets the compose check further down see the HTML turned into
        // plain text.
        GmailApi.deliver(ANN, "From: " + ANN + "\r\nTo: " + BOB + "\r\nSubject: Unfinished\r\n\r\nHalf <b>written</b>\r\n", "DRAFT");
        GmailApi.deliver(ANN, "From: " + ANN + "\r\nTo: " + BOB + "\r\nSubject: Sent notes\r\n\r\nDone.\r\n", "SENT");
        GmailInboxActivity inbox = signIn(ANN, "Note 25");

        // a user's drag, as a layout pass is no scroll
        assertTrue(Host.waitFor(() -> {
            // Each pass of the poll scrolls again, so the next page keeps loading until all 25 are
            // listed.
            inbox.listMessages.scrollBy(0, 1000);
            return inbox.listMessages.getAdapter().getItemCount() == 25;
        }, 30000));

        MenuItem searchItem = inbox.toolbar.getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        Host.idle(200);
        SearchView search = (SearchView) searchItem.getActionView();
        // A query with no hit runs first, and the next query must replace its empty result. The
        // quoted phrase then matches Note 7 alone, giving one item.
        search.setQuery("subject:nowhere", true);
        search.setQuery("subject:\"note 7\"", true);
        assertTrue(Host.waitFor(() -> inbox.listMessages.getAdapter().getItemCount() == 1, 30000));
        assertNull("a search with no hit is no error", inbox.findViewById(com.google.android.material.R.id.snackbar_text));
        waitText(inbox, "Note 7");
        search.setQuery("subject:note", true); // the notes and "Sent notes"
        // Twenty is the first page of the 26 hits, which are the 25 notes plus Sent notes.
        // Scrolling in the next poll loads the remaining six.
        assertTrue(Host.waitFor(() -> inbox.listMessages.getAdapter().getItemCount() == 20, 30000));
        assertTrue("the next page of hits is listed", Host.waitFor(() -> {
            inbox.listMessages.scrollBy(0, 1000);
            return inbox.listMessages.getAdapter().getItemCount() == 26;
        }, 30000));
        // Closing the search restores the 25 inbox notes. The long idle lets that reload finish
        // before label switching starts.
        searchItem.collapseActionView();
        assertTrue(Host.waitFor(() -> inbox.listMessages.getAdapter().getItemCount() == 25, 30000));
        Host.idle(3000);

        // Switches labels in both directions. SENT shows Sent notes, TRASH hides it, DRAFT also
        // sets the toolbar title, and going back to SENT must drop the draft again.
        tap(inbox, "SENT");
        waitText(inbox, "Sent notes");
        tap(inbox, "TRASH");
        waitGone(inbox, "Sent notes");
        tap(inbox, "DRAFT");
        waitText(inbox, "Unfinished");
        assertEquals("DRAFT", inbox.toolbar.getTitle().toString());
        tap(inbox, "SENT");
        waitText(inbox, "Sent notes");
        waitGone(inbox, "Unfinished");
        tap(inbox, "DRAFT");
        // Tapping a draft opens compose, not the detail screen, filled from the draft. The
        // recipient gets a trailing comma and space, and the body has its tags stripped.
        tap(inbox, "Unfinished");
        GmailComposeActivity compose = Host.openNext(inbox);
        assertEquals("Unfinished", compose.txtSubject.getText().toString());
        assertEquals(BOB + ", ", compose.txtTo.getText().toString());
        assertTrue(compose.txtMessage.getText().toString().contains("Half written"));
    }

    @Test
    public void messagesDeletedInActionModeAreGoneOnRefresh() throws Exception {
        GmailApi.deliver(ANN, mail("Keep me", "Stays."));
        GmailApi.deliver(ANN, mail("Old offer", "Goes."));
        GmailInboxActivity inbox = signIn(ANN, "Old offer");

        // A long press on the first row starts action mode. Its delete button is then found in the
        // window by menu id.
        inbox.listMessages.getLayoutManager().findViewByPosition(0).performLongClick();
        Host.idle(300);
        menuItemView(inbox.getWindow().getDecorView(), R.id.action_delete).performClick();
        Host.tapDialog(inbox.getString(android.R.string.yes));
        waitGone(inbox, "Old offer");
        // A refresh fetches from the mailbox again, so the row staying gone shows the delete
        // reached the server. subjects() checks the same thing directly.
        refresh(inbox);
        Host.idle(3000);

        assertNull(Host.findText(inbox.listMessages, "Old offer"));
        assertNotNull(Host.findText(inbox.listMessages, "Keep me"));
        assertEquals(Collections.singletonList("Keep me"), subjects(ANN, "INBOX"));
    }

    @Test
    public void deleteThatFailsKeepsTheMessagesAndSaysSo() throws Exception {
        GmailApi.deliver(ANN, mail("Old offer", "Goes."));
        GmailInboxActivity inbox = signIn(ANN, "Old offer");
        // the account is taken off the device, so the delete gets no token
        AccountManager.get(app).removeAccountExplicitly(new Account(ANN, "com.google"));

        inbox.listMessages.getLayoutManager().findViewByPosition(0).performLongClick();
        Host.idle(300);
        menuItemView(inbox.getWindow().getDecorView(), R.id.action_delete).performClick();
        Host.tapDialog(inbox.getString(android.R.string.yes));

        // The failed delete shows the generic error snackbar. The row stays in the list and the
        // mailbox still holds the message.
        assertTrue(Host.waitFor(() -> inbox.getString(R.string.an_error_occurred).equals(snackbar(inbox)), 30000));
        assertNotNull(Host.findText(inbox.listMessages, "Old offer"));
        assertEquals(Collections.singletonList("Old offer"), subjects(ANN, "INBOX"));
    }

    @Test
    public void drawerFeedbackWritesToUsAndLogoutReturnsToWelcome() throws Exception {
        GmailApi.deliver(ANN, mail("Hello", "Hi."));
        GmailInboxActivity first = signIn(ANN, "Hello");

        first.findViewById(R.id.loadfeedbacklabel).performClick();
        GmailComposeActivity feedback = Host.openNext(first);
        // The drawer's feedback entry opens compose with a fixed recipient and the account's
        // address in the subject.
        assertEquals("feedback@mail.example, ", feedback.txtTo.getText().toString());
        assertEquals("Query/Feedback from " + ANN, feedback.txtSubject.getText().toString());
        // Going back from the feedback compose starts an inbox activity, so the inbox is taken
        // from the started intents with openNext.
        feedback.onBackPressed();
        GmailInboxActivity inbox = Host.openNext(feedback);
        waitText(inbox, "Hello");

        inbox.findViewById(R.id.logoutlable).performClick();
        Host.tapDialog(inbox.getString(android.R.string.yes));
        // Logout asks twice, first yes or no and then an OK. Only after both is welcome started
        // and every account and message row cleared.
        Host.tapDialog("OK");

        assertEquals(WelComeActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new Select().from(HotmailAdr.class).queryList().isEmpty());
        assertTrue(new Select().from(com.dalvonex.lib_nativeemail.models.Message.class).queryList().isEmpty());
    }

    @Test
    public void messageShowsItsBodyAndAttachmentIsReadAndDeleted() throws Exception {
        // A multipart message holding an HTML part with a remote image, followed by a base64 text
        // attachment named plan.txt.
        GmailApi.deliver(ANN, "From: Bob <" + BOB + ">\r\nTo: " + ANN + "\r\nSubject: Project plan\r\n"
                + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n--b1\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n"
                + "<p>The <b>plan</b> is attached.</p><img loading=\"lazy\" src=\"https://img.example/logo.png\">\r\n--b1\r\nContent-Type: text/plain; name=\"plan.txt\"\r\n"
                + "Content-Disposition: attachment; filename=\"plan.txt\"\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                + "U3RlcCAxLCBzdGVwIDIu\r\n--b1--\r\n");
        GmailInboxActivity inbox = signIn(ANN, "Project plan");

        GmailDetailActivity detail = open(inbox, "Project plan");

        WebView body = detail.findViewById(R.id.mwebView);
        // The HTML part's markup must be loaded into the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>The <b>plan</b> is attached.</p>"));
        // the page loads, then its image's server answers 404
        shadowOf(body).getWebViewClient().onPageFinished(body, "about:blank");
        shadowOf(body).getWebViewClient().onReceivedHttpError(body, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://img.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", Collections.emptyMap(), null));
        // An HTTP error for a sub-resource, marked by isForMainFrame returning false, must leave
        // the body visible.
        assertEquals(View.VISIBLE, body.getVisibility());
        waitText(detail, "plan.txt");
        detail.findViewById(R.id.DownloadIcon).performClick();
        // The download writes the attachment under its own file name in the app's external
        // Downloads directory, with its base64 decoded.
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "plan.txt");
        assertEquals("Step 1, step 2.", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // Opening the message must clear UNREAD in the mailbox. The read runs inside the poll, so
        // its IOException is rethrown unchecked.
        assertTrue(Host.waitFor(() -> {
            try {
                return messages(ANN, "UNREAD").isEmpty();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, 30000));

        detail.toolbar.getMenu().performIdentifierAction(R.id.action_deleteemail, 0);
        Host.tapDialog(detail.getString(android.R.string.yes));
        // peekNextStartedActivity does not consume the intent, so both checks in the poll read the
        // same one. Deleting must return to the inbox and leave INBOX empty.
        assertTrue(Host.waitFor(() -> shadowOf(detail).peekNextStartedActivity().getComponent() != null
                && GmailInboxActivity.class.getName().equals(shadowOf(detail).peekNextStartedActivity().getComponent().getClassName()), 30000));
        assertTrue(messages(ANN, "INBOX").isEmpty());
    }

    @Test
    public void messageOfAnAccountNoLongerStoredClosesWithoutCrash() throws Exception {
        GmailApi.deliver(ANN, mail("Project plan", "Step one first."));
        signIn(ANN, "Project plan");
        String id = messages(ANN, "INBOX").get(0).getId();
        // the account's row is gone while its mail is still stored
        new Delete().from(HotmailAdr.class).execute();
        // The default handler collects exceptions thrown on any thread, because a crash in
        // background work would not otherwise fail this test. The earlier handler is restored in
        // finally even if an assertion fails.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            GmailDetailActivity detail = Robolectric.buildActivity(GmailDetailActivity.class,
                    new Intent(app, GmailDetailActivity.class).putExtra("messageId", id).putExtra("Email", ANN)).setup().get();
            // The activity must finish itself during setup. The 3-second wait gives background
            // work time to throw before the list is checked to be empty.
            assertTrue(detail.isFinishing());
            Host.waitFor(() -> !crashes.isEmpty(), 3000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void composedMailWithAttachmentArrivesInTheRecipientsInbox() throws Exception {
        GmailInboxActivity inbox = signIn(ANN, "All Inbox");
        Host.idle(2000);
        // Ann's mailbox is empty, and the inbox must treat that as no error, so no snackbar
        // appears.
        assertNull("an empty inbox is no error", snackbar(inbox));
        inbox.findViewById(R.id.fabCompose).performClick();
        GmailComposeActivity compose = Host.openNext(inbox);

        compose.toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        // Sending with the fields still empty is refused with the empty_fields snackbar, and the
        // screen stays open.
        assertEquals(compose.getString(R.string.empty_fields), snackbar(compose));

        compose.txtTo.setText(BOB + ",");
        compose.txtSubject.setText("Minutes");
        compose.txtMessage.setText("See the minutes.");
        compose.toolbar.getMenu().performIdentifierAction(R.id.action_Attachment, 0);
        Uri file = Uri.parse("content://files/minutes.txt");
        // The content URI is registered with the resolver's shadow, so the compose screen can read
        // its bytes as if a file picker had returned it.
        shadowOf(app.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("Agreed.".getBytes(StandardCharsets.UTF_8)));
        ShadowActivity.IntentForResult chooser = shadowOf(compose).getNextStartedActivityForResult();
        shadowOf(compose).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        waitText(compose, "minutes.txt");
        compose.toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);

        assertTrue(Host.waitFor(compose::isFinishing, 30000));
        assertEquals(Collections.singletonList("Minutes"), subjects(ANN, "SENT"));
        Message received = messages(BOB, "INBOX").get(0);
        assertEquals("Minutes", header(received.getPayload(), "Subject"));
        assertTrue(received.getLabelIds().contains("UNREAD"));
        // The attachment is the payload's second part, after the body part.
        assertEquals("minutes.txt", received.getPayload().getParts().get(1).getFilename());
        assertTrue(received.getSnippet().startsWith("See the minutes."));
    }

    @Test
    public void replyAndForwardQuoteTheOriginal() throws Exception {
        GmailApi.deliver(ANN, mail("Project plan", "Step one first."));
        GmailInboxActivity inbox = signIn(ANN, "Project plan");
        GmailDetailActivity detail = open(inbox, "Project plan");

        // A reply is sent as it comes, with its subject, recipient and quote prefilled. A forward
        // leaves To empty, so the recipient is set here.
        detail.toolbar.getMenu().performIdentifierAction(R.id.action_reply, 0);
        GmailComposeActivity reply = Host.openNext(detail);
        assertEquals("Re:Project plan", reply.txtSubject.getText().toString());
        reply.toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        assertTrue(Host.waitFor(reply::isFinishing, 30000));

        detail.toolbar.getMenu().performIdentifierAction(R.id.action_forward, 0);
        GmailComposeActivity forward = Host.openNext(detail);
        assertEquals("", forward.txtTo.getText().toString());
        forward.txtTo.setText(BOB + ",");
        forward.toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        assertTrue(Host.waitFor(forward::isFinishing, 30000));

        // bobs is newest first, so the forward is at index 0 and the reply at 1. The forward's
        // snippet shows the quoted From line HTML-escaped.
        List<Message> bobs = messages(BOB, "INBOX");
        assertEquals("Fwd:Project plan", header(bobs.get(0).getPayload(), "Subject"));
        assertTrue(bobs.get(0).getSnippet().contains("------Forward Messages------ From :Bob &lt;" + BOB + "&gt; Subject:Project plan"));
        assertTrue(bobs.get(0).getSnippet().endsWith("Step one first."));
        assertEquals("Re:Project plan", header(bobs.get(1).getPayload(), "Subject"));
        assertTrue(bobs.get(1).getSnippet().contains("from " + BOB + ": Step one first."));
    }

    @Test
    public void alarmSyncInTheBackgroundNotifiesNewMailOfEachAccount() throws Exception {
        GmailApi.deliver(ANN, mail("Earlier", "Already seen."));
        signIn(ANN, "Earlier");
        signIn(BOB, "All Inbox");
        GmailApi.deliver(ANN, mail("Breaking news", "Something happened."));
        GmailApi.deliver(BOB, "From: " + ANN + "\r\nTo: " + BOB + "\r\nSubject: For Bob\r\n\r\nHi.\r\n");
        // The app is reported as a cached process, so the alarm's work sees the app in the
        // background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // Registering schedules the alarm, and firing the next scheduled one delivers it as the
        // system would.
        RestartBroadcastReceiver.registerAlarm(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification per new message is expected: Ann's Breaking news and Bob's For Bob. The
        // earlier mail, already fetched at sign-in, adds none.
        assertTrue(Host.waitFor(() -> shadowOf(notifications).size() == 2, 30000));
        // The sync holds a wake lock while it runs and must have released it once the
        // notifications are posted.
        assertFalse("the wake lock is let go", ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification news = null;
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            assertEquals(NotificationUtils.GMAIL_CHANNEL_ID, notification.getChannelId());
            String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            texts.add(text);
            news = text.equals("Breaking news") ? notification : news;
        }
        // Notification order is not fixed, so the texts are sorted before the comparison.
        Collections.sort(texts);
        assertEquals(Arrays.asList("Breaking news", "For Bob"), texts);
        // The saved intent of the Breaking news notification must open the detail screen on that
        // message.
        Intent tap = shadowOf(news.contentIntent).getSavedIntent();
        GmailDetailActivity detail = Robolectric.buildActivity(GmailDetailActivity.class, tap).setup().get();
        waitText(detail, "Breaking news");
    }
}
