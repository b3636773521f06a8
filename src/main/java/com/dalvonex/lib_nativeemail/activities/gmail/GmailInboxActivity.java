/*
 * Shows the mailbox of the default Gmail account kept in the local DBFlow tables. It first draws
 * cached messages and labels, then refreshes them from the Gmail API in background tasks and
 * redraws the message list and the navigation drawer. onCreate finds the account and builds the
 * Gmail service, then calls getMessagesFromDB; that fills messageList from the cache, rebuilds the
 * drawer through LoadMenu and starts GetLabelTask, whose successful finish starts a clearing
 * GetEmailsTask that puts new messages at the top. Scrolling to the end loads further pages
 * through GetEmailsTask or, while the search view is attached, GetEmailsTaskSearch, and the
 * isFetching flag keeps refresh and load-more from starting a second message fetch. messageList,
 * labelList, navMenu, SelectedLabel, accountName and the page tokens are shared state read and
 * written by the UI handlers and by the task callbacks, and selected rows can be deleted through
 * an action mode that runs DeleteEmailsTask.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ads.control.AdHelpMain;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.BatchDeleteMessagesRequest;
import com.google.api.services.gmail.model.Label;
import com.google.api.services.gmail.model.ListLabelsResponse;
import com.google.api.services.gmail.model.ListMessagesResponse;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.ManageAccountsActivity;
import com.dalvonex.lib_nativeemail.activities.WelComeActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;
import com.dalvonex.lib_nativeemail.models.Label_Gmail;
import com.dalvonex.lib_nativeemail.models.Label_Gmail_Table;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.models.Message_Table;
import com.dalvonex.lib_nativeemail.navigation.MenuItemNew;
import com.dalvonex.lib_nativeemail.navigation.NavItem;
import com.dalvonex.lib_nativeemail.utils.EndlessRecyclerViewScrollListener;
import com.dalvonex.lib_nativeemail.utils.NavItemAdaptor;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.dalvonex.lib_nativeemail.utils.gmail.MessagesAdapterGmail;
import com.todkars.shimmer.ShimmerRecyclerView;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the message adapter callbacks (icon, star, row click and long click) and the drawer
 * adapter callbacks (onmenuClicked, onNavigationItemSelected), so both adapters are built with
 * this activity as their listener.
 */
public class GmailInboxActivity extends AppCompatActivity
        implements MessagesAdapterGmail.MessageAdapterListener,
        NavItemAdaptor.NavAdapterListener  {
    public static String TAG = "GmailInboxActivity";
    ShimmerRecyclerView listMessages;
    Utils mUtils;
    TextView icon_text;
    TextView txtCurrentName;
    List<Message> messageList;
    SwipeRefreshLayout refreshMessages;
    int pastVisiblesItems, totalItemCount, visibleItemCount;
    Toolbar toolbar;
    CoordinatorLayout lytParent;
    ExtendedFloatingActionButton fabCompose;

    GoogleAccountCredential mCredential;
    /**
     * Token for the next page of the label or inbox listing used by GetEmailsTask; null asks the
     * API for the first page. initViews and every clearing fetch reset it. Its value at the time a
     * Message is built is passed as that Message's first constructor argument.
     */
    String pageToken = null;
    Gmail mService;
    /**
     * Raised inside doInBackground of GetEmailsTask and GetEmailsTaskSearch, so it only becomes
     * true once the background work has begun. It is cleared in onPostExecute or onCancelled of
     * those tasks and of GetLabelTask. The refresh and load-more handlers check it before starting
     * a fetch.
     */
    boolean isFetching = false;
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    private TextView editSearch;
    LinearLayout Anav_item_helpfeedback;
    LinearLayout Alogoutlable;
    /**
     * Email of the account shown on this screen. The local message, label and account queries
     * filter by it, and the API calls use "me", which is the account the credential was set to.
     */
    String accountName = "";
    /**
     * Text of the last submitted search; GetEmailsTaskSearch sends it as the Gmail q parameter.
     */
    public String SearchQry = "";
    /**
     * True while the search view is attached to the window. It routes getMessagesFromDB and
     * load-more to GetEmailsTaskSearch, and it makes onResume skip the cache reload so search
     * results stay on screen.
     */
    public boolean customsearch = false;
    LinearLayout AversionCode;
    TextView versionCode;
    LinearLayout APrivPolicy,Aloading_spinner;
    EndlessRecyclerViewScrollListener scrollListener;
    MessagesAdapterGmail messagesAdapterGmail;
    SharedPreferences sharedPref;
    List<Label_Gmail> labelList;
    /**
     * Label id chosen in the drawer. An empty string stands for All Inbox, which the queries treat
     * as the INBOX label. Any other value is used both as a LIKE pattern against labelsJson and as
     * the labelIds filter of the API listing.
     */
    String SelectedLabel="";
    private NavItemAdaptor navAdapter;
    private RecyclerView navRecyclerview;
    private RecyclerView mailRecyclerView;
    private DrawerLayout drawerLayout;
    List<NavItem> navMenu;
    StateProgressBar stateProgressBar;
    /**
     * Step captions for the setup progress bar: GetLabelTask moves it to step ONE, GetEmailsTask
     * to step TWO, and GetEmailsTask's onPostExecute marks all steps complete.
     */
    String[] descriptionData = {"Fetching Labels", "Fetching Emails", "Done"};
    /**
     * Set from the initial_acc_setup intent extra. It shows the setup overlay and limits the first
     * inbox page to 10 messages instead of 20.
     */
    boolean isInitialAccountSetup=false;
    private CardView searchbar;
    private ImageView iconDL;
    /**
     * Next-page token for search results. GetEmailsTaskSearch(true) resets it to null; a later
     * non-clearing search returns nothing once it is null, which happens after the last page.
     */
    String pageTokenSearch=null;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Builds the screen for the default Gmail account. If no default Gmail row exists, or its
     * email is null, it starts WelComeActivity and finishes instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        // getBoolean returns false when the extra is missing; the null checks cover an intent
        // started without any extras.
        isInitialAccountSetup = (getIntent() != null && getIntent().getExtras() != null)
                && getIntent().getExtras().getBoolean("initial_acc_setup");
        stateProgressBar = findViewById(R.id.account_fetch_progress_bar);

        // During first account setup a full-screen overlay with a three-step progress bar covers
        // the inbox until GetEmailsTask hides it.
        if (isInitialAccountSetup) {
            findViewById(R.id.account_setup_overlay).setVisibility(View.VISIBLE);
            stateProgressBar.setStateDescriptionData(descriptionData);
            stateProgressBar.enableAnimationToCurrentState(true);
            stateProgressBar.setAnimationDuration(2000);
        } else {
            findViewById(R.id.account_setup_overlay).setVisibility(View.GONE);
        }

        mUtils = new Utils(GmailInboxActivity.this);
        Anav_item_helpfeedback=findViewById(R.id.loadfeedbacklabel);
        Alogoutlable=findViewById(R.id.logoutlable);
        AversionCode=findViewById(R.id.versionlabel);
        APrivPolicy=findViewById(R.id.privacylabel);

        versionCode=findViewById(R.id.app_version);
        versionCode.setText("1.0");
        // Tapping the version entry shows the same fixed version text as a toast.
        AversionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(GmailInboxActivity.this,"Version Code = 1.0").show();
            }
        });

        APrivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               UtilsApp.openPrivacyPolicy(GmailInboxActivity.this);
            }
        });

        // The debug marker is optional in the layout, so it is hidden only when present.
        View isDebugView = findViewById(R.id.is_debug);
        if (isDebugView != null) {
            isDebugView.setVisibility(View.GONE);
        }

        sharedPref = getSharedPreferences(getString(R.string.preferences_file_name), Context.MODE_PRIVATE);

        txtCurrentName=findViewById(R.id.txtCurrentName);
        icon_text=findViewById(R.id.icon_text);
        Aloading_spinner=findViewById(R.id.loading_spinner);
        Aloading_spinner.setVisibility(View.GONE);
        // OAuth2 credential for the scopes declared in GmailAuthrizeActivityNew, with exponential
        // back-off on retries; the account name is attached later, before the service is built.
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(),
                Arrays.asList(GmailAuthrizeActivityNew.SCOPES))
                .setBackOff(new ExponentialBackOff());
        // mService stays null unless a default account is found. Every task dereferences it, so
        // tasks may only start from the branch below that builds it.
        mService = null;

        // Looks for the default Gmail account: rows whose EmailType is Gmail and whose Default
        // flag is true. If several match, get(0) takes the first row returned.
        List<HotmailAdr> hotmailAdrList=new Select().from(HotmailAdr.class)
                .where(HotmailAdr_Table.EmailType.eq("Gmail"))
                .and(HotmailAdr_Table.Default.eq(true))
                .queryList();
        if(hotmailAdrList.size()>0)
        {
            accountName=hotmailAdrList.get(0).getEmail();
            if(accountName!=null)
            {
                Log.d(TAG, "account = " + accountName);
                if (isInitialAccountSetup) {
                    ((TextView) findViewById(R.id.curr_account)).setText(accountName);
                }
                // reset the label selection for the current account
                SQLite.update(Label_Gmail.class)
                        .set(Label_Gmail_Table.selected.eq(false))
                        .where(Label_Gmail_Table.Email.eq(accountName))
                        .execute();
                // The account must be set on the credential before the service is built, so that
                // each request is authorised for that account.
                mCredential.setSelectedAccountName(accountName);
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = new Gmail.Builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getString(R.string.app_name))
                        .build();

                txtCurrentName.setText(accountName);
                // Uses the upper-cased first character as the avatar letter, so accountName must
                // be non-empty here.
                icon_text.setText(accountName.substring(0, 1).toUpperCase(Locale.ENGLISH));

                // Order matters: initViews sets the toolbar and creates messageList, labelList and
                // the adapter; initNavMenu needs the toolbar for its drawer toggle;
                // getMessagesFromDB needs all of these plus navAdapter.
                initViews();
                initNavMenu();
                getMessagesFromDB();

            }
            else
            {

                // A default row without an email is treated like having no account at all.
                startActivity(new Intent(GmailInboxActivity.this, WelComeActivity.class));
                finish();
            }
        }
        else
        {

            startActivity(new Intent(GmailInboxActivity.this, WelComeActivity.class));
            finish();
        }
    }

    /**
     * Runs a task on AsyncTask's shared thread pool, so label and email tasks can overlap instead
     * of queueing one after another. The three-null params array only fills the varargs; the tasks
     * read fields, not params. GetEmailsTaskSearch and DeleteEmailsTask call execute() directly,
     * which uses the serial executor on current platforms.
     */
    void executeTask (AsyncTask task)
    {
        Void[] params=new Void[3];
        params[0]=null;
        params[1]=null;
        params[2]=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,params);
        else
            task.execute();
    }


    /**
     * Binds the list, toolbar, refresh and drawer-footer views and their listeners, and creates
     * messageList, labelList, the adapter and the action-mode callback. Everything else in the
     * activity relies on these objects existing.
     */
    private void initViews() {
        Log.d(TAG, "initViews");

        lytParent = findViewById(R.id.lytParent);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        refreshMessages = findViewById(R.id.refreshMessages);
        listMessages = findViewById(R.id.listMessages);
        fabCompose = findViewById(R.id.fabCompose);
        refreshMessages.setColorSchemeResources(R.color.red);

        // for pagination
        pageToken = null;
        isFetching = false;
        // A pull-to-refresh does something only when the device is online and no message fetch is
        // running; when offline it only shows a snackbar.
        refreshMessages.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh");
                // if internet is connected
                if (mUtils.isDeviceOnline()) {
                    // if not already fetching mails
                    if (!isFetching) {
                        // The spinner is turned off at once. The tasks started through
                        // getMessagesFromDB switch it back on from their doInBackground.
                        refreshMessages.setRefreshing(false);
                        listMessages.hideShimmer();
                        Log.d(TAG, "Call on Refresh");
                        getMessagesFromDB();
                    }
                } else {
                    mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
                }
            }
        });

        // messageList is the list handed to the adapter. The rest of the code clears, fills and
        // notifies this same instance rather than replacing it.
        messageList = new ArrayList<>();
        labelList=new ArrayList<>();
        messagesAdapterGmail = new MessagesAdapterGmail(this, messageList, this,listMessages);
        // The observer only logs data-set changes.
        messagesAdapterGmail.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                Log.d(TAG, "messagesAdapter.data.onChanged");
                super.onChanged();
            }
        });

        // The first call sets up the shimmer placeholder rows. The later setLayoutManager replaces
        // the manager with mLayoutManager, the same instance handed to
        // EndlessRecyclerViewScrollListener, so the listener measures the manager the list
        // actually uses.
        listMessages.setLayoutManager(new LinearLayoutManager(this), R.layout.item_message_shimmer);
        listMessages.setAdapter(messagesAdapterGmail);
        listMessages.showShimmer();
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        listMessages.setLayoutManager(mLayoutManager);
        listMessages.setItemAnimator(new DefaultItemAnimator());
        // Fires when the list nears its end. It records the page number, then loads the next page
        // while online and idle.
        scrollListener=new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Stores the page number as text in the account row. Once pageno is non-null, a
                // clearing GetEmailsTask no longer overwrites the stored NextPageToken.
                SQLite.update(HotmailAdr.class)
                        .set(HotmailAdr_Table.pageno.eq(String.valueOf(page)))
                        .where(HotmailAdr_Table.Email.eq(accountName))
                        .and(HotmailAdr_Table.EmailType.eq("Gmail"))
                        .execute();
                Log.d("output page", String.valueOf(page));
                Log.d("output totalItemsCount", String.valueOf(totalItemsCount));

                if (mUtils.isDeviceOnline()) {
                    if (!isFetching) {
                        Log.d(TAG, "Load more");
                        // In search mode the non-clearing search task continues from
                        // pageTokenSearch and returns nothing after the last result page.
                        if(customsearch)
                        {
                            new GetEmailsTaskSearch(false).execute();
                        }
                        else {
                            executeTask(new GetEmailsTask("onScroll", false));
                        }
                    }
                }

            }
        } ;
        listMessages.addOnScrollListener(scrollListener);

        // The adapter's own load-more hook is left empty; paging is driven only by scrollListener.
        messagesAdapterGmail.setOnLoadMoreListener(new MessagesAdapterGmail.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


            }
        });
        // listen recycler view scroll event to hide / show fab button
        listMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the content moved up as the user scrolls toward older mail:
                // the button then shrinks to its icon, and it extends again on any upward or zero
                // scroll.
                if (dy > 0) {
                    // Scroll Down
                    fabCompose.shrink();
                } else {
                    // Scroll Up
                    fabCompose.extend();
                }
            }
        });


        /**
         * on clicking compose fab button
         * */
        fabCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Email extra names the account to send from, and the inbox finishes once
                // compose starts.
                Intent intent = new Intent(GmailInboxActivity.this, GmailComposeActivity.class);
                intent.putExtra("Email",accountName);
                startActivity(intent);
                finish();
            }
        });

        Anav_item_helpfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback mode opens compose with a feedback marker and passes the account under
                // both the accountname and Email keys.
                Intent intent = new Intent(GmailInboxActivity.this, GmailComposeActivity.class);
                intent.putExtra("feedback", "feedback");
                intent.putExtra("accountname",accountName);
                intent.putExtra("Email",accountName);
                startActivity(intent);
                finish();
            }
        });
        Alogoutlable.setOnClickListener(new View.OnClickListener() {
            // Holds the confirmation text chosen in the positive-button handler; it is a field of
            // this listener so the nested dialog can read it.
            String msg = "";
            @Override
            public void onClick(View v) {

                final AlertDialog alertDialog = new AlertDialog.Builder(GmailInboxActivity.this,R.style.myDialog)
                        .setTitle("A1 Email App")
                        .setMessage("Are you want to logout from this account")
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Removes every account row with this email, whatever its type,
                                // and then all of its cached messages.
                                SQLite.delete()
                                        .from(HotmailAdr.class)
                                        .where(HotmailAdr_Table.Email.eq(accountName))
                                        .execute();

                                SQLite.delete()
                                        .from(Message.class)
                                        .where(Message_Table.Email.eq(accountName))
                                        .execute();

                                // Orders the remaining accounts by the Default flag, descending,
                                // so an existing default comes first; otherwise the first row
                                // returned is chosen.
                                List<HotmailAdr> list = new Select().from(HotmailAdr.class).orderBy(HotmailAdr_Table.Default.desc()).queryList();
                                if(list.size() > 0){
                                    // All Default flags are cleared before one is set, so
                                    // afterwards the only default rows are those with the chosen
                                    // email.
                                    SQLite.update(HotmailAdr.class)
                                            .set(
                                                    HotmailAdr_Table.Default.eq(false))
                                            .execute();
                                    SQLite.update(HotmailAdr.class)
                                            .set(
                                                    HotmailAdr_Table.Default.eq(true))
                                            .where(HotmailAdr_Table.Email.eq(list.get(0).getEmail()))
                                            .execute();
                                    msg = "This Account Removed Successfully, We switch to Another account";
                                }else {
                                    msg = "Account Removed Successfully";
                                }


                                AlertDialog.Builder builder = new AlertDialog.Builder(GmailInboxActivity.this,R.style.myDialog);
                                String finalMsg = msg;
                                builder.setTitle("A1 Email App")
                                        .setMessage(finalMsg)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Shows the spinner, then restarts the flow at
                                                // WelComeActivity and closes this screen.
                                                Aloading_spinner.setVisibility(View.VISIBLE);
                                                startActivity(new Intent(GmailInboxActivity.this, WelComeActivity.class));

                                                finish();

                                            }
                                        })
                                        .show();

                            }}).create();
                alertDialog.show();
            }
        });
        actionModeCallback = new ActionModeCallback();
    }

    /**
     * Inflates the toolbar menu and wires the search view: expanding it enters search mode,
     * submitting runs a server-side search, and collapsing returns to the cached label view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_inbox, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager != null ? searchManager.getSearchableInfo(getComponentName()) : null);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("search filter", query);

                // The query is kept for GetEmailsTaskSearch. Because the attach listener already
                // set customsearch, the getMessagesFromDB call below starts
                // GetEmailsTaskSearch(true) rather than reading the cache.
                SearchQry=query;
              messageList.clear();
                // The handler runs on the UI thread, so runOnUiThread executes the refresh
                // immediately, before getMessagesFromDB.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messagesAdapterGmail.refreshAdsData();
                        messagesAdapterGmail.notifyDataSetChanged();
                    }
                });
                getMessagesFromDB();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing; a search runs only on submit.
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning true tells SearchView the close was handled, so its default
                // clear-and-collapse behaviour is skipped.
                mUtils.showSnackbar(lytParent, "Closed");
                return true;
            }
        });

        // Attachment follows the search view expanding: the list is emptied and search mode
        // starts. Detachment ends search mode and reloads the cached view, which also starts a
        // label and email refresh.
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

                messageList.clear();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messagesAdapterGmail.refreshAdsData();
                        messagesAdapterGmail.notifyDataSetChanged();
                    }
                });

                customsearch=true;

            }

            @Override
            public void onViewDetachedFromWindow(View arg0) {

                customsearch=false;
                getMessagesFromDB();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The search item opens its own action view, so nothing else is done here.
        if (itemId == R.id.action_search) {
            // search action
            return true;
        }

        // Opens account management; the current inbox stays on the back stack.
        if (itemId == R.id.action_addAccount) {
            startActivity(new Intent(GmailInboxActivity.this, ManageAccountsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Handles the result of the consent screen started when a fetch fails with
     * UserRecoverableAuthIOException. Approval reloads the mailbox; refusal shows a dialog whose
     * only button closes the activity.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The request code used when an auth error asks the user for consent.
            case GmailAuthrizeActivityNew.REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    // Reloads only when online and idle; the offline snackbar is the else branch
                    // for both conditions.
                    if (!isFetching && mUtils.isDeviceOnline()) {
                        getMessagesFromDB();
                    } else {
                        mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
                    }
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setMessage(R.string.app_requires_auth);
                    alertDialog.setPositiveButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GmailInboxActivity.this.finish();
                        }
                    });
                    alertDialog.create().show();
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to EasyPermissions as well as to the default handling.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Handles a drawer tap. pos indexes navMenu, where entry 0 is the All Inbox item with id "0"
     * and the label entries follow in LoadMenu's order. It stores the choice both in memory and in
     * the Label_Gmail table, then reloads the list.
     */
    @Override
    public void onmenuClicked(int pos) {
        // Clears the highlight on every drawer item before setting it on the tapped one.
        for (int m = 0; m < navMenu.size(); m++)
            navMenu.get(m).getMenuItem().setSelected(false);
        Log.d("TAG", String.valueOf(pos));

        String title;
        SelectedLabel =navMenu.get(pos).getMenuItem().getLableid();
        title=navMenu.get(pos).getMenuItem().getTitle();

        // clear the selection of all labels of this account
        SQLite.update(Label_Gmail.class)
                .set(Label_Gmail_Table.selected.eq(false))
                .where(Label_Gmail_Table.Email.eq(accountName))
                .execute();

        // mark the chosen label as selected
        SQLite.update(Label_Gmail.class)
                .set(Label_Gmail_Table.selected.eq(true))
                .where(Label_Gmail_Table.Email.eq(accountName))
                .and(Label_Gmail_Table.label_id.eq(SelectedLabel))
                .execute();

        // "0" is the id LoadMenu gives the All Inbox entry. It becomes an empty SelectedLabel,
        // which the queries and GetEmailsTask treat as the INBOX label.
        if(SelectedLabel.equals("0"))
        {
            title = "All Inbox";
            SelectedLabel ="";
        }

        toolbar.setTitle(title);

        navMenu.get(pos).getMenuItem().setSelected(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        Log.d(TAG, "Call on onmenuClicked");

        // getMessagesFromDB reloads labelList from the table and rebuilds navMenu from each row's
        // selected flag, which is why the database selection was updated first.
        getMessagesFromDB();

        drawerLayout.close();
        navAdapter.notifyDataSetChanged();
    }

    /**
     * Only logs the item and reports it as handled; drawer navigation goes through onmenuClicked.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItemNew item) {
        Log.d("TAG", String.valueOf(item.getTitle()));

        return true;
    }

    /**
     * Attaches the drawer toggle to the toolbar set by initViews and creates the drawer adapter
     * over an empty navMenu, which LoadMenu fills later.
     */
    private void initNavMenu() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // Raises the drawer above its sibling views in drawing order and asks for a new layout
        // pass.
        drawerLayout.bringToFront();
        drawerLayout.requestLayout();
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.setDrawerListener(mDrawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();
        navRecyclerview = drawerLayout.findViewById(R.id.nav_rv);
        navRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        navRecyclerview.setAdapter(navAdapter);
        // The drawer adapter holds this same list instance, and LoadMenu clears and refills it in
        // place.
        navMenu = new ArrayList<>();
        navAdapter = new NavItemAdaptor(this, navMenu, this);
        navRecyclerview.setAdapter(navAdapter);
    }

    /**
     * Rebuilds the drawer items from labelList. All Inbox always comes first, then one item per
     * stored label, with an icon chosen by display name. Other system labels get the inbox icon
     * and user labels get the label icon.
     */
    private void LoadMenu() {
        Log.d(TAG, "LoadMenu");
        navMenu.clear();
        // Sorts by Label_Gmail's own natural ordering before the items are built.
        Collections.sort(labelList);

        boolean allinboxSelected=false;

        if(SelectedLabel !="")
        {
            allinboxSelected =false;
        }
        else
        {
            // With no label chosen, All Inbox is highlighted and every stored label of the account
            // is marked unselected in the table.
            allinboxSelected =true;
            // clear the selection of all labels of this account
            SQLite.update(Label_Gmail.class)
                    .set(Label_Gmail_Table.selected.eq(false))
                    .where(Label_Gmail_Table.Email.eq(accountName))
                    .execute();
        }
        // The All Inbox item shows a count of 0 and carries the sentinel id "0" that onmenuClicked
        // maps back to an empty SelectedLabel.
        navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_inbox_light,"All Inbox",allinboxSelected,0,"0")));
        for (int i = 0; i < labelList.size(); i++) {
            if(labelList.get(i).getDisplayName().equals("INBOX")){
                // Item counts come from Integer.parseInt of the stored total. GetLabelTask writes
                // "0" whenever the API gives no total, so each row it saved parses to a number.
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_baseline_all_inbox_24,labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }else if(labelList.get(i).getDisplayName().equals("SENT")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_outline_send_24, labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            } else if(labelList.get(i).getDisplayName().equals("DRAFT")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_outline_drafts_24,
                        labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }else if(labelList.get(i).getDisplayName().equals("TRASH")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_trash_can_dark,
                        labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }else if(labelList.get(i).getDisplayName().equals("SPAM")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_error_dark,
                        labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }
            else if(labelList.get(i).getDisplayName().equals("STARRED")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.baseline_star_rate_24,
                        labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }
            else if(labelList.get(i).getTypelable()!=null && labelList.get(i).getTypelable().equals("system")) {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.ic_baseline_all_inbox_24,
                        labelList.get(i).getDisplayName(), labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }
            else
            {
                navMenu.add(new NavItem(new MenuItemNew(R.drawable.baseline_label_24, labelList.get(i).getDisplayName(),
                        labelList.get(i).isSelected(),
                        Integer.parseInt(labelList.get(i).getTotalItemCount()),labelList.get(i).getLabel_id())));
            }
        }




        // One full refresh after the rebuild, since the whole list may have changed.
        navAdapter.notifyDataSetChanged();
    }

    /**
     * Shows Google Play services' own error dialog for the given status code with request code
     * 1002; onActivityResult's switch has no case for that code.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(GmailInboxActivity.this, connectionStatusCode, 1002);
        dialog.show();
    }

    /**
     * Search mode starts a fresh server-side search when online. Otherwise it reloads the cached
     * messages for the chosen label and the stored labels, rebuilds the drawer and, when online,
     * starts GetLabelTask, whose completion chains a clearing GetEmailsTask.
     */
    private void getMessagesFromDB() {
        if(customsearch)
        {
            Log.d(TAG, "custom search");
            if (mUtils.isDeviceOnline()) {
                new GetEmailsTaskSearch(true).execute();
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
            }

        }
        else
        { Log.d(TAG, "not custom search");

            messageList.clear();
            List<Message> msgList;
            // labelsJson holds the message's label ids as text, so LIKE with % on both sides is a
            // substring match; a row whose label list contains INBOX anywhere is included. Results
            // come newest first by timestamp.
            if(SelectedLabel.equals("")){
                msgList = SQLite.select()
                        .from(Message.class)
                        .where(Message_Table.Email.eq(accountName))
                        .and(Message_Table.labelsJson.like("%" + "INBOX"+ "%"))
                        .orderBy(Message_Table.timestamp,false)
                        .queryList();
            }else {
                msgList = SQLite.select()
                        .from(Message.class)
                        .where(Message_Table.Email.eq(accountName))
                        .and(Message_Table.labelsJson.like("%" + SelectedLabel + "%"))
                        .orderBy(Message_Table.timestamp, false)
                        .queryList();
            }

            // The shimmer placeholders stay visible when the cache is empty; GetEmailsTask's
            // onPostExecute hides them in both of its outcomes.
            if (msgList.size() > 0) {
                messageList.addAll(msgList);
                listMessages.hideShimmer();

            }else
            {
                Log.e(TAG, "msgList size = " + msgList.size());
            }
            // The adapter is refreshed even for an empty result, so stale rows from the previous
            // label disappear.
            messagesAdapterGmail.refreshAdsData();
            messagesAdapterGmail.notifyDataSetChanged();
            labelList.clear();
            labelList.addAll(SQLite.select().from(Label_Gmail.class)
                    .where(Label_Gmail_Table.Email.eq(accountName))
                    .queryList());

            LoadMenu();
            if (mUtils.isDeviceOnline()) {

                // clear=true makes GetLabelTask replace labelList and rebuild the drawer when it
                // receives labels.
                executeTask(new GetLabelTask(true));
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
            }
        }
    }

    /**
     * Tapping the avatar starts the action mode if it is not already active, then toggles that
     * row's selection.
     */
    @Override
    public void onIconClicked(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);
    }

    @Override
    public void onIconImportantClicked(int position) {
        // Star icon is clicked,
        // mark the message as important
        Message message = messageList.get(position);
        message.setImportant(!message.isImportant());
        messageList.set(position, message);
        // Redraws the list so the star reflects the flipped flag.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messagesAdapterGmail.refreshAdsData();
                messagesAdapterGmail.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onMessageRowClicked(final int position) {
        Log.d(TAG, "onMessageRowClicked, position = " + position);
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (messagesAdapterGmail.getSelectedItemCount() > 0) {
            enableActionMode(position);
        } else {

            // position indexes the adapter's messageListWithAds, not messageList, and the cast
            // expects a Message at that position.
            final Message message = (Message) messagesAdapterGmail.messageListWithAds.get(position);
            if (mUtils.isDeviceOnline()) {
                    Log.d(TAG, message.getMessage_id());

                // Messages whose label list contains DRAFT reopen in compose with their id and
                // sender; all other messages open the detail screen.
                if (message.getLabelsJson().contains("DRAFT")) {
                    Intent intent = new Intent(GmailInboxActivity.this, GmailComposeActivity.class);
                    intent.putExtra("msgid", message.getMessage_id());
                    intent.putExtra("draft", message.getFrom());
                    intent.putExtra("Email",accountName);
                    startActivity(intent);
                } else {

                    // The detail screen starts from the callback passed to showInterstitial, so it
                    // opens only when AdHelpMain invokes that callback.
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                    Intent intent = new Intent(GmailInboxActivity.this, GmailDetailActivity.class);
                    intent.putExtra("messageId", message.getMessage_id());
                    intent.putExtra("Email",message.getEmail());
                    startActivity(intent);
                        return null;
                }
                    },true,"inbox");

                }
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.device_is_offline));
            }
        }

    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);
    }

    /**
     * Downloads the full form of each listed message in one batch HTTP request. The callbacks run
     * during batch.execute() on the calling thread and append to the local list. Failed items are
     * dropped silently, and an IOException returns whatever was collected so far, so the result
     * can be shorter than the input.
     */
    private List<com.google.api.services.gmail.model.Message> getFullyQualifiedMessages(List<com.google.api.services.gmail.model.Message> messages) {
        //This list will hold the messages
        final List<com.google.api.services.gmail.model.Message> fullyQualifiedMessageList = new ArrayList<>();

        try {
            JsonBatchCallback<com.google.api.services.gmail.model.Message> callback = new JsonBatchCallback<com.google.api.services.gmail.model.Message>() {

                @Override
                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) {
                }

                @Override
                public void onSuccess(com.google.api.services.gmail.model.Message message, HttpHeaders responseHeaders) {
                    fullyQualifiedMessageList.add(message);
                }
            };

            BatchRequest batch = mService.batch();

            for (com.google.api.services.gmail.model.Message message : messages) {
                // queue only adds the request to the batch; nothing is sent until execute. "me"
                // refers to the account the credential is authorised for.
                mService.users().messages().get("me", message.getId()).setFormat("full").queue(batch, callback);
            }
            batch.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fullyQualifiedMessageList;
    }

    private void ResetLayout() {
        Parcelable state = listMessages.getLayoutManager().onSaveInstanceState();
        listMessages.getLayoutManager().onRestoreInstanceState(state);
    }

    /**
     * Used by long press and by taps made while a selection exists: it starts the action mode once
     * and then toggles the row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * The caller must have started actionMode before calling. When the count drops to 0 the mode
     * finishes, and onDestroyActionMode clears the selections and nulls actionMode; otherwise the
     * title shows the count, e.g. "3".
     */
    private void toggleSelection(int position) {
        messagesAdapterGmail.toggleSelection(position);
        int count = messagesAdapterGmail.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            // invalidate asks the callback's onPrepareActionMode to refresh the action menu.
            actionMode.invalidate();
        }
    }

    private void deleteMessages(ActionMode mode) {
        // Runs through execute() rather than executeTask, so it uses AsyncTask's default executor.
        new DeleteEmailsTask(mode).execute();
    }

    @Override
    public void onResume() {
        Log.d("ouptut", "onResume");
        super.onResume();
        // Skipped in search mode so that returning from a message does not replace the search
        // results with cached mail.
        if(!customsearch)
        {
            LoadFromDB();
        }

    }

    /**
     * Cache-only reload: the same label-filtered message query as getMessagesFromDB plus the
     * stored labels and a drawer rebuild, with no network task.
     */
    public void LoadFromDB()
    {
        messageList.clear();

        if(SelectedLabel.equals("")){
            messageList.addAll(
                    SQLite.select()
                            .from(Message.class)
                            .where(Message_Table.Email.eq(accountName))
                            .and(Message_Table.labelsJson.like("%" + "INBOX"+ "%"))
                            .orderBy(Message_Table.timestamp,false)
                            .queryList()
            );
        }else {
            messageList.addAll(
                    SQLite.select()
                            .from(Message.class)
                            .where(Message_Table.Email.eq(accountName))
                            .and(Message_Table.labelsJson.like("%" + SelectedLabel + "%"))
                            .orderBy(Message_Table.timestamp, false)
                            .queryList()
            );
        }
        // Called on the UI thread, so the adapter refresh runs at once, before the labels are
        // reloaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messagesAdapterGmail.refreshAdsData();
                messagesAdapterGmail.notifyDataSetChanged();
            }
        });

        labelList.clear();
        labelList.addAll(SQLite.select().from(Label_Gmail.class)
                .where(Label_Gmail_Table.Email.eq(accountName))
                .queryList());
        LoadMenu();
    }

    /**
     * Interleaves a blank Message of type 1 after every five real messages. adcount reaches 5
     * after the fifth message, and the sixth triggers an insert and resets the count to 1. With 12
     * messages the result is m1–m5, blank, m6–m10, blank, m11, m12: 14 entries. No blank is added
     * after the last group.
     */
    private void AddInterAdsInMailList() {
        List<Message> mailwithads=new ArrayList<>();
        int adcount=0;
        for (Message message:messageList) {
            if (adcount==5)
            {
                Message msg=new Message();
                msg.setType(1);
                mailwithads.add(msg);
                adcount=1;
            }
            else
            {
                adcount++;
            }
            mailwithads.add(message);

        }
        messageList.clear();
        messageList.addAll(mailwithads);
    }

    /**
     * Server-side search over SearchQry, 20 results per page. It downloads each hit in full,
     * inserts or updates it in the Message table and returns the page. clear=true starts from the
     * first page and replaces the list; clear=false appends the next page.
     */
    private class GetEmailsTaskSearch extends AsyncTask<Void, Void, List<Message>> {
        /**
         * Number of messages returned by this run; onPostExecute uses it as the size of the
         * inserted range.
         */
        private int itemCount = 0;
        private Exception mLastError = null;
        private boolean clear = false;

        GetEmailsTaskSearch(boolean clear) {
            this.clear = clear;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            // doInBackground runs off the main thread, so the spinner is switched through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(true);
                }
            });

            isFetching = true;

            if(clear) {
                pageTokenSearch = null;
            } else {
                // A continuation with no token means there is no next page. Returning null still
                // reaches onPostExecute, which clears isFetching and stops the spinner.
                if(pageTokenSearch == null) {
                    return null;
                }
            }
            try {

                ListMessagesResponse messageResponse = mService.users().messages().list("me").setQ(SearchQry).setMaxResults(20L).setPageToken(pageTokenSearch).execute();
                Log.d(TAG, "messageResponse = " + messageResponse);

                // The API returns no next-page token on the last page, which makes the next
                // load-more return early.
                pageTokenSearch = messageResponse.getNextPageToken();
                Log.d(TAG, "pageTokenSearch = " + pageTokenSearch);
                List<Message> messagesTemp = new ArrayList<>();
                List<com.google.api.services.gmail.model.Message> messages = messageResponse.getMessages();
                // getMessages is null when nothing matches, so an empty list stands in and no
                // batch is sent.
                List<com.google.api.services.gmail.model.Message> messagesReceived = messages == null ? new ArrayList<>() : getFullyQualifiedMessages(messages);


                for (com.google.api.services.gmail.model.Message m : messagesReceived) {
                    Log.d(TAG, "Message =" + m.getSnippet());
                    Map<String,String> headersMap = new HashMap<>();
                    // Headers are flattened into a name-to-value map; when a name repeats, the
                    // later value overwrites the earlier one.
                    for (MessagePartHeader header: m.getPayload().getHeaders()) {
                        headersMap.put(header.getName(), header.getValue());
                    }
                    Message msg = new Message(pageToken,
                            accountName,
                            m.getId(),
                            m.getLabelIds(),
                            m.getSnippet(),
                            m.getPayload().getMimeType(),
                            headersMap, m.getPayload().getParts(),
                            m.getInternalDate(),
                            mUtils.getRandomMaterialColor(),
                            m.getPayload(),
                            m.getThreadId());

                    // Upsert by message id: hits already in the table are updated, new ones saved,
                    // and both kinds are returned for display.
                    if (new Select().from(Message.class).where(Message_Table.message_id.eq(m.getId())).queryList().size() > 0) {
                        msg.update();
                    } else {
                        msg.save();
                    }
                    messagesTemp.add(msg);
                    itemCount ++;
                }
                return  messagesTemp;

            } catch (Exception e) {
                Log.w(TAG, e);
                mLastError = e;
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // null returned below is never shown.
                cancel(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Message> output) {
            isFetching = false;
            if (output == null || output.size() == 0) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages.setRefreshing(false);
                    }
                });

            } else {
                // A clearing search replaces the whole list and resets the endless-scroll counters
                // so paging starts again from this page.
                if(clear) {

                    messageList.clear();
                    messageList.addAll(output);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messagesAdapterGmail.refreshAdsData();
                            messagesAdapterGmail.notifyDataSetChanged();
                        }
                    });
                    scrollListener.resetState();
                }
                else {
                    // Appends and notifies only the new range: with 20 rows shown and 20 new
                    // results, positions 20 to 39 are reported as inserted.
                    int startidx = messageList.size();
                    messageList.addAll(output);
                    messagesAdapterGmail.refreshAdsData();
                    messagesAdapterGmail.notifyItemRangeInserted(startidx, itemCount);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages.setRefreshing(false);
                    }
                });
            }

        }

        /**
         * Recovers from the stored error. A Play services problem shows its dialog; a recoverable
         * auth error opens the consent screen, whose result reloads through onActivityResult; any
         * other error shows a generic snackbar. With no stored error nothing is shown.
         */
        @Override
        protected void onCancelled() {
            isFetching = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });

            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) mLastError)
                            .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            GmailAuthrizeActivityNew.REQUEST_AUTHORIZATION);
                } else {
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }
            }
        }
    }

    /**
     * Lists one page of the chosen label, or of the inbox, and downloads and saves only the
     * messages not yet in the table. It returns those new messages. clear=true fetches the first
     * page and prepends the results; clear=false continues from the saved token and appends.
     */
    private class GetEmailsTask extends AsyncTask<Void, Void, List<Message>> {
        private int itemCount = 0;
        private Exception mLastError = null;
        private boolean clear = false;
        /**
         * from is used only in the log message that names what started the task.
         */
        GetEmailsTask(String from, boolean clear) {
            Log.d(TAG, "GetEmailsTask, reason = " + from);
            this.clear = clear;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {

            Log.d(TAG, "GetEmailsTask > doInBackground");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Step TWO of the setup progress bar means labels are done and messages are
                    // being fetched.
                    stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                    refreshMessages.setRefreshing(true);
                }
            });

            isFetching = true;
            List<Message> messagesTemp = null;
            if (clear) {
                pageToken = null;
                if(SelectedLabel.equals(""))
                {
                }

            } else {
                // A non-clearing inbox fetch resumes from the NextPageToken stored on the account
                // row, so paging continues across restarts. A null stored token leaves the
                // in-memory pageToken unchanged. Label views page only with the in-memory token.
                if(SelectedLabel.equals(""))
                {
                    List<HotmailAdr> accounts = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq(accountName))
                            .and(HotmailAdr_Table.EmailType.eq("Gmail"))
                            .queryList();
                    if(accounts.size() > 0) {
                        String storedToken = accounts.get(0).getNextPageToken();
                        if (storedToken != null) {
                            pageToken = storedToken;
                        }
                    }
                }

            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(true);
                }
            });
            try {
                ListMessagesResponse messageResponse = null;
                // Label view: 20 messages of the chosen label id per page; its token is kept only
                // in memory.
                if (SelectedLabel != "") {
                    Log.d(TAG, "GetEmailsTask > doInBackground > SelectedLabel not empty");
                    ArrayList<String> labels = new ArrayList<>();
                    labels.add(SelectedLabel);
                    Log.d(TAG,"SelectedLabel"+SelectedLabel);
                    messageResponse = mService.users().messages().list("me").setLabelIds(labels).setMaxResults(20L).setPageToken(pageToken).execute();
                    pageToken = messageResponse.getNextPageToken();
                } else {
                    Log.d(TAG, "GetEmailsTask > doInBackground > SelectedLabel empty ");

                    // The inbox is listed by the id stored for the label displayed as INBOX; when
                    // no such row exists, the literal INBOX is sent as the id.
                    String query = "INBOX";
                    List<Label_Gmail> inboxLabels = new Select().from(Label_Gmail.class).where(Label_Gmail_Table.Email.eq(accountName))
                            .and(Label_Gmail_Table.displayName.eq(query))
                            .queryList();
                    if (inboxLabels.size() > 0) {
                        query = inboxLabels.get(0).getLabel_id();

                    }
                    Log.d(TAG, "query = " + query);
                    ArrayList<String> labels = new ArrayList<>();
                    labels.add(query);
                    messageResponse = mService.users().messages().list("me").setLabelIds(labels).setMaxResults(isInitialAccountSetup ? 10L : 20L).setPageToken(pageToken).execute();
                    pageToken = messageResponse.getNextPageToken();
                    Log.d(TAG, "GetEmailsTask > doInBackground > SelectedLabel empty > clear = " + clear);
                    // Load-more always persists the next token. A clearing fetch persists it only
                    // while pageno is still null, that is before any onLoadMore has recorded a
                    // page, so a refresh of the first page does not move back a token that
                    // scrolling has already advanced.
                    if(!clear) {
                        SQLite.update(HotmailAdr.class)
                                .set(HotmailAdr_Table.NextPageToken.eq(messageResponse.getNextPageToken()))
                                .where(HotmailAdr_Table.Email.eq(accountName))
                                .and(HotmailAdr_Table.EmailType.eq("Gmail"))
                                .execute();
                    }else
                    {
                        List<HotmailAdr> accounts = new Select().from(HotmailAdr.class).where(HotmailAdr_Table.Email.eq(accountName))
                                .and(HotmailAdr_Table.EmailType.eq("Gmail"))
                                .queryList();
                        if(accounts.size()>0)
                        {
                            if (accounts.get(0).getPageno() == null) {
                                SQLite.update(HotmailAdr.class)
                                        .set(HotmailAdr_Table.NextPageToken.eq(messageResponse.getNextPageToken()))
                                        .where(HotmailAdr_Table.Email.eq(accountName))
                                        .and(HotmailAdr_Table.EmailType.eq("Gmail"))
                                        .execute();
                            }

                        }
                        else
                        {
                            Log.d(TAG, "ltb size == 0");
                        }

                    }

                }
                messagesTemp=new ArrayList<>();
                // A null message list from the API means an empty page.
                List<com.google.api.services.gmail.model.Message> messages = messageResponse.getMessages() == null ? new ArrayList<>() : messageResponse.getMessages();
                Log.d(TAG, "receivedMessages.size = " + messages.size());
                List<com.google.api.services.gmail.model.Message> toFetch = new ArrayList<>(); // only messages not stored yet

                // Only ids missing from the table are downloaded: for a page of 20 with 18 already
                // cached, the batch fetches 2.
                for (com.google.api.services.gmail.model.Message receivedMessage : messages) {
                    List<Message> storedMessages = new Select().from(Message.class).where(Message_Table.message_id.eq(receivedMessage.getId())).queryList();
                    if( storedMessages.size() > 0) {
                        continue;
                    }
                    toFetch.add(receivedMessage);
                }

                Log.d(TAG, "receivedMessagesFinal.size = " + toFetch.size());

                if(toFetch.size() > 0) {
                    List<com.google.api.services.gmail.model.Message> receivedMessagesFinal = getFullyQualifiedMessages(toFetch);
                    for (com.google.api.services.gmail.model.Message m : receivedMessagesFinal) {
                        Map<String,String> headersMap = new HashMap<>();
                        for (MessagePartHeader header: m.getPayload().getHeaders()) {
                            headersMap.put(header.getName(), header.getValue());
                        }
                        Message msg = new Message(pageToken,
                                accountName,
                                m.getId(),
                                m.getLabelIds(),
                                m.getSnippet(),
                                m.getPayload().getMimeType(),
                                headersMap, m.getPayload().getParts(),
                                m.getInternalDate(),
                                mUtils.getRandomMaterialColor(),
                                m.getPayload(),
                                m.getThreadId());
                        // Checked again just before saving; a message already present is skipped
                        // and not returned, so it never appears twice in the list.
                        if (new Select().from(Message.class).where(Message_Table.message_id.eq(m.getId())).queryList().size() > 0) {
                            continue;
                        } else {
                            msg.save();
                        }
                        messagesTemp.add(msg);
                        itemCount ++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLastError = e;
                cancel(true);
            }

            return messagesTemp;
        }

        @Override
        protected void onPostExecute(List<Message> output) {
            // output is non-null here: the only path that leaves messagesTemp null goes through
            // cancel, and then onCancelled runs instead.
            Log.d(TAG, "GetEmailsTask > onPostExecute, output.isze = " + output.size());
            isFetching = false;
            // Completes the setup progress bar and removes the overlay two seconds later via a
            // Handler on the main thread.
            if (isInitialAccountSetup) {
                stateProgressBar.setAllStatesCompleted(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.account_setup_overlay).setVisibility(View.GONE);
                    }
                }, 2000);
            }
            if (output == null || output.size() == 0) {
                Log.d(TAG, "output is 0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        listMessages.hideShimmer();
                        refreshMessages.setRefreshing(false);

                    }
                });

            } else {

                if (clear) {
                    Log.d(TAG,"already"+String.valueOf(messageList.size()));
                    Log.d(TAG,"recieved"+String.valueOf(output.size()));
                    // A clearing fetch brings the newest page, so its messages go in front of the
                    // cached ones: 30 cached plus 3 new gives 33 rows with the new 3 at positions
                    // 0 to 2.
                    messageList.addAll(0,output);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messagesAdapterGmail.refreshAdsData();
                            messagesAdapterGmail.notifyDataSetChanged();
                        }
                    });
                    Log.d("Total  messageListEnd",String.valueOf(messageList.size()));
                    // Resets the endless-scroll counters so the next load-more is measured against
                    // the refreshed list.
                    scrollListener.resetState();
                } else {
                    messageList.addAll(output);
                    Log.d(TAG, "if not clear");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messagesAdapterGmail.refreshAdsData();
                            messagesAdapterGmail.notifyDataSetChanged();
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        listMessages.hideShimmer();
                        refreshMessages.setRefreshing(false);

                    }
                });
            }
            Log.d(TAG, "done");

        }

        /**
         * Same recovery as the search task, except that a cancellation without a stored error also
         * shows the generic error snackbar.
         */
        @Override
        protected void onCancelled() {
            Log.d(TAG, "GetEmailsTask > onCancelled");
            Log.d(TAG, "error");
            isFetching = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });

            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) mLastError)
                            .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            GmailAuthrizeActivityNew.REQUEST_AUTHORIZATION);
                } else {
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
            }
        }
    }

    /**
     * Deletes the selected messages through the Gmail batchDelete call. Only after success does it
     * remove them from the local table and the adapter, and then it closes the action mode passed
     * in.
     */
    private final class DeleteEmailsTask extends AsyncTask<Void, Void, String> {
        ActionMode mode;
        private Exception mLastError = null;

        DeleteEmailsTask(ActionMode mode) {
            this.mode = mode;
        }

        @Override
        protected String doInBackground(Void... params) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Aloading_spinner.setVisibility(View.VISIBLE);
                }
            });

            List<String> mailsToDelete = new ArrayList<>();
            // The selected positions are used as indexes into messageList to read the message ids.
            List<Integer> selectedItemPositions = messagesAdapterGmail.getSelectedItems();

            // The ids are collected from the highest selected position down; the same descending
            // order is required in onPostExecute.
            for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                mailsToDelete.add(messageList.get(selectedItemPositions.get(i)).getMessage_id());
            }

            BatchDeleteMessagesRequest body = new BatchDeleteMessagesRequest();
            body.setIds(mailsToDelete);
            try {
                mService.users().messages().batchDelete("me", body).execute();

            } catch (IOException e) {
                mLastError = e;
                e.printStackTrace();
                // On failure onCancelled hides the spinner and shows an error; the selection and
                // action mode stay as they were.
                cancel(true);
            }
            return "Executed";
        }

        @Override
        protected void onCancelled() {
            Aloading_spinner.setVisibility(View.GONE);
            mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
        }

        @Override
        protected void onPostExecute(final String output) {

            messagesAdapterGmail.resetAnimationIndex();

            List<Integer> selectedItemPositions = messagesAdapterGmail.getSelectedItems();
            // Removing from the highest position first keeps the lower positions valid. With
            // positions 2 and 5 selected, 5 goes first; removing 2 first would shift the message
            // at 5 to 4.
            for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                String emailId = messageList.get(selectedItemPositions.get(i)).getMessage_id();
                new Delete().from(Message.class)
                        .where(Message_Table.Email.eq(accountName))
                        .and(Message_Table.message_id.eq(emailId))
                        .execute();
                // The adapter's removeData is called with the same position that was just deleted
                // from the table.
                messagesAdapterGmail.removeData(selectedItemPositions.get(i));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    messagesAdapterGmail.refreshAdsData();
                    messagesAdapterGmail.notifyDataSetChanged();

                }
            });
            Aloading_spinner.setVisibility(View.GONE);
            mUtils.showSnackbar(lytParent, getString(R.string.selected_delete_email));
            // Finishing the mode calls onDestroyActionMode, which clears the adapter's selections.
            mode.finish();

        }
    }

     /**
      * Refreshes the account's labels from the API and writes them to Label_Gmail. Each stored row
      * with the same id is deleted first. Then only user labels and labels that have a
      * labelListVisibility value are fetched in full and saved with their unread and total counts.
      * Any other label's row is deleted and not written again.
      */
     private class GetLabelTask extends AsyncTask<Void, Void, List<Label_Gmail>> {
        private int itemCount = 0;
        private Exception mLastError = null;
        private boolean clear = false;
        /**
         * Collects the labels saved by this run and is returned as the task result, even when an
         * exception ends the run part way.
         */
        List<Label_Gmail> LabelListReceived = null;
         GetLabelTask(boolean clear) {
            this.clear = clear;
        }

        @Override
        protected List<Label_Gmail> doInBackground(Void... params) {
            Log.d(TAG, "GetLabelTask > doInBackground");

            try {
                // Step ONE of the setup progress bar means labels are being fetched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                        refreshMessages.setRefreshing(true);
                    }
                });
                LabelListReceived = new ArrayList<>();

                ListLabelsResponse response = mService.users().labels().list("me").execute();
                List<Label> labels = response.getLabels();
                Log.d(TAG, "Label -" + response.toString());
                if (labels.isEmpty()) {
                    System.out.println("No labels found.");
                } else {

                    // store every visible label in the Label table with its counts
                    for (Label label : labels) {
                        String labelName = label.getName();

                        String label_ID = label.getId();
                        boolean Insertlabel=false;

                        List<Label_Gmail> storedLabels = new Select().from(Label_Gmail.class).where(Label_Gmail_Table.label_id.eq(label_ID)).and(Label_Gmail_Table.Email.eq(accountName)).queryList();
                        // This account's row with this label id is deleted first, so the save below
                        // inserts fresh values.
                        if (storedLabels.size() > 0) {

                            SQLite.delete().from(Label_Gmail.class).where(Label_Gmail_Table.label_id.eq(label_ID)).and(Label_Gmail_Table.Email.eq(accountName)).execute();

                        }

                        String labelListVisibility=label.getLabelListVisibility();
                        String messageListVisibility=label.getMessageListVisibility();
                        String labelType=label.getType();
                        if(labelType.equals("user"))
                        {

                            Insertlabel=true;

                        }
                        else if(labelListVisibility != null)
                        {

                            Insertlabel=true;
                        }

                        if(Insertlabel) {

                            // One extra request per kept label; the full label supplies
                            // messagesUnread and messagesTotal, which are read here.
                            Label labelFull = mService.users().labels().get("me", label_ID).execute();

                            Integer messagesUnread = labelFull.getMessagesUnread();
                            // Missing counts are stored as "0", so LoadMenu's Integer.parseInt
                            // always receives digits for these rows.
                            String unreadcount = "0";
                            if (messagesUnread != null) {
                                unreadcount = labelFull.getMessagesUnread().toString();
                            }

                            String labelMsgTotal="0";

                            Integer messagesTotal = labelFull.getMessagesTotal();
                            if (messagesTotal != null) {

                                labelMsgTotal = labelFull.getMessagesTotal().toString();

                            }

                            Label_Gmail labelGmail = new Label_Gmail();

                            labelGmail.setLabel_id(label_ID);
                            labelGmail.setDisplayName(labelName);
                            labelGmail.setUnreadItemCount(unreadcount);
                            labelGmail.setTotalItemCount(labelMsgTotal);
                            labelGmail.setEmail(accountName);
                            labelGmail.setTypelable(labelType);
                            // Sort rank for the drawer: INBOX 1, SENT 2, DRAFT 3, TRASH 4, SPAM 5,
                            // anything else 888. A user label is forced to 888 even when its name
                            // matches a system one, so a user label named SENT ranks 888.
                            int sortOrder=888;
                            if(labelName.equals("INBOX"))
                                sortOrder=1;
                            else if(labelName.equals("SENT"))
                                sortOrder=2;
                            else if(labelName.equals("DRAFT"))
                                sortOrder=3;
                            else if(labelName.equals("TRASH"))
                                sortOrder=4;
                            else if(labelName.equals("SPAM"))
                                sortOrder=5;
                            if(labelType.equals("user"))
                                sortOrder=888;

                            labelGmail.setSortorder(sortOrder);
                            labelGmail.save();
                            LabelListReceived.add(labelGmail);

                        }
                    }
                }
            }catch (Exception e) {
                // Any failure, including one from the per-label get, cancels the task, so
                // onCancelled handles the error and onPostExecute does not run.
                Log.w(TAG, "Error"+e.getMessage());
                mLastError = e;
                cancel(true);
            }
                return LabelListReceived;
        }

        /**
         * Runs only when the label fetch was not cancelled. It always chains a clearing
         * GetEmailsTask, then, when labels arrived and clear is set, replaces labelList and
         * rebuilds the drawer.
         */
        @Override
        protected void onPostExecute(final List<Label_Gmail> output) {
            Log.d(TAG, "GetLabelTask > onPostExecute");
            isFetching = false;
            // GetEmailsTask's inbox branch looks up the INBOX label id in the table this task has
            // just rewritten, so it starts only after the labels are saved.
            executeTask(new GetEmailsTask("GetLabelTask > onPostExecute", true));
            if (output == null || output.size() == 0) {
                Log.e(TAG, "label fetching failed");
            } else {
                if(clear) {
                    labelList.clear();
                    labelList.addAll(output);
                    Log.d(TAG, "GetLabelTask > labelList added");
                    LoadMenu();
                }
            }
        }

        /**
         * After a failed label fetch no GetEmailsTask is chained, so messages are not refreshed in
         * that pass; the error is reported the same way as in GetEmailsTask.
         */
        @Override
        protected void onCancelled() {
            isFetching = false;
            Log.d(TAG, "GetLabelTask > onCancelled");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages.setRefreshing(false);
                }
            });

            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) mLastError)
                            .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            GmailAuthrizeActivityNew.REQUEST_AUTHORIZATION);
                } else {
                    mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
                }
            } else {
                mUtils.showSnackbar(lytParent, getString(R.string.an_error_occurred));
            }
        }
    }

    /**
     * Drives the multi-select toolbar. Pull-to-refresh is disabled while the mode is active and
     * re-enabled when it ends, and the delete item runs DeleteEmailsTask after a confirmation
     * dialog.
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
            // Returning false tells the framework the menu did not change when toggleSelection
            // calls invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

            // The mode object is handed to DeleteEmailsTask so the task can finish it after a
            // successful delete; declining the dialog leaves the selection intact.
            if (item.getItemId() == R.id.action_delete) {
                // ask for confirmation before deleting the selected messages
                new android.app.AlertDialog.Builder(GmailInboxActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage("Do you really want to Delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMessages(mode);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

                return true;
            }
            // Any other action item is not handled and is left to the framework.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection and nulls actionMode so the next selection starts a new mode.
            // The animation reset is posted to run on the list's message queue after the current
            // pass.
            messagesAdapterGmail.clearSelections();
            refreshMessages.setEnabled(true);
            actionMode = null;
            listMessages.post(new Runnable() {
                @Override
                public void run() {
                    messagesAdapterGmail.resetAnimationIndex();
                }
            });
        }
    }
}
