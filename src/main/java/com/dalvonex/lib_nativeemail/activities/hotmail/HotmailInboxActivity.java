package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ads.control.AdHelpMain;
import com.android.volley.Request;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.ManageAccountsActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail_Table;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.navigation.MenuItemNew;
import com.dalvonex.lib_nativeemail.navigation.NavItem;
import com.dalvonex.lib_nativeemail.utils.NavItemAdaptor;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.dalvonex.lib_nativeemail.utils.hotmail.MessagesAdapterHotmail;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalClientException;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.todkars.shimmer.ShimmerRecyclerView;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default Outlook account's mail: the stored messages of the Inbox (or of the folder picked in
 * the drawer), refreshed from Graph on start and on pull to refresh.
 */
public class HotmailInboxActivity extends AppCompatActivity
        implements MessagesAdapterHotmail.MessageAdapterListener, NavItemAdaptor.NavAdapterListener {
    public static String TAG = "HotmailInboxActivity";
    ShimmerRecyclerView listMessages;
    Utils mUtils;
    List<Message_Hotmail> messageList;
    List<Label_Hotmail> labelList;
    SwipeRefreshLayout refreshMessages;
    Toolbar toolbar;
    CoordinatorLayout lytParent;
    LinearLayout Aloading_spinner;
    MessagesAdapterHotmail messagesAdapter;
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    private NavItemAdaptor navAdapter;
    private DrawerLayout drawerLayout;
    List<NavItem> navMenu;
    String accountName = "";
    String UID = "";
    String AccessToken = "";
    /**
     * The folder id picked in the drawer; empty means the Inbox.
     */
    String SelectedLabel = "";
    PublicClientApplication sampleApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        mUtils = new Utils(this);
        Aloading_spinner = findViewById(R.id.loading_spinner);

        List<HotmailAdr> hotmailAdrList = new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Hotmail"))
                .and(HotmailAdr_Table.Default.eq(true))
                .queryList();
        if (hotmailAdrList.size() == 0) {
            startActivity(new Intent(this, WelComeActivity.class));
            finish();
            return;
        }
        accountName = hotmailAdrList.get(0).getEmail();
        UID = hotmailAdrList.get(0).getUID();
        ((TextView) findViewById(R.id.txtCurrentName)).setText(accountName);
        ((TextView) findViewById(R.id.icon_text)).setText(accountName.substring(0, 1).toUpperCase(Locale.ENGLISH));
        ((TextView) findViewById(R.id.app_version)).setText("1.0");
        findViewById(R.id.versionlabel).setOnClickListener(v -> Toasty.info(this, "Version Code = 1.0").show());
        findViewById(R.id.privacylabel).setOnClickListener(v -> UtilsApp.openPrivacyPolicy(this));
        findViewById(R.id.loadfeedbacklabel).setOnClickListener(v -> {
            startActivity(composeIntent().putExtra("feedback", "feedback"));
            finish();
        });
        findViewById(R.id.logoutlable).setOnClickListener(v -> logout());
        sampleApp = new PublicClientApplication(this, getString(R.string.hotmail_client_id));

        initViews();
        initNavMenu();
        getMessagesFromDB();
    }

    private void initViews() {
        lytParent = findViewById(R.id.lytParent);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        refreshMessages = findViewById(R.id.refreshMessages);
        refreshMessages.setColorSchemeResources(R.color.red);
        refreshMessages.setOnRefreshListener(this::getMessagesFromDB);

        messageList = new ArrayList<>();
        labelList = new ArrayList<>();
        messagesAdapter = new MessagesAdapterHotmail(this, messageList, this);
        listMessages = findViewById(R.id.listMessages);
        listMessages.setLayoutManager(new LinearLayoutManager(this));
        listMessages.setAdapter(messagesAdapter);

        findViewById(R.id.fabCompose).setOnClickListener(v -> {
            startActivity(composeIntent());
            finish();
        });
        actionModeCallback = new ActionModeCallback();
    }

    private void initNavMenu() {
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        RecyclerView navRecyclerview = drawerLayout.findViewById(R.id.nav_rv);
        navRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        navMenu = new ArrayList<>();
        navAdapter = new NavItemAdaptor(this, navMenu, this);
        navRecyclerview.setAdapter(navAdapter);
    }

    private Intent composeIntent() {
        Intent intent = new Intent(this, HotmailComposeActivity.class);
        intent.putExtra("Token", AccessToken);
        intent.putExtra("Email", accountName);
        intent.putExtra("UID", UID);
        return intent;
    }

    /**
     * Shows the stored messages, then (online) gets a token and fetches the folders and the
     * shown folder's messages.
     */
    private void getMessagesFromDB() {
        LoadFromDB();
        if (!mUtils.isDeviceOnline()) {
            refreshMessages.setRefreshing(false);
            mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
            return;
        }
        refreshMessages.setRefreshing(true);
        try {
            sampleApp.acquireTokenSilentAsync(Constant.SCOPES, sampleApp.getUser(UID), new AuthenticationCallback() {
                @Override
                public void onSuccess(AuthenticationResult authenticationResult) {
                    AccessToken = authenticationResult.getAccessToken();
                    GetEmails();
                }

                @Override
                public void onError(MsalException exception) {
                    Log.e(TAG, "token: " + exception.getMessage());
                    refreshMessages.setRefreshing(false);
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }

                @Override
                public void onCancel() {
                    refreshMessages.setRefreshing(false);
                }
            });
        } catch (MsalClientException e) {
            Log.e(TAG, "user: " + e.getMessage());
            refreshMessages.setRefreshing(false);
        }
    }

    private void GetEmails() {
        String url = Constant.MSGRAPH_URL_ReadEmailAsperLAbel.replace("{id}", folderId()) + "?$top=20";
        try {
            mUtils.CallVolleyRequestWithoutjson(AccessToken, Request.Method.GET, "", HotMailAuthorization.MSGRAPH_URL_MailFolders, result -> {
                if (!Utils.ERROR.equals(result) && HotMailAuthorization.saveFolders(result, accountName, UID)) {
                    LoadFromDB();
                }
            });
            mUtils.CallVolleyRequestWithoutjson(AccessToken, Request.Method.GET, "", url, result -> {
                refreshMessages.setRefreshing(false);
                if (Utils.ERROR.equals(result)) {
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                } else {
                    saveMessages(result);
                    LoadFromDB();
                }
            });
        } catch (JSONException e) {
            refreshMessages.setRefreshing(false);
        }
    }

    /**
     * Saves the messages of a Graph folder listing that are not stored yet.
     */
    private void saveMessages(String result) {
        try {
            JSONArray msgArray = new JSONObject(result).getJSONArray("value");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject jo = msgArray.getJSONObject(i);
                if (SQLite.select().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(jo.getString("id"))).querySingle() != null) {
                    continue;
                }
                Message_Hotmail message = new Message_Hotmail();
                message.setMessage_id(jo.getString("id"));
                message.setEmail(accountName);
                message.setUID(UID);
                message.setCreatedDateTime(jo.optString("createdDateTime"));
                message.setLastModifiedDateTime(jo.optString("lastModifiedDateTime"));
                message.setChangeKey(jo.optString("changeKey"));
                message.setReceivedDateTime(jo.optString("receivedDateTime"));
                message.setSentDateTime(jo.optString("sentDateTime"));
                message.setHasAttachments(jo.optBoolean("hasAttachments"));
                message.setInternetMessageId(jo.optString("internetMessageId"));
                message.setSubject(jo.optString("subject"));
                message.setBodyPreview(jo.optString("bodyPreview"));
                message.setImportance(jo.optString("importance"));
                message.setParentFolderId(jo.optString("parentFolderId"));
                message.setConversationId(jo.optString("conversationId"));
                message.setConversationIndex(jo.optString("conversationIndex"));
                message.setRead(jo.optBoolean("isRead"));
                message.setDraft(jo.optBoolean("isDraft"));
                message.setWebLink(jo.optString("webLink"));
                JSONObject body = jo.getJSONObject("body");
                message.setBody_contentType(body.optString("contentType"));
                message.setBody_content(body.optString("content"));
                JSONObject from = jo.optJSONObject("from");
                from = from == null ? new JSONObject() : from.getJSONObject("emailAddress");
                message.setFromname(from.optString("name"));
                message.setFromemail(from.optString("address"));
                message.setToRecipients_address(addresses(jo, "toRecipients"));
                message.setCcRecipients_address(addresses(jo, "ccRecipients"));
                message.setBccRecipients_address(addresses(jo, "bccRecipients"));
                message.setColor(mUtils.getRandomMaterialColor());
                message.save();
            }
        } catch (JSONException e) {
            Log.e(TAG, "messages: " + e.getMessage());
        }
    }

    private static List<String> addresses(JSONObject jo, String key) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONArray recipients = jo.optJSONArray(key);
        for (int i = 0; recipients != null && i < recipients.length(); i++) {
            list.add(recipients.getJSONObject(i).getJSONObject("emailAddress").getString("address"));
        }
        return list;
    }

    /**
     * The shown folder: the one picked in the drawer, else the Inbox.
     */
    private String folderId() {
        if (!SelectedLabel.isEmpty()) {
            return SelectedLabel;
        }
        for (Label_Hotmail label : labelList) {
            if (label.getDisplayName().equals("Inbox")) {
                return label.getLabel_id();
            }
        }
        return "inbox";
    }

    /**
     * Reloads the folders and the shown folder's messages from the local database only.
     */
    public void LoadFromDB() {
        labelList.clear();
        labelList.addAll(SQLite.select().from(Label_Hotmail.class)
                .where(Label_Hotmail_Table.Email.eq(accountName))
                .orderBy(Label_Hotmail_Table.sortorder, true)
                .queryList());
        messageList.clear();
        messageList.addAll(SQLite.select().from(Message_Hotmail.class)
                .where(Message_Hotmail_Table.Email.eq(accountName))
                .and(Message_Hotmail_Table.parentFolderId.eq(folderId()))
                .orderBy(Message_Hotmail_Table.receivedDateTime, false)
                .queryList());
        messagesAdapter.notifyDataSetChanged();

        navMenu.clear();
        for (Label_Hotmail label : labelList) {
            navMenu.add(new NavItem(new MenuItemNew(folderIcon(label.getDisplayName()), label.getDisplayName(),
                    label.getLabel_id().equals(folderId()), Integer.parseInt(label.getTotalItemCount()), label.getLabel_id())));
        }
        navAdapter.notifyDataSetChanged();
    }

    private static int folderIcon(String displayName) {
        switch (displayName) {
            case "Inbox":
                return R.drawable.ic_baseline_all_inbox_24;
            case "Sent Items":
                return R.drawable.ic_outline_send_24;
            case "Drafts":
                return R.drawable.ic_outline_drafts_24;
            case "Deleted Items":
                return R.drawable.ic_trash_can_dark;
            case "Junk Email":
                return R.drawable.ic_error_dark;
            default:
                return R.drawable.baseline_label_24;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadFromDB();
    }

    @Override
    public void onmenuClicked(int pos) {
        SelectedLabel = navMenu.get(pos).getMenuItem().getLableid();
        toolbar.setTitle(navMenu.get(pos).getMenuItem().getTitle());
        drawerLayout.close();
        getMessagesFromDB();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItemNew item) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inbox, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_addAccount) {
            startActivity(new Intent(this, ManageAccountsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessageRowClicked(int position) {
        if (messagesAdapter.getSelectedItemCount() > 0) {
            enableActionMode(position);
            return;
        }
        final Message_Hotmail message = messageList.get(position);
        if (!mUtils.isDeviceOnline()) {
            mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
        } else if (message.isDraft()) {
            Intent intent = composeIntent();
            intent.putExtra("msgid", message.getMessage_id());
            intent.putExtra("draft", message.getFromemail());
            startActivity(intent);
        } else {
            AdHelpMain.getInstance().showInterstitial(() -> {
                Intent intent = new Intent(HotmailInboxActivity.this, HotMailDetailActivity.class);
                intent.putExtra("messageId", message.getMessage_id());
                intent.putExtra("AccessToken", AccessToken);
                intent.putExtra("currentEmail", accountName);
                intent.putExtra("currentUID", UID);
                startActivity(intent);
                return null;
            }, true, "inbox");
        }
    }

    @Override
    public void onIconClicked(int position) {
        enableActionMode(position);
    }

    @Override
    public void onRowLongClicked(int position) {
        enableActionMode(position);
    }

    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        messagesAdapter.toggleSelection(position);
        int count = messagesAdapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    /**
     * Deletes the selected messages on the server, one request each; the stored rows of those
     * deleted go too.
     */
    private void deleteMessages(ActionMode mode) {
        Aloading_spinner.setVisibility(View.VISIBLE);
        List<Integer> selected = messagesAdapter.getSelectedItems();
        // requests still out, and failures
        int[] pending = {selected.size(), 0};
        for (int position : selected) {
            String id = messageList.get(position).getMessage_id();
            try {
                mUtils.CallVolleyRequestWithoutjson(AccessToken, Request.Method.DELETE, "", "https://graph.microsoft.com/v1.0/me/messages/" + id, result -> {
                    if (Utils.ERROR.equals(result)) {
                        pending[1]++;
                    } else {
                        SQLite.delete().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(id)).execute();
                    }
                    if (--pending[0] == 0) {
                        Aloading_spinner.setVisibility(View.GONE);
                        mUtils.showSnackbar(lytParent, getString(pending[1] == 0 ? R.string.selected_delete_email : R.string.an_error_occurred));
                        mode.finish();
                        LoadFromDB();
                    }
                });
            } catch (JSONException e) {
                Log.e(TAG, "delete: " + e.getMessage());
            }
        }
    }

    private void logout() {
        new AlertDialog.Builder(this, R.style.myDialog)
                .setTitle("A1 Email App")
                .setMessage("Are you want to logout from this account")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    try {
                        sampleApp.remove(sampleApp.getUser(UID));
                    } catch (MsalClientException e) {
                        Log.e(TAG, "remove: " + e.getMessage());
                    }
                    SQLite.delete().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq(accountName)).execute();
                    SQLite.delete().from(Message_Hotmail.class).where(Message_Hotmail_Table.Email.eq(accountName)).execute();
                    // another account, if any, becomes the default one
                    List<HotmailAdr> list = new Select().from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();
                    if (list.size() > 0) {
                        SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(true))
                                .where(HotmailAdr_Table.Email.eq(list.get(0).getEmail())).execute();
                    }
                    startActivity(new Intent(this, WelComeActivity.class));
                    finish();
                })
                .show();
    }

    /**
     * Multi-select mode for message rows; delete, after a confirmation, is its only action.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            refreshMessages.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                new android.app.AlertDialog.Builder(HotmailInboxActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage("Do you really want to Delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> deleteMessages(mode))
                        .setNegativeButton(android.R.string.no, null).show();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            messagesAdapter.clearSelections();
            refreshMessages.setEnabled(true);
            actionMode = null;
        }
    }
}
