package com.dalvonex.lib_nativeemail.activities.gmail;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.models.Message_Table;
import com.dalvonex.lib_nativeemail.utils.AttachmentAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gmail compose: a new message, a reply, a forward, a stored draft, feedback or a message shared
 * from another app, sent as an RFC 822 message through messages.send.
 */
public class GmailComposeActivity extends AppCompatActivity implements AttachmentAdapter.AttachmentAdapterListener {

    public static String TAG = "GmailComposeActivity";
    private static final int PICK_FILE_REQUEST = 1;

    String Email = "";
    CoordinatorLayout lytParent;
    Toolbar toolbar;
    AppCompatTextView txtFrom;
    RecipientEditTextView txtTo, txtCC, txtBCC;
    TextView showbcc;
    LinearLayoutCompat ccbcc;
    AppCompatEditText txtMessage, txtSubject;
    RecyclerView AlistAttachment;
    private AttachmentAdapter adapter;
    private List<Attachment> myFileList;
    WebView myWebView;
    LinearLayout Aloading_spinner;
    Message mMessage = null;
    String ReplyForwardContent = "";
    boolean Draft = false;
    Utils mUtils;
    Gmail mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose__hotmail);
        mUtils = new Utils(this);
        Email = getIntent().getStringExtra("Email");
        myFileList = new ArrayList<>();

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(),
                Arrays.asList(GmailAuthrizeActivityNew.SCOPES)).setBackOff(new ExponentialBackOff());
        credential.setSelectedAccountName(Email);
        mService = new Gmail.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setApplicationName(getString(R.string.app_name))
                .build();

        initViews();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true)).where(HotmailAdr_Table.Email.eq(Email)).execute();
    }

    private void initViews() {
        lytParent = findViewById(R.id.lytParent);
        toolbar = findViewById(R.id.toolbar);
        txtFrom = findViewById(R.id.txtFrom);
        txtTo = findViewById(R.id.txtTo);
        txtCC = findViewById(R.id.txtCC);
        txtBCC = findViewById(R.id.txtBCC);
        showbcc = findViewById(R.id.showbcc);
        ccbcc = findViewById(R.id.ccbcc);
        ccbcc.setVisibility(View.GONE);
        txtSubject = findViewById(R.id.txtSubject);
        txtMessage = findViewById(R.id.txtMessage);
        AlistAttachment = findViewById(R.id.listAttachment);
        Aloading_spinner = findViewById(R.id.loading_spinner);
        Aloading_spinner.setVisibility(View.GONE);
        myWebView = findViewById(R.id.webView);
        toolbar.setTitle(getString(R.string.compose));
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_compose);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_send) {
                    triggerSendEmail();
                    return true;
                } else if (item.getItemId() == R.id.action_Attachment) {
                    showFileChooser();
                    return true;
                }
                return false;
            }
        });
        adapter = new AttachmentAdapter(this, myFileList, true, false, this);
        AlistAttachment.setLayoutManager(new LinearLayoutManager(this));
        AlistAttachment.setAdapter(adapter);

        txtFrom.setText(Email);
        txtFrom.setEnabled(false);
        BaseRecipientAdapter baseRecipientAdapter = new BaseRecipientAdapter(this);
        baseRecipientAdapter.setShowMobileOnly(false);
        for (RecipientEditTextView field : new RecipientEditTextView[]{txtTo, txtCC, txtBCC}) {
            field.setThreshold(1);
            field.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            field.setAdapter(baseRecipientAdapter);
        }
        showbcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ccbcc.setVisibility(View.VISIBLE);
                showbcc.setVisibility(View.GONE);
            }
        });
        txtMessage.setText("\n\n --\n" + " sent from " + "A1 Email App" + " for android");

        String msgid = getIntent().getStringExtra("msgid");
        if (msgid != null) {
            mMessage = SQLite.select().from(Message.class).where(Message_Table.message_id.eq(msgid)).querySingle();
        }
        if (mMessage != null) {
            String from = mMessage.getFrom();
            String address = from.contains("<") ? from.substring(from.indexOf("<") + 1).replace(">", "") : from;
            String date = mUtils.timestampToDate(mMessage.getTimestamp());
            if (getIntent().getStringExtra("replyto") != null) {
                toolbar.setTitle("Reply");
                txtSubject.setText("Re:" + mMessage.getSubject());
                txtTo.append(address);
                ReplyForwardContent = date + " from " + address + ":<br>" + getBody();
            } else if (getIntent().getStringExtra("forwardto") != null) {
                toolbar.setTitle("Forward");
                txtSubject.setText("Fwd:" + mMessage.getSubject());
                ReplyForwardContent = "<br>------Forward Messages------<br>" + "From :" + TextUtils.htmlEncode(from) + "<br>Subject:" + mMessage.getSubject()
                        + "<br>Date:" + date + "<br>To:" + TextUtils.htmlEncode(String.valueOf(mMessage.getToRecipients_CommaSeperate())) + ":<br>" + getBody();
            } else if (getIntent().getStringExtra("draft") != null) {
                Draft = true;
                appendAll(txtTo, mMessage.getToRecipients_CommaSeperate());
                appendAll(txtCC, mMessage.getCcRecipients_CommaSeperate());
                appendAll(txtBCC, mMessage.getBccRecipients_CommaSeperate());
                txtSubject.setText(mMessage.getSubject());
                txtMessage.setText(Html.fromHtml(getBody()).toString());
            }
            // the quoted original shows under the message and goes with it
            if (!ReplyForwardContent.isEmpty()) {
                myWebView.setVisibility(View.VISIBLE);
                myWebView.loadDataWithBaseURL(null, ReplyForwardContent, "text/html", "UTF-8", null);
            }
        }
        if (getIntent().getStringExtra("feedback") != null) {
            txtTo.append("feedback@mail.example");
            toolbar.setTitle("Feedback");
            txtMessage.setText("");
            txtMessage.setHint("Have Feedback ? or have any query ? Please write here");
            showbcc.setVisibility(View.GONE);
            txtSubject.setText("Query/Feedback from " + getIntent().getStringExtra("accountname"));
        }

        //Handling send email from other Apps
        String[] emails = getIntent().getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (emails != null) {
            for (String email : emails) {
                txtTo.append(email);
            }
            String subject = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
            toolbar.setTitle(subject);
            txtSubject.setText(subject);
            txtMessage.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    private void appendAll(RecipientEditTextView field, String addresses) {
        if (addresses != null) {
            for (String address : addresses.split(",")) {
                field.append(address.trim());
            }
        }
        if (field != txtTo && field.length() > 0) {
            ccbcc.setVisibility(View.VISIBLE);
            showbcc.setVisibility(View.GONE);
        }
    }

    /**
     * The original's first text part (HTML or plain), as stored with the message.
     */
    private String getBody() {
        try {
            String body = getBody(new JSONObject(mMessage.getParentPartJson()));
            return body == null ? "" : body;
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, e);
            return "";
        }
    }

    private String getBody(JSONObject part) throws JSONException {
        if (part.getString("mimeType").startsWith("text/") && part.getJSONObject("body").has("data")) {
            return new String(com.google.api.client.util.Base64.decodeBase64(part.getJSONObject("body").getString("data")), StandardCharsets.UTF_8);
        }
        JSONArray parts = part.optJSONArray("parts");
        for (int i = 0; parts != null && i < parts.length(); i++) {
            String body = getBody(parts.getJSONObject(i));
            if (body != null) {
                return body;
            }
        }
        return null;
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FILE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String displayName = uri.getLastPathSegment();
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, len);
                }
                if (bytes.size() > 25 * 1024 * 1024) {
                    mUtils.showSnackbar(lytParent, getString(R.string.size_error));
                    return;
                }
                String mimeType = getContentResolver().getType(uri);
                Attachment attachment = new Attachment();
                attachment.setFilename(displayName);
                attachment.setFileBytes(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
                attachment.setMimeType(mimeType == null ? "application/octet-stream" : mimeType);
                attachment.setUri(uri);
                attachment.setEmailType("Gmail");
                attachment.setOperationtype("compose");
                myFileList.add(attachment);
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                Log.w(TAG, e);
                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
            }
        }
    }

    private void triggerSendEmail() {
        if (!txtTo.getText().toString().trim().isEmpty() && !txtSubject.getText().toString().trim().isEmpty()) {
            Aloading_spinner.setVisibility(View.VISIBLE);
            String message = txtMessage.getText().toString().trim().replace("\n", "<br>");
            if (!ReplyForwardContent.isEmpty()) {
                message = message + "<br>" + ReplyForwardContent;
            }
            new SendEmailTask(buildMime(recipients(txtTo), recipients(txtCC), recipients(txtBCC),
                    txtSubject.getText().toString().trim(), message)).execute();
        } else {
            mUtils.showSnackbar(lytParent, getString(R.string.empty_fields));
        }
    }

    private String recipients(RecipientEditTextView field) {
        StringBuilder addresses = new StringBuilder();
        for (DrawableRecipientChip chip : field.getSortedRecipients()) {
            addresses.append(addresses.length() == 0 ? "" : ", ").append(chip.getEntry().getDestination());
        }
        return addresses.toString();
    }

    /**
     * The RFC 822 message: the HTML body and each attachment as base64 parts of a multipart/mixed.
     */
    private String buildMime(String to, String cc, String bcc, String subject, String html) {
        String boundary = "part_" + System.currentTimeMillis();
        StringBuilder mime = new StringBuilder("From: " + Email + "\r\nTo: " + to + "\r\n");
        mime.append(cc.isEmpty() ? "" : "Cc: " + cc + "\r\n").append(bcc.isEmpty() ? "" : "Bcc: " + bcc + "\r\n");
        mime.append("Subject: ").append(subject).append("\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"")
                .append(boundary).append("\"\r\n\r\n--").append(boundary)
                .append("\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n")
                .append(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)).append("\r\n");
        for (Attachment attachment : myFileList) {
            mime.append("--").append(boundary).append("\r\nContent-Type: ").append(attachment.getMimeType())
                    .append("\r\nContent-Disposition: attachment; filename=\"").append(attachment.getFilename())
                    .append("\"\r\nContent-Transfer-Encoding: base64\r\n\r\n").append(attachment.getFileBytes()).append("\r\n");
        }
        return mime.append("--").append(boundary).append("--\r\n").toString();
    }

    private class SendEmailTask extends AsyncTask<Void, Void, String> {
        private final String mime;

        SendEmailTask(String mime) {
            this.mime = mime;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                com.google.api.services.gmail.model.Message sent = mService.users().messages().send("me",
                        new com.google.api.services.gmail.model.Message().setRaw(com.google.api.client.util.Base64
                                .encodeBase64URLSafeString(mime.getBytes(StandardCharsets.UTF_8)))).execute();
                // a sent draft leaves the drafts
                if (Draft) {
                    mService.users().messages().delete("me", mMessage.getMessage_id()).execute();
                    SQLite.delete().from(Message.class).where(Message_Table.message_id.eq(mMessage.getMessage_id())).execute();
                }
                return sent.getId();
            } catch (IOException e) {
                Log.w(TAG, e);
                cancel(true);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String id) {
            mUtils.showSnackbar(lytParent, getString(R.string.message_sent));
            GoBackActivity();
        }

        @Override
        protected void onCancelled() {
            Aloading_spinner.setVisibility(View.GONE);
            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
        }
    }

    private void GoBackActivity() {
        startActivity(new Intent(GmailComposeActivity.this, GmailInboxActivity.class));
        finish();
    }

    @Override
    public void onIconDownladClicked(int position) {

    }

    @Override
    public void onIconClicked(int position) {
        myFileList.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, myFileList.size());
    }

    @Override
    public void onBackPressed() {
        GoBackActivity();
    }
}
