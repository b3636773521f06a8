/*
 * Syncs new inbox mail from Gmail and from Outlook through Microsoft Graph into the local DBFlow
 * tables, posting a notification for each newly saved message. Each provider has its own static
 * AsyncTask, created with an account and a Context and run off the main thread. Both tasks depend
 * on inbox labels already stored locally for the account; without one, nothing is fetched. Both
 * skip any message whose id is already stored. The Gmail path lists ids, batch-fetches full
 * messages and maps their headers. The Outlook path gets an MSAL token silently, sends one Volley
 * GET for the Inbox folder and maps each JSON message field by field.
 */
package com.dalvonex.lib_nativeemail.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.ListMessagesResponse;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;
import com.dalvonex.lib_nativeemail.models.Label_Gmail;
import com.dalvonex.lib_nativeemail.models.Label_Gmail_Table;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.Message_Table;
import com.dalvonex.lib_nativeemail.models.SomeCustomListener;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a holder for the two static task classes; neither task keeps a reference to an
 * enclosing SyncService, so either can be created from any Context without an activity instance.
 */
public class SyncService extends AppCompatActivity {
    public static String TAG = "SyncService";

    /**
     * Runs one Gmail inbox sync for one account. The result holds only the messages saved during
     * this run, or null when no local INBOX label exists for the account.
     */
    public static class GetEmailsTask extends AsyncTask<Void, Void, List<Message>> {
        public static String TAG = "GetEmailsTask";
        private static final String ACTION_START = "ACTION_START";
        private static final String ACTION_DELETE = "ACTION_DELETE";
        private static final int NOTIFICATION_ID = 1;
        private boolean clear;
        public GoogleAccountCredential mCredential;
        public Gmail mService;
        private Exception mLastError = null;
        /**
         * Counts messages saved and notified in this run, increased once per new message in
         * doInBackground.
         */
        private int itemCount = 0;
        Context context;
        private NotificationUtils mNotificationUtils;
        /**
         * Gmail address used both as the credential's selected account and as the key for the
         * local label lookup; it is also stored on every saved Message.
         */
        private String accountName = null;
        public Utils mUtils;

        /**
         * The context is used for resources, Utils and notifications until the background work
         * ends, so it must stay usable for the whole run.
         */
        public GetEmailsTask(boolean clear, String accountName, Context context) {
            this.clear = clear;
            this.accountName = accountName;
            this.context = context;
        }


        @Override
        protected List<Message> doInBackground(Void... voids) {
            List<Message> messageList = new ArrayList<>();
            mUtils = new Utils(context);
            // The credential requests the scopes listed by the Gmail authorization screen and
            // retries token fetches with exponential back-off; the next calls bind it to
            // accountName.
            mCredential = GoogleAccountCredential
                    .usingOAuth2(context,
                            Arrays.asList(GmailAuthrizeActivityNew.SCOPES))
                    .setBackOff(new ExponentialBackOff());
            mService = null;
            mCredential.setSelectedAccountName(accountName);
            // A fresh transport and client are built on every run; mService stays in a field
            // because getFullyQualifiedMessages reuses it for the batch request.
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new Gmail.Builder(
                    transport, jsonFactory, mCredential)
                    .setApplicationName(
                            context.getString(R.string.app_name))
                    .build();

            Log.d(TAG,"accountName"+accountName);
            // The inbox is found through the local label table by this account's email and the
            // exact display name INBOX; if labels were never synced, the task returns null without
            // contacting the server.
            List<Label_Gmail> labelGmailList=new Select().from(Label_Gmail.class).where(Label_Gmail_Table.Email.eq(accountName)).
                    and(Label_Gmail_Table.displayName.eq("INBOX")).queryList();
            if(labelGmailList.size()<=0) {return null;}
            // The special user id "me" makes the Gmail API act on the account the credential is
            // authorized for.
            String userId = "me";
            String inbox_id=labelGmailList.get(0).getLabel_id();
            List<String> labels = new ArrayList<>();
            labels.add(inbox_id);

            ListMessagesResponse response = null;
            try {
                // Only the first page is read, with at most 20 ids and no page token, so messages
                // beyond those 20 are not considered in this run. A failed request is only printed
                // and leaves response null, which ends the run with an empty list.
                response = mService.users().messages().list(userId).
                        setLabelIds(labels).setMaxResults(20L).setPageToken(null).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<Message> messages = new ArrayList<>();
            if (response == null) return messages;
            // The list call returns only ids and thread ids. getMessages is null when the label
            // holds no messages, and that case is turned into an empty list.
            List<com.google.api.services.gmail.model.Message> serverMessageList = response.getMessages() == null ? new ArrayList<>() : response.getMessages();
            if (serverMessageList.size() <= 0) return messages;
            // keep only messages that are not stored locally yet
            List<com.google.api.services.gmail.model.Message> serverMessage = new ArrayList<>();
            // One local query per listed id keeps the batch small: for example, with 20 listed and
            // 18 already stored, only the 2 new ids go on to the full fetch.
            for (com.google.api.services.gmail.model.Message message : serverMessageList) {
                if (new Select().from(Message.class).where(Message_Table.message_id.eq(message.getId())).queryList().size() > 0) {
                    continue;
                } else {
                    serverMessage.add(message);
                }
            }
            if(serverMessage.size()<=0) return  messages;
            // Replaces the id-only list with full messages; any fetch that fails is dropped, so
            // this list can be shorter than the one passed in.
            serverMessage = getFullyQualifiedMessages(serverMessage);
            for (com.google.api.services.gmail.model.Message message : serverMessage) {
                Map<String, String> headerMap = new HashMap<>();
                // Headers are keyed by name, so when a header name repeats, the later value
                // overwrites the earlier one.
                for (MessagePartHeader messagePartHeader : message.getPayload().getHeaders()) {
                    headerMap.put(messagePartHeader.getName(), messagePartHeader.getValue());
                }
                Message messageObj = null;
                try {
                    // The model is built from the full payload, parts, snippet and internal date.
                    // If it throws JSONException the message is skipped unsaved, so its id is
                    // still missing locally and the next sync will try it again.
                    messageObj = new Message(null, accountName, message.getId(), message.getLabelIds(),
                            message.getSnippet(), message.getPayload().getMimeType(), headerMap,
                            message.getPayload().getParts(), message.getInternalDate(), mUtils.getRandomMaterialColor(),message.getPayload(),message.getThreadId());

                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                // The id is checked again just before saving, so a row stored after the first
                // filter ran is not saved a second time.
                if (new Select().from(Message.class).where(Message_Table.message_id.eq(message.getId())).queryList().size() > 0) {
                    continue;
                } else {
                    // The row is saved before the notification is posted, so the notification
                    // always refers to a message already in the database; it is also added to the
                    // returned list.
                    messageObj.save();
                    messageList.add(messageObj);
                    processStartNotification(messageObj.getMessage_id(), messageObj.getFrom(), messageObj.getSubject(),
                            messageObj.getSnippet(), messageObj.getEmail());
                    itemCount++;
                }
            }
            return messageList;
        }


        @Override
        protected void onPostExecute(List<Message> output) {
            if (output != null && output.size() != 0) {
                for (int i = 0; i < output.size(); i++) {
                }
            }
        }

        @Override
        protected void onCancelled() {
            Log.w(TAG, "onCancelled");
        }

        /**
         * Fetches every given id in full format with a single batch HTTP request. The callback
         * collects results as batch.execute handles each response, and the list is returned after
         * execute.
         */
        private List<com.google.api.services.gmail.model.Message> getFullyQualifiedMessages(List<com.google.api.services.gmail.model.Message> messages) {
            List<com.google.api.services.gmail.model.Message> fullyQualifiedMessageList = new ArrayList<>();
            try {
                JsonBatchCallback<com.google.api.services.gmail.model.Message> callback = new JsonBatchCallback<com.google.api.services.gmail.model.Message>() {

                    @Override
                    public void onSuccess(com.google.api.services.gmail.model.Message message, HttpHeaders responseHeaders) {
                        // Messages are appended in the order their responses are handled, not
                        // necessarily in the order of the input list.
                        fullyQualifiedMessageList.add(message);
                    }

                    // A failed single fetch adds nothing, so the caller never sees that message in
                    // this run.
                    @Override
                    public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) {
                    }
                };
                BatchRequest batch = mService.batch();
                for (com.google.api.services.gmail.model.Message message : messages) {
                    // Each get is only queued here; no request goes out until batch.execute runs.
                    mService.users().messages().get("me", message.getId()).setFormat("full").queue(batch, callback);
                }
                // An IOException for the whole batch is printed, and whatever was collected before
                // it, possibly nothing, is returned.
                batch.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return fullyQualifiedMessageList;
        }

        /**
         * A new NotificationUtils is created for each message and posts one Gmail notification
         * carrying the message id, sender, subject, snippet and account email.
         */
        private void processStartNotification(String message_id, String from, String subject, String snippet, String email) {
            mNotificationUtils = new NotificationUtils(context);
            mNotificationUtils.NotificationGmailWithAndroidChannel(message_id, from, subject, snippet, email);
        }

    }
    /**
     * Syncs the Outlook inbox for one account through Microsoft Graph. The MSAL user is chosen by
     * the uid passed in, while accountName keys the local label lookup.
     */
    public static class GetHotEmailsTask extends AsyncTask<Void, Void, List<Message_Hotmail>>{
        public static  String TAG = "GetHotEmailsTask";
        private static final String ACTION_START = "ACTION_START";
        private static final String ACTION_DELETE = "ACTION_DELETE";
        private static final int NOTIFICATION_ID = 1;
        public GoogleAccountCredential mCredential;
        public Gmail mService;
        private int itemCount = 0;
        private Exception mLastError = null;
        private String accountName = null;
        /**
         * Holds the token from the silent sign-in; it is sent with the Graph request and passed to
         * each notification, and stays empty until authentication succeeds.
         */
        private String AccessToken = "";
        Context context;
        private String UID=null;
        private NotificationUtils mNotificationUtils;
        public Utils mUtils;
        PublicClientApplication sampleApp;
        /**
         * The latest authentication result; message mapping reads its user to fill each row's
         * email and UID.
         */
        AuthenticationResult authResult;

        public GetHotEmailsTask(String accountName, String uid, Context context) {
            this.accountName = accountName;
            this.context = context;
            this.UID=uid;
        }


        @Override
        protected List<Message_Hotmail> doInBackground(Void... voids) {
            Log.d(TAG,"accountName"+accountName);
            Log.d(TAG,"UID"+UID);
            mUtils = new Utils(context);
            List<Message_Hotmail> allMessage=new ArrayList<>();
            sampleApp = null;
            // A new MSAL client is built on every run from the client id in the app resources.
            sampleApp = new PublicClientApplication(
                            context,
                            context.getResources().getString(R.string.hotmail_client_id));
            // When the device is offline, no token or mail is requested and the empty list is
            // returned.
            if (mUtils.isDeviceOnline()) {
                try {
                    // Requests a token without UI for the cached user whose identifier is UID. A
                    // MsalClientException thrown while starting the request is printed by the
                    // outer catch.
                    sampleApp.acquireTokenSilentAsync(Constant.SCOPES, sampleApp.getUser(UID), new AuthenticationCallback() {

                        @Override
                        public void onSuccess(AuthenticationResult authenticationResult) {
                            /* Successfully got a token, call Graph now */
                            authResult = authenticationResult;
                            AccessToken = authResult.getAccessToken();
                            Log.d(TAG,"Hotmail Auth Done");
                            // The Graph URL template has an {id} placeholder, which is replaced
                            // below with the folder id of the locally stored Inbox label.
                            String url = Constant.MSGRAPH_URL_ReadEmailAsperLAbel;

                            // The label is matched by the display name Inbox, with different case
                            // from the Gmail task's INBOX, and labels must already be stored for
                            // this account.
                            List<Label_Hotmail> labelList=new Select().from(Label_Hotmail.class).where(Label_Hotmail_Table.Email.eq(accountName)).
                                    and(Label_Hotmail_Table.displayName.eq("Inbox")).queryList();
                            if(labelList.size()<=0){
                                Log.d(TAG,"inbox label not found");
                                return;
                            }

                            // Only the first occurrence pattern matters here because replace swaps
                            // every {id} in the template for the same folder id.
                            url=url.replace("{id}",labelList.get(0).getLabel_id());
                            try {
                                // The GET carries the access token, and the response body comes
                                // back as a raw string in the listener. The call is declared to
                                // throw JSONException, which the catch below only prints.
                                mUtils.CallVolleyRequestWithoutjson(AccessToken, Request.Method.GET, "",url, new SomeCustomListener<String>() {
                                    @Override
                                    public void getResult(String result) {
                                        // Only a non-empty response is parsed; the messages are
                                        // read from its top-level value array.
                                        if(!result.isEmpty() && result!="Error"){
                                            try {
                                                JSONObject jsondata=new JSONObject(result);
                                                JSONArray msgArray=jsondata.getJSONArray("value");
                                                Log.d(TAG,"Data Count"+String.valueOf(msgArray.length()));
                                                // Each message is parsed in its own try block, so a
                                                // bad entry costs only that entry. For example, if
                                                // the third of ten lacks a body object, the other
                                                // nine are still saved.
                                                for (int i =0;i<msgArray.length();i++){
                                                    try {
                                                        JSONObject jo = msgArray.getJSONObject(i);
                                                        String id = jo.getString("id");
                                                        // Stored Hotmail messages are matched by Graph
                                                        // message id alone, and a known id is skipped before
                                                        // any other field is read.
                                                        List<Message_Hotmail> receivedMessage=new Select().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(id)).queryList();
                                                        if(receivedMessage.size()>0){
                                                            continue;
                                                        }
                                                        // getString throws when a key is absent, so every
                                                        // field read here must be present. Boolean fields
                                                        // such as hasAttachments, isRead and isDraft come
                                                        // back in text form and are compared with "true"
                                                        // further down.
                                                        String createdDateTime = jo.getString("createdDateTime");
                                                        String lastModifiedDateTime = jo.getString("lastModifiedDateTime");
                                                        String changeKey = jo.getString("changeKey");
                                                        String receivedDateTime = jo.getString("receivedDateTime");
                                                        String sentDateTime = jo.getString("sentDateTime");
                                                        String hasAttachments = jo.getString("hasAttachments");
                                                        String internetMessageId = jo.getString("internetMessageId");
                                                        String subject = jo.getString("subject");
                                                        String bodyPreview = jo.getString("bodyPreview");
                                                        String importance = jo.getString("importance");
                                                        String parentFolderId = jo.getString("parentFolderId");
                                                        String conversationId = jo.getString("conversationId");
                                                        String conversationIndex = jo.getString("conversationIndex");
                                                        String isRead = jo.getString("isRead");
                                                        String isDraft = jo.getString("isDraft");
                                                        String webLink = jo.getString("webLink");

                                                        JSONObject body = jo.getJSONObject("body");
                                                        String content = body.getString("content");
                                                        String contentType = body.getString("contentType");

                                                        String fromname = "";
                                                        String fromemail = "";
                                                        // Drafts are read without a from object, so for them
                                                        // the sender name and address stay as the empty
                                                        // strings set above.
                                                        if (!isDraft.equals("true")) {
                                                            JSONObject from = jo.getJSONObject("from");
                                                            JSONObject emailAddress = from.getJSONObject("emailAddress");
                                                            fromname = emailAddress.getString("name");
                                                            fromemail = emailAddress.getString("address");
                                                        }
                                                        List<String> toRecipients_name = new ArrayList<>();
                                                        List<String> toRecipients_address = new ArrayList<>();
                                                        // Recipients of each kind are kept as two parallel
                                                        // lists, where index j of the name list and of the
                                                        // address list refer to the same person. For two To
                                                        // recipients, both lists have size 2.
                                                        JSONArray toRecipients = jo.getJSONArray("toRecipients");
                                                        for (int j = 0; j < toRecipients.length(); j++) {
                                                            JSONObject emailAddress = toRecipients.getJSONObject(j).getJSONObject("emailAddress");
                                                            String name = emailAddress.getString("name");
                                                            String address = emailAddress.getString("address");
                                                            toRecipients_name.add(name);
                                                            toRecipients_address.add(address);
                                                        }
                                                        List<String> ccRecipients_name = new ArrayList<>();
                                                        List<String> ccRecipients_address = new ArrayList<>();
                                                        JSONArray ccRecipients = jo.getJSONArray("ccRecipients");
                                                        for (int j = 0; j < ccRecipients.length(); j++) {
                                                            JSONObject emailAddress = ccRecipients.getJSONObject(j).getJSONObject("emailAddress");
                                                            String name = emailAddress.getString("name");
                                                            String address = emailAddress.getString("address");
                                                            ccRecipients_name.add(name);
                                                            ccRecipients_address.add(address);
                                                        }
                                                        List<String> bccRecipients_name = new ArrayList<>();
                                                        List<String> bccRecipients_address = new ArrayList<>();
                                                        JSONArray bccRecipients = jo.getJSONArray("bccRecipients");
                                                        for (int j = 0; j < bccRecipients.length(); j++) {
                                                            JSONObject emailAddress = bccRecipients.getJSONObject(j).getJSONObject("emailAddress");
                                                            String name = emailAddress.getString("name");
                                                            String address = emailAddress.getString("address");
                                                            bccRecipients_name.add(name);
                                                            bccRecipients_address.add(address);
                                                        }

                                                        // Fields are copied one to one into the DBFlow model
                                                        // before the single save call.
                                                        Message_Hotmail message = new Message_Hotmail();
                                                        message.setMessage_id(id);
                                                        message.setCreatedDateTime(createdDateTime);
                                                        message.setLastModifiedDateTime(lastModifiedDateTime);
                                                        message.setChangeKey(changeKey);
                                                        message.setReceivedDateTime(receivedDateTime);
                                                        message.setSentDateTime(sentDateTime);
                                                        // hasAttachments, isRead and isDraft are turned from
                                                        // their text form into booleans: only the exact text
                                                        // true sets the flag.
                                                        if (hasAttachments.equals("true")) {
                                                            message.setHasAttachments(true);
                                                        } else {
                                                            message.setHasAttachments(false);
                                                        }
                                                        message.setInternetMessageId(internetMessageId);
                                                        message.setSubject(subject);
                                                        message.setBodyPreview(bodyPreview);
                                                        message.setImportance(importance);
                                                        message.setParentFolderId(parentFolderId);
                                                        message.setConversationId(conversationId);
                                                        message.setConversationIndex(conversationIndex);
                                                        // Email and UID come from the signed-in MSAL user,
                                                        // not from the message JSON, which ties the row to
                                                        // the account that fetched it.
                                                        message.setEmail(authResult.getUser().getDisplayableId());
                                                        message.setUID(authResult.getUser().getUserIdentifier());
                                                        message.setToRecipients_name(toRecipients_name);
                                                        message.setToRecipients_address(toRecipients_address);
                                                        message.setCcRecipients_name(ccRecipients_name);
                                                        message.setCcRecipients_address(ccRecipients_address);
                                                        message.setBccRecipients_name(bccRecipients_name);
                                                        message.setBccRecipients_address(bccRecipients_address);
                                                        if (isRead.equals("true")) {
                                                            message.setRead(true);
                                                        } else {
                                                            message.setRead(false);
                                                        }
                                                        if (isDraft.equals("true")) {
                                                            message.setDraft(true);
                                                        } else {
                                                            message.setDraft(false);
                                                        }
                                                        message.setWebLink(webLink);
                                                        message.setBody_contentType(contentType);
                                                        message.setBody_content(content);
                                                        message.setFromname(fromname);
                                                        message.setFromemail(fromemail);
                                                        // Each new row gets a random color from Utils.
                                                        message.setColor(mUtils.getRandomMaterialColor());
                                                        // The row is saved before the notification is posted
                                                        // and is then added to allMessage. The notification
                                                        // also receives the access token.
                                                        message.save();
                                                        allMessage.add(message);
                                                        processStartNotification(message.getMessage_id(), message.getEmail(), message.getUID(),
                                                                message.getFromname(), message.getFromemail(), message.getSubject(),message.getBodyPreview(),AccessToken);
                                                        itemCount++;

                                                    } catch (Exception e) {
                                                        // Any failure on a single message, including a
                                                        // missing JSON key, is logged, and the loop moves on
                                                        // to the next entry.
                                                        Log.e(TAG,"error"+e.getMessage());
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                // A response that is not a JSON object or has no
                                                // value array ends parsing for this response, and
                                                // nothing is saved.
                                                e.printStackTrace();
                                                Log.e(TAG,"JSONException"+e.getMessage());
                                            }
                                        }

                                    }
                                });




                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(MsalException exception) {
            /* Failed to acquireToken */
                            Log.e(TAG, "error, exception = " + exception.getMessage());

                            // Only an MsalClientException opens the HotMailAuthorization screen;
                            // other MSAL errors are only logged.
                            if (exception instanceof MsalClientException) {

                                Intent intent = new Intent(context, HotMailAuthorization.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may
                                // not be an Activity, and Android requires the flag to start an
                                // activity from a non-Activity context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            }
                        }

                        @Override
                        public void onCancel() {
            /* User cancelled the authentication */
                            Log.e(TAG, "onCancel");
                        }
                    });
                } catch (MsalClientException e) {
                    e.printStackTrace();
                }

            }
            // allMessage is filled only inside the token and response callbacks above, so what it
            // holds here depends on whether those callbacks have already run.
            return allMessage;
        }

        @Override
        protected void onPostExecute(List<Message_Hotmail> message_hotmails) {
            Log.d(TAG,"onPostExecute");
        }

        @Override
        protected void onCancelled() {
            Log.e(TAG,"onCancelled");
        }
        /**
         * A new NotificationUtils is created for each message, and the Outlook notification
         * receives the account email, UID, sender, subject, preview and access token.
         */
        private void processStartNotification(String message_id, String email, String uid, String fromname, String fromemail, String subject,String bodyPreview,String accessToken) {
            mNotificationUtils = new NotificationUtils(context);
            mNotificationUtils.NotificationHotMailWithAndroidChannel(message_id,email,uid,fromname,fromemail,subject,bodyPreview,accessToken);
        }
    }
}
