package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail;
import com.dalvonex.lib_nativeemail.models.Label_Hotmail_Table;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MsalException;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.User;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outlook sign-in: an interactive token, the account row (made the default account) and its mail
 * folders, then the inbox. Any failure goes back to the account choice.
 */
public class HotMailAuthorization extends AppCompatActivity {

    public static String TAG = "HotMailAuthorization";
    public static final String MSGRAPH_URL_MailFolders = "https://graph.microsoft.com/v1.0/me/mailFolders";
    /**
     * Drawer order of the well-known folders; the others come after them.
     */
    private static final List<String> FOLDER_ORDER = Arrays.asList("Inbox", "Sent Items", "Drafts", "Deleted Items", "Junk Email");

    PublicClientApplication sampleApp;
    Utils mUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmail_authorization);
        mUtils = new Utils(this);
        sampleApp = new PublicClientApplication(getApplicationContext(), getString(R.string.hotmail_client_id));
        sampleApp.acquireToken(this, Constant.SCOPES, new AuthenticationCallback() {
            @Override
            public void onSuccess(AuthenticationResult authenticationResult) {
                User user = authenticationResult.getUser();
                // the new account becomes the only default one; signing in again replaces its row
                SQLite.update(HotmailAdr.class).set(HotmailAdr_Table.Default.eq(false)).execute();
                SQLite.delete().from(HotmailAdr.class).where(HotmailAdr_Table.UID.eq(user.getUserIdentifier())).execute();
                HotmailAdr hotmailAdr = new HotmailAdr();
                hotmailAdr.setEmail(user.getDisplayableId());
                hotmailAdr.setUID(user.getUserIdentifier());
                hotmailAdr.setEmailType("Hotmail");
                hotmailAdr.setDefault(true);
                hotmailAdr.save();
                try {
                    mUtils.CallVolleyRequestWithoutjson(authenticationResult.getAccessToken(), Request.Method.GET, "", MSGRAPH_URL_MailFolders, result -> {
                        if (!Utils.ERROR.equals(result) && saveFolders(result, user.getDisplayableId(), user.getUserIdentifier())) {
                            startActivity(new Intent(HotMailAuthorization.this, HotmailInboxActivity.class));
                            finish();
                        } else {
                            failed();
                        }
                    });
                } catch (JSONException e) {
                    failed();
                }
            }

            @Override
            public void onError(MsalException exception) {
                Log.e(TAG, "sign-in failed: " + exception.getMessage());
                failed();
            }

            @Override
            public void onCancel() {
                failed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sampleApp.handleInteractiveRequestRedirect(requestCode, resultCode, data);
    }

    private void failed() {
        mUtils.showSnackbar(null, getString(R.string.an_error_occurred));
        Intent intent = new Intent(this, WelComeActivity.class);
        intent.putExtra("Flag", "Add");
        startActivity(intent);
        finish();
    }

    /**
     * Replaces the account's Label_Hotmail rows with the folders of a Graph mailFolders answer;
     * false when the answer cannot be read.
     */
    public static boolean saveFolders(String result, String email, String uid) {
        try {
            JSONArray folders = new JSONObject(result).getJSONArray("value");
            SQLite.delete().from(Label_Hotmail.class).where(Label_Hotmail_Table.Email.eq(email)).execute();
            for (int i = 0; i < folders.length(); i++) {
                JSONObject folder = folders.getJSONObject(i);
                Label_Hotmail label = new Label_Hotmail();
                label.setLabel_id(folder.getString("id"));
                label.setDisplayName(folder.getString("displayName"));
                label.setEmail(email);
                label.setUID(uid);
                label.setParentFolderId(folder.optString("parentFolderId"));
                label.setChildFolderCount(folder.optString("childFolderCount", "0"));
                label.setUnreadItemCount(folder.optString("unreadItemCount", "0"));
                label.setTotalItemCount(folder.optString("totalItemCount", "0"));
                label.setSizeInBytes(folder.optString("sizeInBytes", "0"));
                int order = FOLDER_ORDER.indexOf(label.getDisplayName());
                label.setSortorder(order < 0 ? 888 : order + 1);
                label.save();
            }
            return true;
        } catch (JSONException e) {
            Log.e(TAG, "mail folders: " + e.getMessage());
            return false;
        }
    }
}
