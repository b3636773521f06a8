/*
 * Shows one stored mail message in full, using the message id, token, account email and account
 * UID passed in the launching intent. It first makes that account the only default account in the
 * local database, then loads the message row; if there is no row, the screen leaves at once. With
 * a row, it fills the header fields, builds the attachment list and renders the stored HTML body
 * in a WebView with JavaScript off. A silent token refresh through the authentication client then
 * fetches the attachments and, for an unread message, patches it to read on the server and then in
 * the local row. The toolbar offers delete (confirm, DELETE request, local removal, back to the
 * inbox), reply and forward; downloads are decoded from Base64 into app-private storage and opened
 * through a FileProvider.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.api.client.util.Base64;
import com.google.gson.Gson;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.SomeCustomListener;
import com.dalvonex.lib_nativeemail.utils.AttachmentAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.transitionseverywhere.TransitionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the attachment adapter's listener, so a download tap on a row decodes that row's bytes;
 * an icon tap does nothing. mMessage, accessToken and myFileList are shared by the callbacks
 * below.
 */
public class HotMailDetailActivity extends AppCompatActivity implements AttachmentAdapter.AttachmentAdapterListener {

    private static final String TAG = HotMailDetailActivity.class.getSimpleName();
    CoordinatorLayout lytParent;
    LinearLayoutCompat DetailLayout;
    Toolbar toolbar;
    AppCompatTextView txtSubject, txtFrom, txtDate;
    TextView txtFromDetail, txtToDetail;
    WebView myWebView;
    TextView txtFromPreview,detail;
    ConstraintLayout lytFromPreviewParent;
    AppCompatButton btnRetry;
    LinearLayoutCompat lytError;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Stays null until onCreate finds the row; initViews, setUpWebView and every network method
     * dereference it, so they run only after a successful lookup.
     */
    Message_Hotmail mMessage = null;
    LinearLayout Aloading_spinner;
    RecyclerView AlistAttachment;
    private List<Attachment> myFileList;
    private AttachmentAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Utils mUtils;
    /**
     * accessToken starts as the intent extra and is overwritten by the silent refresh; request
     * headers read it only when the request is sent, so they pick up the newer value.
     */
    String accessToken="",currentEmail,currentUID;

    /**
     * Created anew in initViews from the client id resource; authResult keeps the last successful
     * silent result.
     */
    private PublicClientApplication sampleApp;
    private AuthenticationResult authResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmaildetail);

        accessToken="";
        mUtils=new Utils(HotMailDetailActivity.this);
        String messageId = getIntent().getStringExtra("messageId");
        accessToken = getIntent().getStringExtra("AccessToken");
        currentEmail = getIntent().getStringExtra("currentEmail");
        currentUID = getIntent().getStringExtra("currentUID");
        Log.d(TAG,"AccessTokenYes "+(accessToken != null && !accessToken.isEmpty()));
        // The order matters: first every account row loses Default, then only the row whose Email
        // equals currentEmail gets it back. Reversed, no row would stay flagged; if currentEmail
        // matches no row, no account is left as default.
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true)).where(HotmailAdr_Table.Email.eq(currentEmail)).execute();

        // querySingle yields null when no row has this id, for example after the message was
        // deleted locally.
        mMessage = SQLite.select().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(messageId)).querySingle();

        if (mMessage != null) {
            initViews();
            setUpWebView();
        } else {
            // Depending on the task, this pops to the previous screen or opens the inbox; see
            // onBackPressed.
            onBackPressed();
        }
    }

    private void initViews() {
        lytParent = findViewById(R.id.lytParent);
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
        // The details panel and the delete spinner start hidden; tapping detail toggles only the
        // details panel.
        DetailLayout.setVisibility(View.GONE);
        detail = findViewById(R.id.detail);
        Aloading_spinner = findViewById(R.id.loading_spinner);
        Aloading_spinner.setVisibility(View.GONE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailLayout.getVisibility()==View.VISIBLE) {
                    DetailLayout.setVisibility(View.GONE);
                } else {
                    DetailLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        txtFromDetail = findViewById(R.id.txtFromDetail);
        txtToDetail = findViewById(R.id.txtToDetail);


        // Reply and forward both pass the sender address and differ only in the extra key, replyto
        // versus forwardto; the compose screen also gets the current token, email and UID.
        toolbar.inflateMenu(R.menu.menu_detail);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_deleteemail) {
                    DeleteEmailConfirm();
                    return true;
                } else if (item.getItemId() == R.id.action_reply) {
                    Intent intent = new Intent(HotMailDetailActivity.this, HotmailComposeActivity.class);
                    intent.putExtra("msgid", mMessage.getMessage_id());
                    intent.putExtra("replyto", mMessage.getFromemail());
                    intent.putExtra("Token", accessToken);
                    intent.putExtra("Email", currentEmail);
                    intent.putExtra("UID", currentUID);
                    startActivity(intent);
                    return true;
                } else if (item.getItemId() == R.id.action_forward) {
                    Intent intent = new Intent(HotMailDetailActivity.this, HotmailComposeActivity.class);
                    intent.putExtra("msgid", mMessage.getMessage_id());
                    intent.putExtra("forwardto", mMessage.getFromemail());
                    intent.putExtra("Token", accessToken);
                    intent.putExtra("Email", currentEmail);
                    intent.putExtra("UID", currentUID);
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

        txtSubject.setText(mMessage.getSubject());
        txtFromDetail.setText(mMessage.getFromemail());
        txtToDetail.setText(mMessage.getEmail());
        // For drafts the badge and the from line use the first To recipient instead of the sender;
        // with a null or empty recipient list, both views keep their layout text.
        if (mMessage.isDraft()) {
            if (mMessage.getToRecipients_address() != null && mMessage.getToRecipients_address().size() > 0) {
                txtFromPreview.setText(mMessage.getToRecipients_address().get(0).substring(0, 1).toUpperCase(Locale.ENGLISH));
                txtFrom.setText(mMessage.getToRecipients_address().get(0));
            }
        } else {
            // The preview badge is the first letter of the sender name (of the address when the
            // name is empty), upper-cased with English rules.
            String sender = TextUtils.isEmpty(mMessage.getFromname()) ? mMessage.getFromemail() : mMessage.getFromname();
            txtFromPreview.setText(TextUtils.isEmpty(sender) ? "" : sender.substring(0, 1).toUpperCase(Locale.ENGLISH));
            txtFrom.setText(mMessage.getFromemail());
        }

        try {
            // A ParseException from the date conversion is only printed, and the date view keeps
            // its layout text.
            txtDate.setText(mUtils.timestampToDate_Hotmal(mMessage.getReceivedDateTime().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        AlistAttachment = findViewById(R.id.listAttachment);
        myFileList = new ArrayList<>();
        // The adapter holds myFileList itself, so FetchAttachment fills it by appending to this
        // same list and calling notifyDataSetChanged.
        adapter = new AttachmentAdapter(this, myFileList, false,true,this);
        layoutManager = new LinearLayoutManager(this);
        AlistAttachment.setLayoutManager(layoutManager);
        AlistAttachment.setAdapter(adapter);

        // The cast requires the badge background to be a GradientDrawable, or it throws
        // ClassCastException; the fill takes the color stored with the message row.
        GradientDrawable drawable = (GradientDrawable) lytFromPreviewParent.getBackground();
        drawable.setColor(mMessage.getColor());

        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        myWebView.setLongClickable(true);
        // Scale 1 together with a wide viewport and overview mode shows the page zoomed out to its
        // full width; zooming is pinch-only because the on-screen controls are hidden.
        myWebView.setInitialScale(1);
        WebSettings webSettings = myWebView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // With JavaScript off, scripts in the mail body do not run; only static HTML and CSS are
        // shown.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setLoadWithOverviewMode(true);

        myWebView.setWebChromeClient(new WebChromeClient());


        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                lytError.setVisibility(View.GONE);
                avLoadingIndicatorView.smoothToHide();
                myWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", errorCode, description, failingUrl));
                TransitionManager.beginDelayedTransition(lytParent);
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);

                avLoadingIndicatorView.smoothToHide();
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", error.getErrorCode(), error.getDescription(), request.getUrl()));

                TransitionManager.beginDelayedTransition(lytParent);
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);

                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("Info", String.format("code: %d\tdescription: %s\turl: %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl()));
                TransitionManager.beginDelayedTransition(lytParent);
                myWebView.setVisibility(View.GONE);
                lytError.setVisibility(View.VISIBLE);

                avLoadingIndicatorView.smoothToHide();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                Log.e("Info", error.toString());
            }

            // Every link navigation is handed to an external ACTION_VIEW activity; a link that no
            // app handles opens nothing. Returning true keeps the WebView on the mail body. The two
            // overloads cover older and newer API levels.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(request.getUrl());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Retry needs no network for the body itself, because setUpWebView renders the HTML stored
        // in the local row.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpWebView();
            }
        });
        sampleApp = null;
        sampleApp = new PublicClientApplication(this,getResources().getString(R.string.hotmail_client_id));
        // Offline, no token refresh happens, so attachments are not fetched and the read flag is
        // not sent this time.
        if (mUtils.isDeviceOnline()) {
            try {
                // getUser looks up the cached account by currentUID. On success the new token
                // replaces accessToken before FetchAttachment and MarkEmailasRead read it. On
                // error, cancel or a thrown MsalClientException, only a log line is written and
                // neither call runs.
                sampleApp.acquireTokenSilentAsync(Constant.SCOPES, sampleApp.getUser(currentUID), new AuthenticationCallback() {
                    @Override
                    public void onSuccess(AuthenticationResult authenticationResult) {
                        authResult = authenticationResult;
                        accessToken = authResult.getAccessToken();
                        FetchAttachment();
                        // The read flag comes from the row loaded in onCreate, so an already-read
                        // message is not patched again.
                        if (!mMessage.isRead()) {
                            MarkEmailasRead();
                        }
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
            } catch (MsalClientException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a PATCH to the message URL whose JSON body is a compose-screen Message with isRead set
     * to true. The local row is marked read only when the callback result is non-empty; otherwise
     * the local flag stays false and the next open patches again.
     */
    private void MarkEmailasRead() {

        Log.d("output read",String.valueOf(mMessage.isRead()));
        String strURL = "https://graph.microsoft.com/v1.0/me/messages/{id}";
        strURL = strURL.replace("{id}", mMessage.getMessage_id());
        HotmailComposeActivity.Message message =  new HotmailComposeActivity.Message();
        message.isRead =true;

        String json = new Gson().toJson(message);

        try {
            mUtils.CallVolleyRequest(accessToken, Request.Method.PATCH, json, strURL, new SomeCustomListener<String>() {

                @Override
                public void getResult(String result) {
                    if(!result.isEmpty()) {
                        Log.d("output result",result);
                        SQLite.update(Message_Hotmail.class).set(Message_Hotmail_Table.isRead.eq(true)).where(Message_Hotmail_Table.message_id.eq(mMessage.getMessage_id())).execute();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and hides both the body and the error layout; the WebView callbacks or the
     * catch below then decide which one appears.
     */
    private void setUpWebView() {
        myWebView.setVisibility(View.GONE);
        lytError.setVisibility(View.GONE);
        avLoadingIndicatorView.smoothToShow();

        try {

            // The viewport tag and stylesheet are prepended to the stored body: images become
            // block elements with automatic height, long words wrap, and text selection and the
            // long-press callout are turned off.
            String head = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" />" + "<style>  img { display: block; " + "max-width: ${ WIDTH - 26 }; " + "height: auto;" + "}" + " body {word-wrap: break-word; -webkit-touch-callout: none; -webkit-user-select: none; -khtml-user-select: none; -moz-user-select: none; -ms-user-select: none; user-select: none; } </style>" + mMessage.getBody_content();

            // With a null base URL, relative links and image paths in the body have no document
            // location to resolve against.
            myWebView.loadDataWithBaseURL(null, head, "text/html", "UTF-8", null);

        } catch (Exception e) {
            Log.w("Info", e);
            e.printStackTrace();

            TransitionManager.beginDelayedTransition(lytParent);
            myWebView.setVisibility(View.GONE);
            lytError.setVisibility(View.VISIBLE);

            avLoadingIndicatorView.smoothToHide();
        }
    }

    @Override
    public void onIconClicked(int position) {

    }

    @Override
    public void onIconDownladClicked(int position) {
        downloadFile(myFileList.get(position).getFileBytes(),myFileList.get(position).getFilename());
    }

    /**
     * GETs all attachments of the message with the current token. Entries without contentBytes
     * (item and reference attachments) are skipped; the others must carry id, name and
     * contentType. One missing field throws JSONException and ends the loop, so none of them are
     * added. A new request queue is created on every call and stopped once the answer arrives.
     */
    public void FetchAttachment() {
        String strURL = "https://graph.microsoft.com/v1.0/me/messages/{id}/attachments";
        strURL = strURL.replace("{id}", mMessage.getMessage_id());
        List<Attachment> attachments = new ArrayList<>();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JSONObject params = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, strURL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue belongs to this call alone, so stopping it on the first callback ends
                // all its work.
                requestQueue.stop();
                JSONArray attachmentArray;
                try {
                    JSONObject resultObject = new JSONObject(response.toString());
                    attachmentArray = resultObject.getJSONArray("value");
                    for (int i = 0; i < attachmentArray.length(); i++) {
                        JSONObject attachmentObject = attachmentArray.getJSONObject(i);
                        if (!attachmentObject.has("contentBytes")) {
                            continue;
                        }
                        // The id value is discarded; the call only requires the field, and a
                        // missing id throws like the other three fields.
                        attachmentObject.getString("id");
                        String name = attachmentObject.getString("name");
                        String contentBytes = attachmentObject.getString("contentBytes");
                        String contentType = attachmentObject.getString("contentType");
                        Attachment mAttachmentNew = new Attachment();
                        mAttachmentNew.setFilename(name);
                        mAttachmentNew.setFileBytes(contentBytes);
                        mAttachmentNew.setMimeType(contentType);
                        mAttachmentNew.setEmailType("Hotmail");
                        mAttachmentNew.setOperationtype("fetch");
                        attachments.add(mAttachmentNew);
                    }
                    // Attachments are appended to the list shared with the adapter, never
                    // replacing it; the list starts empty in initViews.
                    if (attachments != null) {
                        if (attachments.size() != 0) {
                            myFileList.addAll(attachments);
                            adapter.notifyDataSetChanged();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.d(TAG, "Error: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Built when Volley sends the request, so the header carries the token current at
                // that moment.
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };
        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + jsonObjectRequest.toString());
        // The first attempt times out after 3000 ms; with Volley's default single retry and
        // backoff multiplier 1, the retry gets 3000 + 3000 × 1 = 6000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    public void downloadFile(String attachmentBase64,String attachmentName) {
        // Everything up to the first comma is dropped, so "data:image/png;base64,iVBOR" decodes
        // only "iVBOR"; with no comma, indexOf gives -1, the start becomes 0 and the whole string
        // is decoded.
        byte[] valueDecoded= Base64.decodeBase64( attachmentBase64.substring(attachmentBase64.indexOf(",") + 1));

        Log.d("File Download","File Download start");


        // The files live in app-internal storage under mydir; getUriForFile throws
        // IllegalArgumentException unless the provider's path configuration covers this folder,
        // and the catch below only logs it.
        File mydir = new File(getFilesDir(), "mydir");
        if (! mydir.exists()){
            mydir.mkdir();
        }

        try{
            // keep only the last path segment so the file stays inside mydir
            File outFile = new File(mydir,new File(attachmentName).getName());

            FileOutputStream outputStream = new FileOutputStream(outFile);
            outputStream.write(valueDecoded);
            outputStream.flush();
            outputStream.close();

            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(outFile.getName()));
            if(mimeType==null){
                mimeType="*/*";
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider" and has to match a provider
            // declared in the manifest.
            Uri uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", outFile);

            // The grant lets the receiving app read the content URI; if no app can view the type,
            // the ActivityNotFoundException lands in the catch below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.d("Download Error",ex.getMessage());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_deleteemail) {
            DeleteEmailConfirm();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void DeleteEmailConfirm() {
        // Only the positive button runs DeleteEmail; the negative button has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you really want to Delete?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeleteEmail();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Shows the spinner and sends a DELETE for this message. The local row is removed only after
     * the server answers successfully; then a fresh inbox is started and this screen finishes. On
     * a Volley error the spinner is hidden and an error snackbar appears.
     */
    private void DeleteEmail() {
        Aloading_spinner.setVisibility(View.VISIBLE);
        String strURL = "https://graph.microsoft.com/v1.0/me/messages/{id}";
        strURL = strURL.replace("{id}", mMessage.getMessage_id());
        Log.d("url",strURL);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();


                Log.d("Response",response.toString());
                if (response != null) {
                    Log.d("Response",response.toString());
                    SQLite.delete().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(mMessage.getMessage_id())).execute();
                    mUtils.showSnackbar(lytParent, getString(R.string.delete_email_message));
                    Intent intent = new Intent(HotMailDetailActivity.this, HotmailInboxActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Aloading_spinner.setVisibility(View.GONE);

                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.d(TAG, "Error: " + error.toString());
                Aloading_spinner.setVisibility(View.GONE);
                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        Log.d(TAG, "Adding HTTP GET to Queue, Request: " + stringRequest.toString());
        // Same timing as in FetchAttachment: 3000 ms for the first attempt, then one retry with a
        // 6000 ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        if(!isTaskRoot()) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(HotMailDetailActivity.this, HotmailInboxActivity.class));
            finish();
        }
    }
}
