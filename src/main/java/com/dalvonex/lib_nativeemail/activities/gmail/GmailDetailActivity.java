/*
 * Shows one Gmail message taken from the local DBFlow database and lets the user delete it, reply
 * to it or forward it. onCreate finds the message from the "messageId" extra and the Gmail account
 * from the "Email" extra, makes that account the default, and builds a Gmail client that every
 * background task here then uses. initViews must run after that client exists, because it starts
 * the attachment download and the mark-as-read request. The body is drawn in a WebView from the
 * message's stored JSON payload, with HTML chosen over plain text, and attachments are fetched
 * from Gmail into a RecyclerView. Deleting removes the message on the server and in the local
 * table, then returns to the inbox.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.Base64;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.MessagePartBody;
import com.google.api.services.gmail.model.ModifyMessageRequest;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.models.Message_Table;
import com.dalvonex.lib_nativeemail.utils.AttachmentAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.transitionseverywhere.TransitionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the attachment adapter's listener, so taps on an attachment row's download icon
 * come back to onIconDownladClicked.
 */
public class GmailDetailActivity extends AppCompatActivity implements AttachmentAdapter.AttachmentAdapterListener {
    Gmail mService;
    GoogleAccountCredential mCredential;
    /**
     * Stays empty until onCreate finds a matching Gmail account row; it then holds that account's
     * address, which is shown as the recipient in the detail panel.
     */
    String accountName = "";
    public static String TAG = "GmailDetailActivity";
    CoordinatorLayout lytParent;
    LinearLayout Aloading_spinner;
    Utils mUtils;
    /**
     * The cached message row; every view, the body renderer, the menu actions and all background
     * tasks read from it, so it must be non-null before initViews runs.
     */
    Message mMessage = null;
    Toolbar toolbar;
    TextView txtFromPreview;
    AppCompatTextView txtSubject, txtFrom, txtDate;
    ConstraintLayout lytFromPreviewParent;
    WebView myWebView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    LinearLayoutCompat lytError,DetailLayout;
    AppCompatButton btnRetry;
    TextView detail;
    ImageView imgProfile;
    TextView txtFromDetail, txtToDetail;
    RecyclerView AlistAttachment;
    /**
     * Backs the attachment RecyclerView; it starts empty and is filled only in
     * GetAttachmentTask.onPostExecute, so indexes passed to the download callback refer to this
     * list.
     */
    private List<Attachment> myFileList;
    private AttachmentAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        mUtils = new Utils(GmailDetailActivity.this);
        lytParent = findViewById(R.id.lytParent);
        Aloading_spinner = findViewById(R.id.loading_spinner);
        Aloading_spinner.setVisibility(View.GONE);

        // The message id selects the local row, and the email selects which stored Gmail account
        // the API calls are made as.
        String messageId = getIntent().getStringExtra("messageId");
        String email = getIntent().getStringExtra("Email");

        mMessage = SQLite.select().from(Message.class)
                .where(Message_Table.message_id.eq(messageId)).querySingle();
        // The scopes are shared with the authorization activity, so the credential requests the
        // same access that was granted there.
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(GmailAuthrizeActivityNew.SCOPES))
                .setBackOff(new ExponentialBackOff());
        mService = null;
        List<HotmailAdr> accounts = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.EmailType.eq("Gmail"))
                .and(HotmailAdr_Table.Email.eq(email)).queryList();
        // The query matches on the address, so accounts.get(0) holds the same email that was
        // passed in; with no match there is no client to call, so the screen leaves before any
        // view or task uses mService.
        if(accounts.size()>0) {
            // The two updates run in this order so that exactly the rows with this address end up
            // as default: every account is cleared first, then this one is set.
            SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
            SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true)).where(HotmailAdr_Table.Email.eq(email)).execute();
            accountName = accounts.get(0).getEmail();
            mCredential.setSelectedAccountName(accountName);
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new Gmail.Builder(
                    transport, jsonFactory, mCredential)
                    .setApplicationName(getString(R.string.app_name))
                    .build();
        }else{
            onBackPressed();
            return;
        }

        // initViews is called only when the message exists, because it reads subject, sender and
        // timestamp from mMessage and starts tasks that send its id to Gmail.
        if (mMessage != null) {
            initViews();
            setUpWebView();
        } else {
            mUtils.showSnackbar(lytParent, getString(R.string.waitmessage));
            // onBackPressed may open the inbox instead when this screen is the task root, so
            // leaving for a missing message follows the same routing as the back button.
            onBackPressed();
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        txtSubject = findViewById(R.id.txtSubject);
        txtFromPreview = findViewById(R.id.txtFromPreview);
        txtFrom = findViewById(R.id.txtFrom);
        txtDate = findViewById(R.id.txtDate);
        lytFromPreviewParent = findViewById(R.id.lytFromPreviewParent);
        myWebView = findViewById(R.id.mwebView);
        avLoadingIndicatorView = findViewById(R.id.aviLoadingIndicator);
        lytError = findViewById(R.id.lytError);
        btnRetry = findViewById(R.id.btnRetry);
        DetailLayout = findViewById(R.id.DetailLayout);
        DetailLayout.setVisibility(View.GONE);
        detail = findViewById(R.id.detail);
        // The "detail" label toggles the sender and recipient panel, which starts hidden.
        detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(DetailLayout.getVisibility()==View.VISIBLE)
                    DetailLayout.setVisibility(View.GONE);
                else
                    DetailLayout.setVisibility(View.VISIBLE);
            }
        });

        txtFromDetail = findViewById(R.id.txtFromDetail);
        txtToDetail = findViewById(R.id.txtToDetail);
        imgProfile = findViewById(R.id.icon_profile);
        AlistAttachment = findViewById(R.id.listAttachment);
        myFileList = new ArrayList<>();
        // The adapter is given myFileList and this activity as listener; the list and the adapter
        // are set up before GetAttachmentTask starts, because its onPostExecute adds to that list
        // and notifies the adapter.
        adapter = new AttachmentAdapter(this, myFileList, false, true, this);
        layoutManager = new LinearLayoutManager(this);
        AlistAttachment.setLayoutManager(layoutManager);
        AlistAttachment.setAdapter(adapter);
        new GetAttachmentTask().execute();

        toolbar.inflateMenu(R.menu.menu_detail);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemid = item.getItemId();
                if (itemid == R.id.action_deleteemail) {
                    DeleteEmailConfirm();
                    return true;
                } else if (itemid == R.id.action_reply) {
                    Log.d("output getThreadId", mMessage.getThreadid());
                    Intent intent = new Intent(GmailDetailActivity.this, GmailComposeActivity.class);
                    intent.putExtra("msgid", mMessage.getMessage_id());
                    intent.putExtra("replyto", mMessage.getFrom());
                    intent.putExtra("Email",mMessage.getEmail());
                    startActivity(intent);
                    return true;
                } else if (itemid == R.id.action_forward) {
                    Log.d("output getThreadId", mMessage.getThreadid());
                    Intent intent = new Intent(GmailDetailActivity.this, GmailComposeActivity.class);
                    intent.putExtra("msgid", mMessage.getMessage_id());
                    intent.putExtra("forwardto", mMessage.getFrom());
                    intent.putExtra("Email",mMessage.getEmail());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.txtSubject.setText(this.mMessage.getSubject());
        // The avatar letter is the first character of the sender after quotes are removed,
        // upper-cased with the English locale so the result does not depend on the device
        // language.
        this.txtFromPreview.setText(this.mMessage.getFrom().replace("\"", "").replace("'", "").substring(0, 1).toUpperCase(Locale.ENGLISH));
        this.txtDate.setText(this.mUtils.timestampToDate(this.mMessage.getTimestamp()));
        // indexOf("<") is taken on the unstripped sender but applied to the quote-stripped one.
        // For "Ab" <x> the index is 5, so substring(0, 4) of Ab <x> gives "Ab <", and the trailing
        // replace("<", "") leaves "Ab ". A sender with no "<", or one starting with it, is shown
        // whole.
        if (this.mMessage.getFrom().indexOf("<") > 0)
            this.txtFrom.setText("From : " + this.mMessage.getFrom().replace("\"", "").substring(0, this.mMessage.getFrom().indexOf("<") - 1).replace("<", ""));
        else
            this.txtFrom.setText("From : " + this.mMessage.getFrom().replace("\"", ""));
        imgProfile.setImageResource(R.drawable.bg_circle);
        imgProfile.setColorFilter(mMessage.getColor());

        // Takes the text after the first "<" and drops ">". When there is no "<", indexOf returns
        // -1, so the start is 0 and the whole sender string is shown.
        txtFromDetail.setText(mMessage.getFrom().substring(mMessage.getFrom().indexOf("<") + 1, mMessage.getFrom().length()).replace(">", ""));
        txtToDetail.setText(accountName);

        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        myWebView.setLongClickable(true);
        // An initial scale of 1 together with wide viewport and overview mode makes the page start
        // zoomed out to fit the screen width; the user can then pinch-zoom, and the on-screen zoom
        // buttons are hidden.
        myWebView.setInitialScale(1);
        WebSettings settings = myWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // JavaScript stays off, so scripts inside the message HTML do not run.
        settings.setJavaScriptEnabled(false);
        settings.setLoadWithOverviewMode(true);

        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("getScale", String.valueOf(getScale()));
                lytError.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", errorCode, description, failingUrl));
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, String.format("code: %d\tdescription: %s\turl: %s", error.getErrorCode(), error.getDescription(), request.getUrl()));
                // Only a failing main document hides the body; a failed image or other subresource
                // leaves what loaded on screen.
                if (request.isForMainFrame()) {
                    myWebView.setVisibility(View.GONE);
                    lytError.setVisibility(View.VISIBLE);
                    avLoadingIndicatorView.smoothToHide();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, String.format("code: %d\tdescription: %s\turl: %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl()));
                // an image or other part of the page failing leaves the loaded body shown
                if (request.isForMainFrame()) {
                    myWebView.setVisibility(View.GONE);
                    lytError.setVisibility(View.VISIBLE);
                    avLoadingIndicatorView.smoothToHide();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
                Log.e("Error", error.toString());
                // Only the spinner is hidden here; the WebView and error view keep whatever
                // visibility they had.
                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(request.getUrl());
                startActivity(i);
                return true;
            }
        });
        // Retry rebuilds the body from the stored JSON again; no new request is made to Gmail.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpWebView();
            }
        });

        MarkEmailasRead();
    }

    @JavascriptInterface
    public void resize(final float height,final float width) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("resize","resize");
                myWebView.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    /**
     * Screen width divided by 360 and then multiplied by 50, truncated: a 1080 px wide screen
     * gives 1080 / 360 = 3.0, times 50 = 150.
     */
    private int getScale(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Double val = new Double(width)/new Double(360.0);
        val = val * 50d;
        return val.intValue();
    }

    /**
     * Marking as read means removing the UNREAD label on the server for the signed-in user ("me");
     * the local isRead flag is set only after that request succeeds, so on an IOException both the
     * server and the local row stay unread and the error is only logged.
     */
    private void MarkEmailasRead() {
        final ModifyMessageRequest modify = new ModifyMessageRequest();
        List<String> remove_label_ids = new ArrayList<>();
        remove_label_ids.add("UNREAD");
        modify.setRemoveLabelIds(remove_label_ids);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    mService.users().messages().modify("me", mMessage.getMessage_id(), modify).execute();
                    SQLite.update(Message.class)
                            .set(Message_Table.isRead.eq(true))
                            .where(Message_Table.message_id.eq(mMessage.getMessage_id())).execute();
                } catch (IOException e) {
                    Log.e("output", e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(String val) {

            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu is shown; clicks on the toolbar's own copy of this menu are
        // handled by the listener set in initViews.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    private void setUpWebView() {
        // Hides both the body and the error view and shows the spinner, so a retry starts from the
        // loading state; onPageFinished or an error callback later replaces the spinner.
        myWebView.setVisibility(View.GONE);
        lytError.setVisibility(View.GONE);
        avLoadingIndicatorView.smoothToShow();
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        try {
            JSONObject parentObject = new JSONObject(mMessage.getParentPartJson());
            // A non-zero size on the top-level body means a single-part message whose content sits
            // in the payload itself; a zero size means the content is in the parts array. Gmail
            // sends body data base64url-encoded, and decodeBase64 accepts that alphabet.
            if (parentObject.getJSONObject("body").getInt("size") != 0) {
                byte[] data = Base64.decodeBase64(parentObject.getJSONObject("body").getString("data"));
                // The prefix sets a device-width viewport, caps images at the screen width minus
                // 26 px (1080 px gives 1054 px) so they fit without sideways scrolling, and turns
                // off text selection and the long-press callout.
                String encodedBody = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /><style> " +
                        "img { display: block; max-width: " + (width - 26) + "px; height: auto;} body {word-wrap: break-word; " +
                        "-webkit-touch-callout: none; -webkit-user-select: none; -khtml-user-select: none; -moz-user-select: none; -ms-user-select: none; user-select: none; } </style>" +
                        new String(data, "UTF-8");
                Log.d(TAG, encodedBody);
                // A null base URL loads the HTML as data with no origin, so relative links and
                // images in the body have nothing to resolve against.
                myWebView.loadDataWithBaseURL(null, encodedBody, "text/html", "UTF-8", null);
            } else {
                JSONArray partsArray = new JSONArray(mMessage.getPartsJson());
                String[] mimeTypeAndBody = getData(partsArray);
                if (mimeTypeAndBody[0] != null && mimeTypeAndBody[1] != null ) {
                    String encodedBody = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /><style> " +
                            " img { display: block; max-width: " + (width - 26) + "px; height: auto;} body {word-wrap: break-word; " +
                            "-webkit-touch-callout: none; -webkit-user-select: none; -khtml-user-select: none; -moz-user-select: none; -ms-user-select: none; user-select: none; } </style>" +
                            mimeTypeAndBody[1];
                    myWebView.loadDataWithBaseURL(null, encodedBody, "text/html", "UTF-8", null);
                    Log.d(TAG, encodedBody);
                }else{
                    // When no part holds text/html or text/plain, the error view is shown at once;
                    // there is no load, so the spinner is not hidden here.
                    TransitionManager.beginDelayedTransition(lytParent);
                    myWebView.setVisibility(View.GONE);
                    lytError.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("Error", e);
            TransitionManager.beginDelayedTransition(lytParent);
            myWebView.setVisibility(View.GONE);
            lytError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns {mimeType, decodedBody} or {null, null}. An HTML part wins over a plain-text one at
     * the same level; for example [text/plain, text/html] returns the HTML part on the first pass,
     * while [text/plain] alone is found by the second pass.
     */
    private String[] getData(JSONArray partsArray) throws JSONException, UnsupportedEncodingException {
        for (int j = 0; j < partsArray.length(); j++) {
            JSONObject partObject = new JSONObject(partsArray.getString(j));
            // The first part that has nested parts decides the result: its children are searched
            // and that result is returned, and later sibling parts are not examined. For
            // [multipart/alternative with children [text/plain, text/html], a PDF], this returns
            // the nested HTML.
            if (partObject.has("parts")) {
                JSONArray nestedParts = new JSONArray(partObject.getString("parts"));
                return getData(nestedParts);
            }
            if (partObject.getString("mimeType").equals("text/html")) {
                byte[] data = Base64.decodeBase64(partObject.getJSONObject("body").getString("data"));
                String mimeType = partObject.getString("mimeType");
                String body = new String(data, "UTF-8");
                return new String[]{mimeType, body};
            }
        }

        // The second pass runs only when the first found neither HTML nor nested parts, so plain
        // text is the fallback.
        for (int j = 0; j < partsArray.length(); j++) {
            JSONObject partObject = new JSONObject(partsArray.getString(j));
            if (partObject.getString("mimeType").equals("text/plain")) {
                byte[] data = Base64.decodeBase64(partObject.getJSONObject("body").getString("data"));
                String mimeType = partObject.getString("mimeType");
                String body = new String(data, "UTF-8");
                return new String[]{mimeType, body};
            }
        }
        return new String[]{null,null};
    }

    /**
     * Only "yes" does anything: it shows the blocking spinner and starts the delete; "no" just
     * closes the dialog.
     */
    private void DeleteEmailConfirm() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you really want to Delete?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Aloading_spinner.setVisibility(View.VISIBLE);
                        new DeleteEmailsTask().execute();
                    }

                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    public void onIconClicked(int position) {

    }

    @Override
    public void onIconDownladClicked(int position) {
        // The stored file data is the string Gmail returned for the attachment, so its decoding is
        // left to Utils.downloadFile.
        mUtils.downloadFile(myFileList.get(position).getFileBytes(), myFileList.get(position).getFilename());
    }

    /**
     * Downloads each attachment listed in the message's top-level parts and hands the finished
     * list to the adapter on the UI thread.
     */
    private class GetAttachmentTask extends AsyncTask<Void, Void, List<Attachment>> {
        private boolean clear;
        private int itemCount = 0;
        private Exception mLastError = null;

        @Override
        protected List<Attachment> doInBackground(Void... voids) {
            List<Attachment> mylist = new ArrayList<>();
            try{
                if (mMessage.getPartsJson() != null) {
                    JSONArray partsArray = new JSONArray(mMessage.getPartsJson());
                    for (int j = 0; j < partsArray.length(); j++) {
                        JSONObject partObject = new JSONObject(partsArray.getString(j));
                        if (partObject.length() > 0) {
                            // Parts that have nested parts are skipped, so only attachments listed
                            // at the top level are fetched.
                            if (!partObject.has("parts")) {
                                if (partObject.getJSONObject("body").has("attachmentId")) {
                                    String attachmentId = partObject.getJSONObject("body").getString("attachmentId");
                                    String filename = partObject.getString("filename");
                                    String mimeType = partObject.getString("mimeType");
                                    // One blocking attachments.get request is made per attachment,
                                    // one after another, with the full data held in memory.
                                    MessagePartBody attachPart = mService.users().messages().attachments()
                                            .get("me", mMessage.getMessage_id(), attachmentId).execute();
                                    if (attachPart != null) {
                                        String fileData = attachPart.getData();
                                        Attachment attach = new Attachment();
                                        attach.setFilename(filename);
                                        attach.setFileBytes(fileData);
                                        attach.setMimeType(mimeType);
                                        attach.setEmailType("Gmail");
                                        attach.setOperationtype("fetch");
                                        mylist.add(attach);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so
                // attachments already downloaded in this run are dropped and only the error
                // snackbar is shown.
                cancel(true);
            }
            return mylist;
        }

        @Override
        protected void onPostExecute(List<Attachment> output) {
            // An empty result leaves the list and adapter untouched.
            if (output != null && output.size() != 0) {
                myFileList.addAll(output);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
        }
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, for example when it was opened directly
        // from outside the app, going back starts the inbox instead of leaving the app.
        if(!isTaskRoot()) {
            super.onBackPressed();
        }else{
            startActivity(new Intent(GmailDetailActivity.this,GmailInboxActivity.class));
            finish();
        }
    }

    private final class DeleteEmailsTask extends AsyncTask<Void, Void, String> {
        private Exception mLastError = null;

        DeleteEmailsTask() {

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Gmail's messages.delete removes the message permanently rather than moving it to
                // the trash; the local row is removed only if the server call did not throw.
                mService.users().messages().delete("me", mMessage.getMessage_id()).execute();
                new Delete().from(Message.class)
                        .where(Message_Table.message_id.eq(mMessage.getMessage_id())).execute();
            } catch (IOException e) {
                // On an IOException the task is cancelled, so onCancelled runs instead of
                // onPostExecute, and the local row is kept.
                cancel(true);
                e.printStackTrace();
            }
            // The returned value is never read; onPostExecute only uses the fact that it ran.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String output) {
            Aloading_spinner.setVisibility(View.GONE);
            mUtils.showSnackbar(lytParent, getString(R.string.delete_email_message));
            Intent intent = new Intent(GmailDetailActivity.this, GmailInboxActivity.class);
            // CLEAR_TOP brings back an inbox already in the stack and closes screens above it, and
            // finish() closes this screen, so the deleted message is not left showing.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        @Override
        protected void onCancelled() {
            // The spinner is hidden and the screen stays on the message, so the user can try
            // again.
            Aloading_spinner.setVisibility(View.GONE);
            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
        }
    }
}
