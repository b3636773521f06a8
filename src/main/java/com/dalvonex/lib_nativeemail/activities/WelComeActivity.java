/*
 * Launch screen that either sends the user straight to an inbox or lets them pick a provider to
 * sign in with. On create it preloads ads and shows the Gmail option only when a boolean resource
 * enables it. It then asks for the storage, account and contact permissions it lacks. Unless the
 * launching intent carries a "Flag" extra, it queries the database for an account marked default
 * and opens the Gmail or Hotmail inbox that matches that account's type. Otherwise it stays on the
 * choice screen, where each button starts the matching authorization activity and finishes this
 * one. A denied permission can bring up a dialog whose retry button runs the permission check
 * again.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;

import java.util.ArrayList;
import java.util.List;

public class WelComeActivity extends AppCompatActivity {
    public static String TAG = "WelComeActivity";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two must agree, and the value itself has no other meaning.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    AppCompatImageView AbtnChooseGmail, AbtnChooseHotmail;
    /**
     * Overwritten by each grant result in turn, so after the loop it holds the outcome of the last
     * permission in the result array only.
     */
    Boolean isPermitted = false;
    LinearLayout Aloading_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ad setup runs before super.onCreate using the application context, preloading native
        // banner slot 0, native slot 0 and an interstitial so they are ready for later screens.
        AdHelpMain.getInstance().init(getApplicationContext(), false, TAG);
        AdHelpMain.getInstance().preloadNativeBanner(0, this);
        AdHelpMain.getInstance().preloadNative(0, this);
        AdHelpMain.getInstance().loadInter(0, TAG);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Aloading_spinner = findViewById(R.id.loading_spinner);

        // When gmail_enabled is false the container keeps whatever visibility the layout file
        // gives it.
        if (getResources().getBoolean(R.bool.gmail_enabled)) {
            findViewById(R.id.gmail_container).setVisibility(View.VISIBLE);
        }

        AbtnChooseGmail = findViewById(R.id.btnChooseGmail);

        Aloading_spinner.setVisibility(View.GONE);

        // The request is asynchronous and its boolean result is ignored, so the routing below runs
        // whether or not the permissions end up granted.
        checkAndRequestPermissions();
        // check to see if we were passed an intent, to add another account
        String flagAddAccount = getIntent().getStringExtra("Flag");
        // Any non-null "Flag" value skips auto-routing; ComposeActivity passes "Add" so another
        // account can be signed in even when a default exists.
        if (flagAddAccount == null) {
            Aloading_spinner.setVisibility(View.VISIBLE);
            // look for the default account first
            List<HotmailAdr> hotmailAdrList = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Default.eq(true)).queryList();
            Log.d(TAG, String.valueOf(hotmailAdrList.size()));
            if (hotmailAdrList.size() > 0) {
                // A default account whose type is neither "Gmail" nor "Hotmail" matches no branch,
                // so the spinner stays visible over the choice screen.
                if (hotmailAdrList.get(0).getEmailType().equals("Gmail")) {
                    startActivity(new Intent(WelComeActivity.this, GmailInboxActivity.class));
                    finish();
                } else if (hotmailAdrList.get(0).getEmailType().equals("Hotmail")) {
                    startActivity(new Intent(WelComeActivity.this, HotmailInboxActivity.class));
                    finish();
                }
            } else {
                // none of our accounts marked default, show the choice screen
                Aloading_spinner.setVisibility(View.GONE);
            }
        } else {
            Aloading_spinner.setVisibility(View.GONE);
        }

        // Both choice buttons finish this activity after starting authorization, so pressing back
        // from the sign-in screen does not return here.
        AbtnChooseGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Aloading_spinner.setVisibility(View.VISIBLE);
                startActivity(new Intent(WelComeActivity.this, GmailAuthrizeActivityNew.class));
                finish();
            }
        });

        AbtnChooseHotmail = findViewById(R.id.btnChooseHotmail);
        AbtnChooseHotmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelComeActivity.this, HotMailAuthorization.class));
                finish();
            }
        });
    }

    /**
     * Collects only those of the four permissions not yet granted and asks for all of them in one
     * system request; returns true when nothing was missing, and false when a request was
     * launched, whose answers arrive in onRequestPermissionsResult.
     */
    private  boolean checkAndRequestPermissions() {
        int write = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int accounts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.GET_ACCOUNTS);
        int contacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (accounts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (contacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes are ignored; permissions and grantResults are parallel
        // arrays, so index i pairs a permission with its outcome.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                isPermitted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // Each denied entry that qualifies opens its own dialog, so two denied permissions
                // can stack two dialogs.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //   Check whether the user denied permanently or not
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // case 1: user denied permission previously and did not check "Never ask again"
                        // this is where you can ask user for permission one more time
                        // explain why you need permission
                        alertView();
                    }
                }
            }
            if (isPermitted) {
            }
        }
    }


    /**
     * Retry re-runs checkAndRequestPermissions, which again asks only for the permissions still
     * missing; "I'M SURE" just closes the dialog.
     */
    private void alertView( ) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Denied")
                .setInverseBackgroundForced(true)
                .setMessage("Without those permission the app is unable to functional properly.Are you sure you want to deny this permission?")
                .setNegativeButton("I'M SURE", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkAndRequestPermissions();
                    }
                }).show();
    }
}
