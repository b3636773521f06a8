/*
 * Composes new mail, replies, forwards, and edits of saved drafts, and sends them through
 * Microsoft Graph REST endpoints with a bearer token passed in the launching intent and later
 * refreshed silently through MSAL. onCreate reads the account extras and marks that account as the
 * default row; initViews then wires the recipient chip fields, the attachment list and a WebView
 * that shows quoted or draft HTML, and sets mode flags from the extras that decide which Graph
 * calls the send code makes. Every send or draft save first asks the WebView for its current
 * markup, waits one second, then serializes Gson payload classes built from the chips and text
 * fields. Without attachments a single call sends the message; with attachments a server draft is
 * created or patched, each file is uploaded, and the send endpoint is called once the confirmed
 * count equals the list size.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.Contactdata;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.SomeCustomListener;
import com.dalvonex.lib_nativeemail.utils.AttachmentAdapter;
import com.dalvonex.lib_nativeemail.utils.ContactListAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.transitionseverywhere.TransitionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as listener for its two adapters: attachment removal arrives in onIconClicked and a
 * picked contact arrives in onSelectedAccount.
 */
public class HotmailComposeActivity extends AppCompatActivity implements AttachmentAdapter.AttachmentAdapterListener, ContactListAdapter.ContactAdapterListener {


    /**
     * Bearer token for every Graph request. It starts as the Token extra and is replaced when the
     * silent MSAL request at the end of initViews succeeds. FetchAttachment for a draft is queued
     * before that callback, but its header is built when the request runs.
     */
    String AccesToken = "";
    String Email = "";
    /**
     * Account identifier passed to sampleApp.getUser for the silent token request.
     */
    String UID = "";
    CoordinatorLayout lytParent;
    Toolbar toolbar;
    AppCompatTextView txtFrom;
    RecipientEditTextView txtTo, txtCC, txtBCC;
    TextView showbcc;
    LinearLayoutCompat ccbcc;
    AppCompatEditText txtMessage, txtSubject;
    private Uri filePath;

    private Bitmap bitmap;

    private ImageView imageView;

    /**
     * Set to true just before a new-message, draft or attachment chain is issued, and reset to
     * false in the failure callbacks. The delayed runnable in triggerSendEmail skips sending while
     * it holds true.
     */
    boolean isSending = false;
    /**
     * Number of attachments confirmed for the message being sent. AddAttachmentToDraft resets it
     * to zero and compares it with myFileList.size() to decide when to call the send endpoint.
     */
    int addattachment = 0;

    RecyclerView AlistAttachment;
    private AttachmentAdapter adapter;

    /**
     * Attachments shown in the list and sent with the message. Items from the picker carry email
     * type Hotmail and are uploaded. Items from FetchAttachment carry HotmailDraft and are only
     * counted. The adapter holds this same list, so every change needs a notify call.
     */
    private List<com.dalvonex.lib_nativeemail.models.Attachment> myFileList;
    private RecyclerView.LayoutManager layoutManager;
    WebView myWebView;
    public static final int REQUEST_READ_CONTACTS = 79;
    /**
     * Filled by getAllContacts with one entry per distinct email address, compared
     * case-insensitively.
     */
    private List<Contactdata> ContactList;
    /**
     * Set from the replyto and forwardto extras; each flag selects different Graph endpoints in
     * both send methods. The forward block clears reply, so forward wins when both extras are
     * present.
     */
    boolean reply = false;
    boolean forward = false;
    String Threadid = "";
    /**
     * Message row loaded from the local table by the msgid extra in reply, forward and draft
     * modes. Its message_id is the Graph id placed in every endpoint path for those modes, so it
     * must be non-null whenever one of those flags is set.
     */
    Message_Hotmail mMessage = null;
    LinearLayout Aloading_spinner;
    /**
     * Holds quoted or draft HTML. setUpWebView composes it for display, and requestWebViewHtml
     * later overwrites it with the WebView's live markup. The send and draft-save paths append
     * that markup after the typed text.
     */
    String ReplyForwardContent = "";
    /**
     * Sender of the loaded message. It appears in the forward header, and in draft mode it is
     * reduced to the bare address.
     */
    String replyto = "";
    Utils mUtils;

    /**
     * dirtflag is set by the watchers that CheckDirtyFlag attaches to To and Subject, and it
     * decides whether back navigation offers to save a draft. Draft and feedback mirror the draft
     * and feedback extras.
     */
    Boolean dirtflag = false,Draft = false,feedback=false;

    /**
     * Request codes that let onRequestPermissionsResult tell the read-storage, write-storage and
     * contacts requests apart.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private static final int Write_STORAGE_PERMISSION_CODE = 124;
    /**
     * Request code that onActivityResult matches for the file chooser; the chooser itself accepts
     * any content type.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * MSAL client built in initViews from the hotmail_client_id resource, used here only for the
     * silent token request.
     */
    private PublicClientApplication sampleApp;
    /**
     * Last successful silent token result; its access token is copied into AccesToken.
     */
    private AuthenticationResult authResult;


    /**
     * The Token, Email and UID extras are read before initViews, because initViews shows Email in
     * the From field and passes UID to the token request. The two updates must run in this order:
     * every HotmailAdr row is first cleared, then only the rows whose Email matches are marked
     * Default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose__hotmail);

        mUtils = new Utils(this);

        Intent intent = getIntent();
        AccesToken = intent.getStringExtra("Token");
        Email = intent.getStringExtra("Email");
        Log.d("Email", Email);
        UID = intent.getStringExtra("UID");
        // Created before initViews because the attachment adapter built there is bound to this
        // same list instance.
        myFileList = new ArrayList<>();

        initViews();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true)).where(HotmailAdr_Table.Email.eq(Email)).execute();


    }

    /**
     * Wires the views, then applies the intent extras in a fixed order: reply, forward, draft,
     * feedback, and finally share extras from other apps. A later block can overwrite the subject
     * or body set by an earlier one. The dirty-flag watchers are attached only after all prefilled
     * text is in place. The silent token request runs last, and only when the device is online.
     */
    private void initViews() {
        lytParent = findViewById(R.id.lytParent);
        toolbar = findViewById(R.id.toolbar);
        txtFrom = findViewById(R.id.txtFrom);
        txtTo = findViewById(R.id.txtTo);
        txtCC = findViewById(R.id.txtCC);
        txtBCC = findViewById(R.id.txtBCC);
        showbcc = findViewById(R.id.showbcc);
        ccbcc = findViewById(R.id.ccbcc);
        // CC and BCC rows start hidden; the showbcc link or a draft with recipients reveals them.
        ccbcc.setVisibility(View.GONE);
        txtSubject = findViewById(R.id.txtSubject);
        txtMessage = findViewById(R.id.txtMessage);
        AlistAttachment = findViewById(R.id.listAttachment);
        Aloading_spinner = findViewById(R.id.loading_spinner);
        // Spinner stays hidden until a send or draft save starts.
        Aloading_spinner.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.compose));
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Send validates fields and schedules the delayed send; the attachment item opens the
        // system chooser.
        toolbar.inflateMenu(R.menu.menu_compose);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                //noinspection SimplifiableIfStatement
                if (id == R.id.action_send) {
                    triggerSendEmail();
                    return true;
                } else if (id == R.id.action_Attachment) {
                    showFileChooser();
                    return true;
                }
                return false;
            }
        });
        // The adapter is given this activity as listener, so its remove icon ends up in
        // onIconClicked.
        adapter = new AttachmentAdapter(HotmailComposeActivity.this, myFileList, true, false, this);
        layoutManager = new LinearLayoutManager(HotmailComposeActivity.this);
        AlistAttachment.setLayoutManager(layoutManager);
        AlistAttachment.setAdapter(adapter);

        txtFrom.setText(Email);
        txtFrom.setEnabled(false);


        ContactList = new ArrayList<>();
        // Permission is requested only when contacts are not yet granted. getAllContacts runs only
        // from the grant callback, so ContactList is not filled when the permission was already
        // granted at startup.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
        // Each recipient field suggests after one typed character and splits entries on commas.
        // All three fields share one BaseRecipientAdapter.
        txtTo.setThreshold(1);
        txtTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        BaseRecipientAdapter baseRecipientAdapter = new BaseRecipientAdapter(this);
        baseRecipientAdapter.setShowMobileOnly(false);
        txtTo.setAdapter(baseRecipientAdapter);

        txtCC.setThreshold(1);
        txtCC.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        txtCC.setAdapter(baseRecipientAdapter);

        txtBCC.setThreshold(1);
        txtBCC.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        txtBCC.setAdapter(baseRecipientAdapter);


        showbcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ccbcc.setVisibility(View.VISIBLE);
                showbcc.setVisibility(View.GONE);
            }
        });
        myWebView = findViewById(R.id.webView);
        // Default signature for a plain new message. The draft and feedback blocks clear it, and
        // the share block replaces it.
        txtMessage.setText("\n\n --\n" + " sent from " + "A1 Email App" + " for android");
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript must stay enabled because requestWebViewHtml reads the page markup through
        // evaluateJavascript.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // Reply mode loads the replied-to message by msgid, prefixes its subject with Re:, and
        // puts its sender in To. reply stays true even when no row matches msgid.
        if (getIntent().getStringExtra("replyto") != null) {
            toolbar.setTitle("Reply");
            Log.d(GmailAuthrizeActivityNew.TAG, "reply");
            reply = true;
            String msgid = getIntent().getStringExtra("msgid");
            mMessage = SQLite.select()
                    .from(Message_Hotmail.class)
                    .where(Message_Hotmail_Table.message_id.eq(msgid))
                    .querySingle();
            if (mMessage != null) {

                String subject = mMessage.getSubject();
                Log.d("output ThreadId", Threadid);
                replyto = mMessage.getFromemail();

                txtSubject.setText("Re:" + subject);
                txtTo.append(replyto);
                setUpWebView();


            }
        }

        // Forward mode leaves To empty for the user and clears reply so the send methods take the
        // forward branch.
        if (getIntent().getStringExtra("forwardto") != null) {
            forward = true;
            toolbar.setTitle("Forward");
            Log.d("output", "forwardtoFlag");
            reply = false;
            String msgid = getIntent().getStringExtra("msgid");
            mMessage = SQLite.select()
                    .from(Message_Hotmail.class)
                    .where(Message_Hotmail_Table.message_id.eq(msgid))
                    .querySingle();
            if (mMessage != null) {

                String subject = mMessage.getSubject();
                Log.d("output ThreadId", Threadid);
                replyto = mMessage.getFromemail();

                txtSubject.setText("Fwd:" + subject);
                setUpWebView();


            }
        }

        // Draft mode clears the typed-text signature because the saved body is shown, editable, in
        // the WebView. FetchAttachment then adds the draft's server-side attachments to myFileList
        // asynchronously.
        if (getIntent().getStringExtra("draft") != null) {
            Draft = true;
            txtMessage.setText("");
            String msgid = getIntent().getStringExtra("msgid");
            mMessage = SQLite.select()
                    .from(Message_Hotmail.class)
                    .where(Message_Hotmail_Table.message_id.eq(msgid))
                    .querySingle();
            if (mMessage != null) {

                String subject = mMessage.getSubject();
                FetchAttachment();
                replyto = mMessage.getFromemail();

                // Reduces a display form to the bare address. "Name" <user@host> loses its quotes,
                // keeps what follows the first '<' to give user@host>, then loses the '>' to give
                // user@host.
                if ((replyto != null) && (replyto.contains("<"))) {
                    replyto = replyto.replace("\"", "");
                    replyto = replyto.substring(replyto.indexOf("<") + 1, (replyto.length()));
                    replyto = replyto.replace(">", "");

                }
                // String.split on an empty string returns one empty element, so cc.length and
                // bcc.length are at least 1. The CC/BCC row is therefore shown whenever both
                // getters return strings. A null getter throws, and the empty catch then skips all
                // remaining recipient filling.
                try {
                    String tor[] = mMessage.getToRecipients_CommaSeperate().split(",");
                    for (int i = 0; i < tor.length; i++) {
                        txtTo.append(tor[i]);
                    }

                    String cc[] = mMessage.getCcRecipients_CommaSeperate().split(",");
                    String bcc[] = mMessage.getBccRecipients_CommaSeperate().split(",");
                    if (cc.length > 0 || bcc.length > 0) {

                        ccbcc.setVisibility(View.VISIBLE);
                        showbcc.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < cc.length; i++) {
                        txtCC.append(cc[i]);
                    }

                    for (int i = 0; i < bcc.length; i++) {
                        txtBCC.append(bcc[i]);
                    }
                } catch (Exception e) {

                }
                // The saved subject is restored unchanged, with no Re: or Fwd: prefix.
                txtSubject.setText( subject);
                setUpWebView();

            }
        }
        // Feedback mode overwrites From with the Email extra, the same key onCreate reads, and
        // fills in a fixed recipient and subject. onBackPressed later skips the draft prompt for
        // this mode.
        if (getIntent().getStringExtra("feedback") != null) {
            feedback = true;
            String toemail = getIntent().getStringExtra("Email");

            txtFrom.setText(toemail);
            String targetemail = "feedback@mail.example";
            txtTo.append(targetemail);
            toolbar.setTitle("Feedback");
            txtMessage.setText("");
            txtMessage.setHint("Have Feedback ? or have any query ? Please write here");
            showbcc.setVisibility(View.GONE);
            txtSubject.setText("Query/Feedback from " + toemail);
        }

        //Handling send email from other Apps
        String emails[] = getIntent().getExtras().getStringArray(Intent.EXTRA_EMAIL);
        // Addresses from EXTRA_EMAIL are appended to To. EXTRA_SUBJECT also becomes the toolbar
        // title, and EXTRA_TEXT replaces the signature.
        if (emails != null) {

            for (String email : emails) {
                txtTo.append(email);
            }


            String subject = getIntent().getExtras().getString(Intent.EXTRA_SUBJECT);
            String message = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
            toolbar.setTitle(subject);
            txtMessage.setText(message);
            txtSubject.setText(subject);
        }


        // A finished load shows the WebView and immediately captures its markup into
        // ReplyForwardContent. Any load or HTTP error hides it again, leaving only the typed text
        // visible.
        myWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                TransitionManager.beginDelayedTransition(lytParent);


                myWebView.setVisibility(View.VISIBLE);
                // Capturing here means ReplyForwardContent holds the rendered markup even if the
                // user never touches the WebView before sending.
                requestWebViewHtml();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", errorCode, description, failingUrl));
                TransitionManager.beginDelayedTransition(lytParent);


                myWebView.setVisibility(View.GONE);


                return;
            }

            // This request-based overload also reports failed subresources, so a single failed
            // image hides the whole quoted view.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", error.getErrorCode(), error.getDescription(), request.getUrl()));
                TransitionManager.beginDelayedTransition(lytParent);


                myWebView.setVisibility(View.GONE);


                return;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // onReceivedHttpError also fires for subresources, so any HTTP error status on an
                // embedded resource hides the view just like a main-page error.
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl()));

                TransitionManager.beginDelayedTransition(lytParent);


                myWebView.setVisibility(View.GONE);


                return;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
                Log.e("Info", error.toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every link tap is handed to an external ACTION_VIEW activity, and returning true
                // keeps the WebView on the loaded content. This string overload serves older API
                // levels; the request-based one below serves newer ones.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(request.getUrl());
                startActivity(browserIntent);
                return true;
            }

        });
        // Attached only now, so the appends and setText calls above do not mark the form dirty.
        // Body text and CC/BCC edits are not watched, so editing only those never triggers the
        // draft prompt.
        CheckDirtyFlag(txtTo);
        CheckDirtyFlag(txtSubject);
        sampleApp = null;
        sampleApp = new PublicClientApplication(this, getResources().getString(R.string.hotmail_client_id));

        /**
         * Get token silently
         */
        if (mUtils.isDeviceOnline()) {
            try {
                // getUser can throw MsalClientException, which the catch below handles. On success
                // the new token replaces AccesToken for every later request. Errors and
                // cancellation only log, so the intent token stays in use.
                sampleApp.acquireTokenSilentAsync(Constant.SCOPES, sampleApp.getUser(UID), new AuthenticationCallback() {
                    @Override
                    public void onSuccess(AuthenticationResult authenticationResult) {

                        authResult=authenticationResult;
                        AccesToken = authResult.getAccessToken();

                    }

                    @Override
                    public void onError(MsalException exception) {
                        Log.d("Hotmailjob","error");

                    }

                    @Override
                    public void onCancel() {
                        Log.d("Hotmailjob","error in Authentication");

                    }
                });
            } catch (MsalClientException mE) {
                mE.printStackTrace();
            }
        }
    }

    /**
     * Stores the given markup as the quoted content. requestWebViewHtml calls it directly with the
     * decoded page HTML, or with an empty string when decoding fails or yields no string.
     */
    @JavascriptInterface
    public void ShowHtml(String message) {
        Log.d("infor", message);
        ReplyForwardContent = message;

    }

    /**
     * Reads the full document markup asynchronously. evaluateJavascript returns a JSON-encoded
     * value, so wrapping it in brackets and parsing it as a JSONArray unescapes it: a value of
     * "<html>a\"b</html>" decodes to <html>a"b</html>. A null result decodes to a non-string and
     * leaves html empty. Callers must wait for this callback before reading ReplyForwardContent,
     * which is why the send and draft paths delay one second.
     */
    private void requestWebViewHtml() {
        myWebView.evaluateJavascript("'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String html = "";
                try {
                    Object decoded = new JSONArray("[" + value + "]").get(0);
                    if (decoded instanceof String) {
                        html = (String) decoded;
                    }
                } catch (JSONException e) {
                    Log.w("Info", e);
                }
                ShowHtml(html);
            }
        });
    }

    /**
     * Marks the form as edited on any text change in the given field; both callbacks set the same
     * flag. Nothing resets it, so one edit keeps the draft prompt active until the activity
     * closes.
     */
    private void CheckDirtyFlag(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dirtflag = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                dirtflag = true;
            }
        });
    }

    /**
     * Builds ReplyForwardContent for the current mode and loads it as HTML. The view is hidden
     * first and shown only by onPageFinished, so a failed load leaves it hidden. Draft mode wraps
     * the saved body in a contenteditable div so the user can edit it in place. With no mode flag
     * set, the field keeps its previous value. Any exception, such as a null sender on mMessage,
     * hides the view.
     */
    private void setUpWebView() {
        TransitionManager.beginDelayedTransition(lytParent);


        myWebView.setVisibility(View.GONE);


        try {


            if (reply == true) {
                // Angle brackets are stripped from the sender, and the pieces are joined with no
                // spaces, so the formatted date runs straight into the word from and then the
                // address.
                ReplyForwardContent = mUtils.timestampToDate_Hotmal_new(mMessage.getReceivedDateTime()) + "from" + mMessage.getFromemail().replace(">", "").replace("<", "") + ":<br>" + mMessage.getBody_content();
            } else if (forward == true) {
                // The forward header lists the stored sender under both From and To, followed by
                // the source message's subject, date and body.
                ReplyForwardContent = "<br>------Forward Messages------<br>" + "From :" + replyto + "<br>Subject:" + mMessage.getSubject() + "<br>Date:" + mUtils.timestampToDate_Hotmal_new(mMessage.getReceivedDateTime()) + "<br>To:" + mMessage.getFromemail() + ":<br>" + mMessage.getBody_content();
            }else if (Draft == true) {
                ReplyForwardContent = "<div contenteditable=\"true\"> " + mMessage.getBody_content() + " </div>";
            }

            myWebView.loadDataWithBaseURL(null, ReplyForwardContent, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.w("Info", e);
            e.printStackTrace();
            TransitionManager.beginDelayedTransition(lytParent);


            myWebView.setVisibility(View.GONE);

        }
    }

    /**
     * Queries every contact email row and keeps the first row for each address, compared
     * case-insensitively. Each kept row is added both to ContactList and to the returned list of
     * addresses; the permission callback relies only on the ContactList side effect. Rows with an
     * empty email are excluded by the selection.
     */
    private ArrayList getAllContacts() {
        ArrayList nameList = new ArrayList();
        HashSet<String> emlRecsHashSet = new HashSet<String>();
        ContentResolver cr = getContentResolver();
        String[] PROJECTION = new String[]{ContactsContract.RawContacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Photo.CONTACT_ID};
        // Names without '@' sort first (key 1), and names that look like addresses follow (key 2).
        // Ties break on display name, then on email without case, so a contact named with an '@'
        // lands after every plain name.
        String order = "CASE WHEN "
                + ContactsContract.Contacts.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + ContactsContract.Contacts.DISPLAY_NAME
                + ", "
                + ContactsContract.CommonDataKinds.Email.DATA
                + " COLLATE NOCASE";
        String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
        // An empty result skips the loop, and the cursor is still closed below.
        if (cursor.moveToFirst()) {
            do {
                Contactdata contactdata = new Contactdata();
                String name = cursor.getString(1);
                String emlId = cursor.getString(3);
                // HashSet.add returns false for an address already seen, so A@B and a@b keep only
                // the first row in sort order.
                if (emlRecsHashSet.add(emlId.toLowerCase())) {
                    nameList.add(emlId);
                    contactdata.setName(name);
                    contactdata.setEmail(emlId);
                    ContactList.add(contactdata);
                }


            } while (cursor.moveToNext());
        }
        cursor.close();

        return nameList;
    }

    /**
     * Appends the chosen contact with a trailing comma so the comma tokenizer treats it as a
     * finished entry. It then moves the caret to the end and closes the suggestion list.
     */
    @Override
    public void onSelectedAccount(String account) {
        txtTo.append(account + ",");
        txtTo.setSelection(txtTo.getText().length());
        txtTo.setSelected(true);
        txtTo.dismissDropDown();
    }

    ///Add Attachment
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Turns a picked URI into a list attachment. It finds a display name, a type string and the
     * size, and rejects files over 25 MB. It then reads the whole content into memory,
     * Base64-encodes it, and adds it to myFileList for upload at send time. Only OK results for
     * this request code that carry a data URI are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //when the user choses the file
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();

            /*
             * Get the file's content URI from the incoming Intent,
             * then query the server app to get the file's display namme
             * and size.
             */

            String uriString = uri.toString();
            File myFile = new File(uriString);
            String path = myFile.getAbsolutePath();
            String displayName = null;
            String extension = "";

            // For content URIs the type is the resolver's MIME type, and the name and size come
            // from OpenableColumns. The size check returns before any content is read. When the
            // cursor has no row, no size check happens.
            if (uriString.startsWith("content://")) {
                extension = getContentResolver().getType(uri);
                Cursor cursor = null;
                try {
                    cursor = getApplication().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                        Log.d("output","size"+size);
                        if (calculateFileSize(size) > 25) {
                            mUtils.showSnackbar(lytParent, getString(R.string.size_error));
                            return;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                // For file URIs the stored type is the text after the last dot of the name, so
                // report.pdf gives pdf rather than a MIME type. A name without a dot gives the
                // whole name, because lastIndexOf returns -1 and substring then starts at 0.
                myFile = new File(uri.getPath());
                displayName = myFile.getName();
                extension = displayName.substring(displayName.lastIndexOf(".") + 1);
                Log.d("output","size"+myFile.length());
                float size = calculateFileSize(myFile.length());
                Log.d("output","size"+size);
                if (calculateFileSize(myFile.length()) > 25) {
                    mUtils.showSnackbar(lytParent, getString(R.string.size_error));
                    return;
                }
            }
            // URIs with any other scheme skip both size checks and keep a null display name. A
            // read failure in ConvertToString yields an empty string, which is still attached.
            String encodedFileData = ConvertToString(uri);
            com.dalvonex.lib_nativeemail.models.Attachment attachment = new com.dalvonex.lib_nativeemail.models.Attachment();
            attachment.setFilename(displayName);
            attachment.setFileBytes(encodedFileData);
            attachment.setMimeType(extension);
            attachment.setUri(uri);
            // Email type Hotmail makes AddAttachmentToDraft upload this item instead of only
            // counting it.
            attachment.setEmailType("Hotmail");
            attachment.setOperationtype("compose");
            myFileList.add(attachment);
            adapter.notifyDataSetChanged();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }
        }
    }

    /**
     * Converts a byte count to megabytes. size / kb is long division, so the kilobyte value is
     * truncated before the float division. Example: 30,000,000 bytes gives 29,296 KB, and 29,296 /
     * 1024 = 28.609375, which fails the 25 MB limit. 26,214,400 bytes gives exactly 25.0 and
     * passes, because the callers test strictly greater.
     */
    public float calculateFileSize(long size) {

        long kb = 1024;

        // whole kilobytes first, then megabytes as a fraction
        float fileInKB = size / kb;
        float fileInMB = fileInKB / kb;
        return fileInMB;


    }

    /**
     * Storage is requested first, then contacts. When the system says a contacts rationale should
     * be shown, the empty branch means no contacts request is made in this call, so ContactList
     * stays empty.
     */
    private void requestPermission() {
        requestStoragePermission();
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }

    }


    /**
     * Returns as soon as read storage is granted, so write storage is checked and requested only
     * when read storage was missing. The rationale results are discarded, and the read and write
     * requests can be issued back to back.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //If permission is granted returning
            return;
        }

        //If permission is not granted requesting permission
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //If permission is granted returning
            return;
        }

        //If permission is not granted requesting permission
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Write_STORAGE_PERMISSION_CODE);
    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == Write_STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();

            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

            }

        } else if (requestCode == REQUEST_READ_CONTACTS) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Only a contacts grant has an effect beyond a toast: it fills ContactList from
                // the device contacts.
                getAllContacts();

            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

            }

        }

    }


    /**
     * Requires non-blank To text and subject; otherwise only a snackbar appears. It clears
     * ReplyForwardContent, asks the WebView for fresh markup, shows the spinner, and sends after
     * 1000 ms using whatever the callback has stored by then.
     */
    private void triggerSendEmail() {
        addattachment = 0;
        if (!txtTo.getText().toString().trim().isEmpty() && !txtSubject.getText().toString().trim().isEmpty()) {

            ReplyForwardContent = "";
            requestWebViewHtml();
            Aloading_spinner.setVisibility(View.VISIBLE);
            // Give the web view time to hand back its HTML before sending
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped while an earlier send has set isSending and no failure callback has
                    // reset it yet.
                    if (!isSending) {
                        try {


                            // Typed line breaks become HTML breaks, so Hi\nBob becomes Hi<br>Bob.
                            // The captured WebView markup follows after one more <br>, which
                            // places any quoted or draft body below the new text.
                            String content = txtMessage.getText().toString().trim().replace("\n", "<br>");
                            if (!ReplyForwardContent.isEmpty()) {
                                content = content + "<br>" + ReplyForwardContent;
                            }
                            // Any attachment, including ones fetched for a draft, routes the send
                            // through the multi-step draft flow.
                            if (myFileList.size() > 0) {
                                SendEmailWithAttachment(txtFrom.getText().toString().trim(), txtTo.getText().toString().trim(), txtSubject.getText().toString().trim(), content);
                            } else {
                                SendEmail(txtFrom.getText().toString().trim(), txtTo.getText().toString().trim(), txtSubject.getText().toString().trim(), content);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.w("Info", e);
                        }

                    }


                }
            }, 1000);
        } else {

            mUtils.showSnackbar(lytParent, getString(R.string.empty_fields));


        }
    }

    /**
     * Sends without attachments in one Graph call, or two for a saved draft. Recipients come from
     * the completed chips of each field, so text not turned into a chip is not addressed. Without
     * at least one To chip nothing is sent and an invalid-email snackbar appears.
     */
    private void SendEmail(String from, String to, String subject, String message) throws JSONException {
        List<ToRecipient> toRecipientList = new ArrayList<>();
        DrawableRecipientChip chips[] = txtTo.getSortedRecipients();
        for (int i = 0; i < chips.length; i++) {
            String email = chips[i].getEntry().getDestination();
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.address = email;
            ToRecipient toRecipient = new ToRecipient();
            toRecipient.emailAddress = emailAddress;
            toRecipientList.add(toRecipient);
        }
        List<CCRecipient> ccRecipientsList = new ArrayList<>();
        chips = txtCC.getSortedRecipients();
        for (int i = 0; i < chips.length; i++) {
            String email = chips[i].getEntry().getDestination();
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.address = email;
            CCRecipient ccRecipient = new CCRecipient();
            ccRecipient.emailAddress = emailAddress;
            ccRecipientsList.add(ccRecipient);
        }
        List<BCCRecipient> bccRecipientsList = new ArrayList<>();
        chips = txtBCC.getSortedRecipients();
        for (int i = 0; i < chips.length; i++) {
            String email = chips[i].getEntry().getDestination();
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.address = email;
            BCCRecipient bccRecipient = new BCCRecipient();
            bccRecipient.emailAddress = emailAddress;
            bccRecipientsList.add(bccRecipient);
        }
        String json = "";
        String url = "";

        if (toRecipientList.size() > 0) {
            if (reply) {

                // The reply payload carries only the three recipient lists in message, and the
                // typed HTML goes in comment. It is posted to the /reply action of the replied-to
                // message id.
                RootReply rootReply = new RootReply();
                MessageReply message1 = new MessageReply();
                message1.toRecipients = toRecipientList;
                message1.ccRecipients = ccRecipientsList;
                message1.bccRecipients = bccRecipientsList;
                rootReply.message = message1;
                rootReply.comment = message;
                Gson gson = new Gson();
                json = gson.toJson(rootReply).replace("MessageReply", "Message");

                url = "https://graph.microsoft.com/v1.0/me/messages/{id}/reply";
                url = url.replace("{id}", mMessage.getMessage_id());


            } else if (forward) {

                RootReply rootReply = new RootReply();
                MessageReply message1 = new MessageReply();
                message1.toRecipients = toRecipientList;
                message1.ccRecipients = ccRecipientsList;
                message1.bccRecipients = bccRecipientsList;
                rootReply.message = message1;
                rootReply.comment = message;

                Gson gson = new Gson();
                json = gson.toJson(rootReply).replace("MessageReply", "Message");

                url = "https://graph.microsoft.com/v1.0/me/messages/{id}/forward";
                url = url.replace("{id}", mMessage.getMessage_id());

            } else if (Draft) {
                // Draft mode writes the current fields into the existing server message with
                // PATCH. Only when that succeeds does it post to the message's /send endpoint
                // through SendDraftEmail. The return skips the generic POST below.
                String draftURL = "https://graph.microsoft.com/v1.0/me/messages/{id}";
                draftURL = draftURL.replace("{id}", mMessage.getMessage_id());

                Message message1 = new Message();
                isSending = true;
                message1.subject = subject;
                Body body = new Body();
                body.contentType = "html";
                body.content = message;
                message1.body = body;
                message1.toRecipients = toRecipientList;
                message1.ccRecipients = ccRecipientsList;
                message1.bccRecipients = bccRecipientsList;


                Gson gson = new Gson();
                String json_draft = gson.toJson(message1);
                Log.d("output json  ", json_draft);

                mUtils.CallVolleyRequest(AccesToken, Request.Method.PATCH, json_draft, draftURL, new SomeCustomListener<String>() {
                    @Override
                    public void getResult(String result) {
                        // A callback result counts as success when it is non-empty and not the
                        // Error marker; the same test guards every Graph callback in this class.
                        if ((!result.isEmpty()) && (result != "Error")) {
                            Log.d("output ","Draft Yes");
                            /////Send Draft
                            String sendUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}/send";
                            sendUrl = sendUrl.replace("{id}", mMessage.getMessage_id());
                            try {
                                SendDraftEmail(sendUrl);
                            } catch (JSONException e) {
                                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                            }


                        } else {
                            Aloading_spinner.setVisibility(View.GONE);
                            isSending = false;
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                });


                return;
            } else {
                // A new message is wrapped in Root so the JSON has a top-level message object,
                // then posted to sendMail.
                Root root = new Root();
                    Message message1 = new Message();
                    isSending = true;
                    message1.subject = subject;
                    Body body = new Body();
                    body.contentType = "html";
                    body.content = message;
                    message1.body = body;
                    message1.toRecipients = toRecipientList;
                    message1.ccRecipients = ccRecipientsList;
                    message1.bccRecipients = bccRecipientsList;
                    root.message = message1;
                    Gson gson = new Gson();
                    json = gson.toJson(root);
                    url = "https://graph.microsoft.com/v1.0/me/sendMail";

            }


            Log.d("json", json);

            // Success shows the sent snackbar and returns to the inbox. Failure hides the spinner,
            // clears isSending and stays on the form so the user can retry.
            mUtils.CallVolleyRequest(AccesToken, Request.Method.POST, json, url, new SomeCustomListener<String>() {
                @Override
                public void getResult(String result) {
                    if ((!result.isEmpty()) && (result != "Error")) {
                        Log.d("output SendEmail", "done" + result.toString());
                        mUtils.showSnackbar(lytParent, getString(R.string.message_sent));
                        GoBackActivity();
                    } else {
                        Aloading_spinner.setVisibility(View.GONE);
                        isSending = false;
                        mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                    }
                }
            });
        } else {
            mUtils.showSnackbar(lytParent, getString(R.string.invalid_email));
            Aloading_spinner.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the inbox and finishes this screen; the spinner is shown and hidden again within the
     * same call.
     */
    private void GoBackActivity() {
        Aloading_spinner.setVisibility(View.VISIBLE);
        Intent goBack = new Intent(HotmailComposeActivity.this, HotmailInboxActivity.class);
        startActivity(goBack);
        finish();
        Aloading_spinner.setVisibility(View.GONE);
    }

    /**
     * Sends with attachments through a server draft. It gets a message id, writes the current
     * fields into it, uploads the attachments, then sends. Reply and forward create the draft with
     * createReply or createForward and PATCH subject, body and recipients into it. An existing
     * draft is patched in place, and a new message is created by POST to messages. Each chain ends
     * in AddAttachmentToDraft with isSend true.
     */
    private void SendEmailWithAttachment(String from, String to, String subject, String message) throws JSONException {
        List<ToRecipient> toRecipientList = new ArrayList<>();
        DrawableRecipientChip chips[] = txtTo.getSortedRecipients();
        for (int i = 0; i < chips.length; i++) {
            String email = chips[i].getEntry().getDestination();
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.address = email;
            ToRecipient toRecipient = new ToRecipient();
            toRecipient.emailAddress = emailAddress;
            toRecipientList.add(toRecipient);
        }
        List<CCRecipient> ccRecipientsList = new ArrayList<>();
        chips = txtCC.getSortedRecipients();
        for (int i = 0; i < chips.length; i++) {
            String email = chips[i].getEntry().getDestination();
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.address = email;
            CCRecipient ccRecipient = new CCRecipient();
            ccRecipient.emailAddress = emailAddress;
            ccRecipientsList.add(ccRecipient);
        }
        List<BCCRecipient> bccRecipientsList = new ArrayList<>();
        chips = txtBCC.getSortedRecipients();
        for (int i = 0; i < chips.length; i++) {
            String email = chips[i].getEntry().getDestination();
            EmailAddress emailAddress = new EmailAddress();
            emailAddress.address = email;
            BCCRecipient bccRecipient = new BCCRecipient();
            bccRecipient.emailAddress = emailAddress;
            bccRecipientsList.add(bccRecipient);
        }


        // Without a To chip no draft is created, and only the invalid-email snackbar appears.
        if (toRecipientList.size() > 0) {

            // Reply part
            if (reply) {

                String sampleUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}/createReply";
                sampleUrl = sampleUrl.replace("{id}", mMessage.getMessage_id());
                // An empty POST creates the reply draft. The response's id names that new message,
                // separate from mMessage, and it is used for the PATCH, the uploads and the final
                // send.
                mUtils.CallVolleyRequestWithoutjson(AccesToken, Request.Method.POST, "", sampleUrl, new SomeCustomListener<String>() {
                    @Override
                    public void getResult(String result) {
                        if ((!result.isEmpty()) && (result != "Error")) {
                            try {
                                Log.d("output response", result.toString());
                                JSONObject jsonRootObject = new JSONObject(result.toString());
                                String messageId = jsonRootObject.getString("id");
                                Log.d("output msgid", messageId);
                                String sampleUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}";
                                sampleUrl = sampleUrl.replace("{id}", messageId);
                                Message message1 = new Message();
                                // isSending is set only once the draft exists, so a failure of
                                // createReply itself leaves it false; that failure branch
                                // therefore only hides the spinner.
                                isSending = true;
                                message1.subject = subject;
                                Body body = new Body();
                                body.contentType = "html";
                                body.content = message;
                                message1.body = body;
                                message1.toRecipients = toRecipientList;
                                message1.ccRecipients = ccRecipientsList;
                                message1.bccRecipients = bccRecipientsList;


                                Gson gson = new Gson();
                                String json = gson.toJson(message1);
                                Log.d("output json reply ", json);

                                mUtils.CallVolleyRequest(AccesToken, Request.Method.PATCH, json, sampleUrl, new SomeCustomListener<String>() {
                                    @Override
                                    public void getResult(String result) {
                                        if ((!result.isEmpty()) && (result != "Error")) {
                                            try {
                                                Log.d("output Start Sending ", "Yes");

                                                AddAttachmentToDraft(messageId, true);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Aloading_spinner.setVisibility(View.GONE);
                                            isSending = false;
                                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Aloading_spinner.setVisibility(View.GONE);
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                });


                return;
            }

            // Forward part
            else if (forward) {

                String sampleUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}/createForward";
                sampleUrl = sampleUrl.replace("{id}", mMessage.getMessage_id());
                // Same chain as reply, starting from createForward on the source message id.
                mUtils.CallVolleyRequestWithoutjson(AccesToken, Request.Method.POST, "", sampleUrl, new SomeCustomListener<String>() {
                    @Override
                    public void getResult(String result) {
                        if ((!result.isEmpty()) && (result != "Error")) {
                            try {
                                Log.d("output response", result.toString());
                                JSONObject jsonRootObject = new JSONObject(result.toString());
                                String messageId = jsonRootObject.getString("id");
                                Log.d("output msgid", messageId);
                                String sampleUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}";
                                sampleUrl = sampleUrl.replace("{id}", messageId);
                                Message message1 = new Message();
                                isSending = true;
                                message1.subject = subject;
                                Body body = new Body();
                                body.contentType = "html";
                                body.content = message;
                                message1.body = body;
                                message1.toRecipients = toRecipientList;
                                message1.ccRecipients = ccRecipientsList;
                                message1.bccRecipients = bccRecipientsList;


                                Gson gson = new Gson();
                                String json = gson.toJson(message1);
                                Log.d("output json reply ", json);

                                mUtils.CallVolleyRequest(AccesToken, Request.Method.PATCH, json, sampleUrl, new SomeCustomListener<String>() {
                                    @Override
                                    public void getResult(String result) {
                                        if ((!result.isEmpty()) && (result != "Error")) {
                                            try {
                                                Log.d("output Start Sending ", "Yes");

                                                AddAttachmentToDraft(messageId, true);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Aloading_spinner.setVisibility(View.GONE);
                                            isSending = false;
                                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Aloading_spinner.setVisibility(View.GONE);
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                });

            }
            // Existing draft message
            else if (Draft) {
                // An existing draft keeps its own id, so attachments fetched for it earlier are
                // counted rather than uploaded again.
                String draftURL = "https://graph.microsoft.com/v1.0/me/messages/{id}";
                draftURL = draftURL.replace("{id}", mMessage.getMessage_id());

                Message message1 = new Message();
                isSending = true;
                message1.subject = subject;
                Body body = new Body();
                body.contentType = "html";
                body.content = message;
                message1.body = body;
                message1.toRecipients = toRecipientList;
                message1.ccRecipients = ccRecipientsList;
                message1.bccRecipients = bccRecipientsList;


                Gson gson = new Gson();
                String json_draft = gson.toJson(message1);
                Log.d("output json reply ", json_draft);

                mUtils.CallVolleyRequest(AccesToken, Request.Method.PATCH, json_draft, draftURL, new SomeCustomListener<String>() {
                    @Override
                    public void getResult(String result) {
                        if ((!result.isEmpty()) && (result != "Error")) {
                            try {
                                Log.d("output Start Sending ","Yes");

                                AddAttachmentToDraft(mMessage.getMessage_id(), true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Aloading_spinner.setVisibility(View.GONE);
                            isSending = false;
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                });

            }
            // New message
            else {
                Message message1 = new Message();
                isSending = true;
                message1.subject = subject;
                Body body = new Body();
                body.contentType = "html";
                body.content = message;
                message1.body = body;
                message1.toRecipients = toRecipientList;
                message1.ccRecipients = ccRecipientsList;
                message1.bccRecipients = bccRecipientsList;
                Gson gson = new Gson();
                String json_new_messge = gson.toJson(message1);
                Log.d("json", "" + json_new_messge.toString());

                // POST to messages creates a new unsent message and returns it with its id.
                // Attachments are added to that id, and then the message is sent.
                mUtils.CallVolleyRequest(AccesToken, Request.Method.POST, json_new_messge, "https://graph.microsoft.com/v1.0/me/messages", new SomeCustomListener<String>() {
                    @Override
                    public void getResult(String result) {
                        if ((!result.isEmpty()) && (result != "Error")) {
                            try {

                                JSONObject jsonRootObject = new JSONObject(result.toString());
                                String id = jsonRootObject.getString("id");
                                Log.d("output  ", "Attid" + id);
                                AddAttachmentToDraft(id, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Aloading_spinner.setVisibility(View.GONE);
                            isSending = false;
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                });

                return;
            }
        } else {
            mUtils.showSnackbar(lytParent, getString(R.string.invalid_email));
            Aloading_spinner.setVisibility(View.GONE);
            return;
        }

    }


    /**
     * Uploads every picker attachment to the message's attachments collection and counts
     * confirmations in addattachment; HotmailDraft items are counted without a request. With three
     * items, one fetched and two picked, the loop counts 1, both uploads start, and their
     * responses raise it to 2 and then 3. The third response triggers the send. A failed upload
     * never reaches the total, so nothing is sent. With isSend false it only uploads.
     */
    private void AddAttachmentToDraft(String msgid, Boolean isSend) throws JSONException {
        addattachment = 0;

        for (int i = 0; i < myFileList.size(); i++) {
            String sampleUrl = "https://graph.microsoft.com/v1.0/me/messages/{msgid}/attachments";

            String filename = "";
            String filedata = "";
            if (myFileList.get(i).getEmailType().equals("HotmailDraft")) {
                // already attached on the server, only counted
                addattachment = addattachment + 1;
                if (isSend) {
                    // If every item was fetched, the last loop pass reaches the total and sends
                    // directly without any upload.
                    if (myFileList.size() == addattachment) {
                        String sendUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}/send";
                        sendUrl = sendUrl.replace("{id}", msgid);
                        try {
                            SendDraftEmail(sendUrl);
                        } catch (JSONException e) {
                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                }


            } else {
                filename = myFileList.get(i).getFilename();
                filedata = myFileList.get(i).getFileBytes();
                final Attachment attachment = new Attachment();
                attachment.name = filename;
                // The odata type marks a file attachment, and contentBytes is the Base64 text
                // stored when the file was picked.
                attachment.odatatype = "#microsoft.graph.fileAttachment";
                attachment.contentBytes = filedata;
                Log.d("file byte", filedata);

                Gson gson = new Gson();
                // A Java field cannot be named @odata.type, so the value is serialized as
                // odatatype and the key is renamed in the JSON text afterwards.
                String json = gson.toJson(attachment).replace("odatatype", "@odata.type");
                Log.d("attachment json", json);
                sampleUrl = sampleUrl.replace("{msgid}", msgid);
                // All upload requests are issued before any response is handled. Only the final
                // count matters, not the order in which responses arrive.
                mUtils.CallVolleyRequest(AccesToken, Request.Method.POST, json, sampleUrl, new SomeCustomListener<String>() {
                    @Override
                    public void getResult(String result) {

                        if ((!result.isEmpty()) && (result != "Error")) {
                            Log.d("attachment email", "done");
                            addattachment = addattachment + 1;
                            if (isSend) {
                                if (myFileList.size() == addattachment) {
                                    String sendUrl = "https://graph.microsoft.com/v1.0/me/messages/{id}/send";
                                    sendUrl = sendUrl.replace("{id}", msgid);
                                    try {
                                        SendDraftEmail(sendUrl);
                                    } catch (JSONException e) {
                                        mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                                    }
                                }
                            }

                        } else {
                            Aloading_spinner.setVisibility(View.GONE);
                            isSending = false;

                            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                        }
                    }
                });

            }

        }
    }

    /**
     * Posts an empty body to the given /send URL. On success, a resent draft has its local
     * Message_Hotmail row deleted by its message id, and the user returns to the inbox. For reply
     * and forward the URL holds the new draft's id, and the delete, guarded by Draft, is skipped.
     * Failure hides the spinner and clears isSending.
     */
    public void SendDraftEmail(String sendUrl) throws JSONException {
        mUtils.CallVolleyRequestWithoutjson(AccesToken, Request.Method.POST, "", sendUrl, new SomeCustomListener<String>() {
            @Override
            public void getResult(String result) {

                if ((!result.isEmpty()) && (result != "Error")) {
                    if (Draft) {
                        Log.d("output ", "draft email Start Delete");
                        SQLite.delete().from(Message_Hotmail.class)
                                .where(Message_Hotmail_Table.message_id.eq(mMessage.getMessage_id()))
                                .execute();
                        Log.d("output ", "draft email delete done");
                    }
                    mUtils.showSnackbar(lytParent, getString(R.string.message_sent));
                    GoBackActivity();
                } else {
                    Aloading_spinner.setVisibility(View.GONE);
                    isSending = false;

                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }
            }
        });
    }


    @Override
    public void onIconDownladClicked(int position) {

    }

    /**
     * Removes the attachment at the tapped position. notifyItemRangeChanged rebinds the rows after
     * it so their positions match the shortened list.
     */
    @Override
    public void onIconClicked(int position) {
        myFileList.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, myFileList.size());
    }

    /**
     * Feedback mode leaves without a prompt, and an edited form asks whether to save a draft;
     * otherwise the user goes straight to the inbox. The spinner is shown first and stays visible
     * while the dialog is open.
     */
    @Override
    public void onBackPressed() {
        Aloading_spinner.setVisibility(View.VISIBLE);
        if (feedback==true)
        {
            Intent goBack = new Intent(HotmailComposeActivity.this, HotmailInboxActivity.class);
            startActivity(goBack);
            finish();
        }
        else if (dirtflag){
            new AlertDialog.Builder(this)
                    .setTitle("A1 Email App")
                    .setMessage("Are you want to save as Draft?")
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent goBack = new Intent(HotmailComposeActivity.this, HotmailInboxActivity.class);
                            startActivity(goBack);
                            finish();
                        }
                    })
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // Saving builds the same recipient lists as a send, refreshes the WebView
                        // markup, and waits one second like triggerSendEmail. It then writes the
                        // message to the server without sending it.
                        public void onClick(DialogInterface dialog, int which) {


                            Log.d("output", "draft1");
                            List<ToRecipient> toRecipientList = new ArrayList<>();

                            DrawableRecipientChip chips[] = txtTo.getSortedRecipients();
                            for (int i = 0; i < chips.length; i++) {
                                String email = chips[i].getEntry().getDestination();
                                EmailAddress emailAddress = new EmailAddress();
                                emailAddress.address = email;
                                ToRecipient toRecipient = new ToRecipient();
                                toRecipient.emailAddress = emailAddress;
                                toRecipientList.add(toRecipient);
                            }
                            List<CCRecipient> ccRecipientsList = new ArrayList<>();
                            chips = txtCC.getSortedRecipients();
                            for (int i = 0; i < chips.length; i++) {
                                String email = chips[i].getEntry().getDestination();
                                EmailAddress emailAddress = new EmailAddress();
                                emailAddress.address = email;
                                CCRecipient ccRecipient = new CCRecipient();
                                ccRecipient.emailAddress = emailAddress;
                                ccRecipientsList.add(ccRecipient);
                            }
                            List<BCCRecipient> bccRecipientsList = new ArrayList<>();
                            chips = txtBCC.getSortedRecipients();
                            for (int i = 0; i < chips.length; i++) {
                                String email = chips[i].getEntry().getDestination();
                                EmailAddress emailAddress = new EmailAddress();
                                emailAddress.address = email;
                                BCCRecipient bccRecipient = new BCCRecipient();
                                bccRecipient.emailAddress = emailAddress;
                                bccRecipientsList.add(bccRecipient);
                            }

                            Log.d("output", "draft2");
                            ReplyForwardContent = "";
                            requestWebViewHtml();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    String content = txtMessage.getText().toString().trim().replace("\n", "<br>");
                                    if (!ReplyForwardContent.isEmpty()) {
                                        content = content + "<br>" + ReplyForwardContent;
                                    }
                                    Message message1 = new Message();
                                    isSending = true;
                                    message1.subject = txtSubject.getText().toString().trim();
                                    Body body = new Body();
                                    body.contentType = "html";
                                    body.content = content;
                                    message1.body = body;
                                    message1.toRecipients = toRecipientList;
                                    message1.ccRecipients = ccRecipientsList;
                                    message1.bccRecipients = bccRecipientsList;


                                    Gson gson = new Gson();
                                    String json = gson.toJson(message1);
                                    String url = "https://graph.microsoft.com/v1.0/me/messages";
                                    int METHOD = Request.Method.POST;

                                    Log.d("output", ""+"draft" + json);
                                    String uri = "";
                                    // A draft being edited is PATCHed in place, and its local row,
                                    // matched by account Email and message id, is deleted before
                                    // the request is made. Anything else is created as a new draft
                                    // by POST to messages.
                                    if (Draft == true) {
                                        uri = "https://graph.microsoft.com/v1.0/me/messages/{id}";
                                        uri = uri.replace("{id}", mMessage.getMessage_id());

                                        new Delete()
                                                .from(Message_Hotmail.class)
                                                .where(Message_Hotmail_Table.Email.eq(Email))
                                                .and(Message_Hotmail_Table.message_id.eq(mMessage.getMessage_id()))
                                                .execute();
                                        METHOD = Request.Method.PATCH;
                                    }
                                    else {
                                        uri =url;
                                        METHOD = Request.Method.POST;

                                    }
                                    try {

                                        mUtils.CallVolleyRequest(AccesToken, METHOD, json, uri, new SomeCustomListener<String>() {
                                            @Override
                                            public void getResult(String result) {
                                                if ((!result.isEmpty()) && (result != "Error")) {
                                                    // The returned message id receives the picker
                                                    // attachments with isSend false, so they are only
                                                    // uploaded. The screen finishes right after the
                                                    // uploads are issued, without waiting for their
                                                    // responses.
                                                    mUtils.showSnackbar(lytParent, getString(R.string.Draft_Saved));

                                                    try {

                                                        JSONObject jsonRootObject = new JSONObject(result.toString());
                                                        String id = jsonRootObject.getString("id");
                                                        AddAttachmentToDraft(id, false);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    Intent goBack = new Intent(HotmailComposeActivity.this, HotmailInboxActivity.class);
                                                    startActivity(goBack);
                                                    finish();
                                                    Aloading_spinner.setVisibility(View.GONE);


                                                } else {
                                                    Aloading_spinner.setVisibility(View.GONE);
                                                    isSending = false;
                                                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                                                }
                                            }
                                        });


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }, 1000);

                        }
                    })
                    .create()
                    .show();
        }
        else {


            Intent goBack = new Intent(HotmailComposeActivity.this, HotmailInboxActivity.class);
            startActivity(goBack);
            finish();
        }

    }


    /**
     * Base64-encodes a file using a single read into a buffer sized to the file length plus 100
     * bytes. Only the byte count that read returns is encoded, and an IOException yields an empty
     * string.
     */
    public String getStringFile(File f) {
        InputStream inputStream = null;
        String encodedFile;
        try {


            byte[] buffer = new byte[(int) f.length() + 100];
            inputStream = new FileInputStream(f);
            int inputStreamLength
                    = 0;

            inputStreamLength = inputStream.read(buffer);
            encodedFile = Base64.encodeToString(buffer, 0, inputStreamLength, Base64.DEFAULT);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            encodedFile = "";

        }
        return encodedFile;

    }


    /**
     * Reads the whole content behind a URI through the content resolver and returns it
     * Base64-encoded. Base64.DEFAULT wraps the text with line breaks. Try-with-resources closes
     * the stream, and any failure, including a null stream, yields an empty string.
     */
    public String ConvertToString(Uri imgUri) {
        String enCodeFile = "";

        try (InputStream inputStream = getContentResolver().openInputStream(imgUri)) {
            byte[] bytes = getBytes(inputStream);
            Log.d("data", "onActivityResult: bytes size=" + bytes.length);
            Log.d("data", "onActivityResult: Base64string=" + Base64.encodeToString(bytes, Base64.DEFAULT));
            enCodeFile = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }

        return enCodeFile;


    }

    /**
     * Copies the stream into memory in chunks of 512,000 bytes (1024 * 500) until read returns -1.
     * The result holds exactly the bytes read, whatever the chunk size.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024 * 500;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }


    /**
     * Gson writes these field names as JSON keys, so they must keep the Graph property names;
     * every caller sets contentType to html.
     */
    class Body {
        public String contentType;

        public String content;
    }

    /**
     * Serialized as the address key inside each recipient's emailAddress object.
     */
    class EmailAddress {
        public String address;
    }

    /**
     * The three recipient wrappers share one shape; separate classes only give the three lists
     * distinct element types.
     */
    class ToRecipient {

        EmailAddress emailAddress;
    }

    class CCRecipient {

        EmailAddress emailAddress;
    }

    class BCCRecipient {

        EmailAddress emailAddress;
    }

    class Attachment {
        public String odatatype;
        public String name;
        public String contentBytes;
    }

    /**
     * Payload for the reply and forward actions: recipients inside message, plus the typed HTML as
     * comment.
     */
    class RootReply {

        public MessageReply message;
        public String comment;
    }

    /**
     * Recipient-only message used by RootReply, so no subject or body keys are sent with those
     * actions.
     */
    class MessageReply {

        public List<ToRecipient> toRecipients;
        public List<CCRecipient> ccRecipients;
        public List<BCCRecipient> bccRecipients;
    }

    /**
     * Places the message under a message key for sendMail.
     */
    class Root {

        public Message message;
    }

    /**
     * Full message used for sendMail, draft creation and PATCH updates. Gson leaves out null
     * fields by default, so attachments, which no caller sets, is omitted, while the primitive
     * isRead is always written as false.
     */
    public static class Message {

        public String subject;

        public Body body;

        public List<ToRecipient> toRecipients;

        public List<CCRecipient> ccRecipients;

        public List<BCCRecipient> bccRecipients;
        public boolean isRead;

        public List<Attachment> attachments;
    }

    /**
     * Loads the server attachments of the draft in mMessage using its own Volley queue and a 3000
     * ms timeout with default retries. Entries without contentBytes are skipped. The rest join
     * myFileList as HotmailDraft items, so AddAttachmentToDraft counts them instead of uploading
     * them again. Errors are only logged, leaving the list unchanged.
     */
    public void FetchAttachment() {
        String URL = "https://graph.microsoft.com/v1.0/me/messages/{id}/attachments";
        URL = URL.replace("{id}", mMessage.getMessage_id());
        final List<com.dalvonex.lib_nativeemail.models.Attachment> attachments = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(this);


        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                try {
                    JSONObject jsonRootObject = new JSONObject(response.toString());

                    JSONArray array = jsonRootObject.getJSONArray("value");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        // Every field read below would throw for an entry without contentBytes, so
                        // such entries are skipped before any field is read.
                        if (!jsonObject.has("contentBytes")) {
                            continue;
                        }

                        String attachment_id = jsonObject.getString("id");
                        String filename = jsonObject.getString("name");
                        String filedata = jsonObject.getString("contentBytes");
                        String attachmentType = jsonObject.getString("contentType");
                        com.dalvonex.lib_nativeemail.models.Attachment attachmentTemp = new com.dalvonex.lib_nativeemail.models.Attachment();
                        attachmentTemp.setFilename(filename);
                        attachmentTemp.setFileBytes(filedata);
                        attachmentTemp.setMimeType(attachmentType);
                        attachmentTemp.setEmailType("HotmailDraft");
                        attachmentTemp.setOperationtype("fetch");
                        attachments.add(attachmentTemp);

                    }
                    // The response arrives after initViews has returned, so fetched items are
                    // appended after anything already in the list.
                    if (attachments != null && attachments.size() != 0) {
                        myFileList.addAll(attachments);
                        adapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d(GmailAuthrizeActivityNew.TAG, "Error: " + error.toString());

            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header is built when Volley asks for it while running the request, so it
                // uses whatever token AccesToken holds at that point.
                headers.put("Authorization", "Bearer " + AccesToken);
                return headers;
            }
        };

        Log.d(GmailAuthrizeActivityNew.TAG, "Adding HTTP GET to Queue, Request: " + jsObjRequest.toString());
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

}
