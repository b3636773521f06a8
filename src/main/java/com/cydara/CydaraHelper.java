/*
 * Fetches a list of promoted apps as JSON and shows it as a carousel inside a view the caller
 * supplies. The list comes from the Firebase Remote Config key conf_cydara, or from a bundled
 * asset when the fetch fails. getRemoteCydaraJson stores the activity, root view and style on the
 * shared instance, then starts an asynchronous fetch. Its listeners parse the JSON, and
 * getMoreAppsFromDev turns each entry of the apps array into an AppInstance before calling
 * renderMoreAppsFromDev. Rendering and item clicks read the stored fields when the callback runs,
 * so a second call made before the first fetch finishes sends the first result to the second view
 * and style.
 */
package com.cydara;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.R;
import com.talmetec.AnalyticsHelp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.squareup.picasso.Picasso;
import com.utils.AppInstance;
import com.utils.AppsAdapter;
import com.utils.CustomGridView;
import com.utils.UtilsApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CydaraHelper {
    public final static int CYDARA_STYLE_CAROUSEL = 1;
    public static CydaraHelper instance = null;
    AppsAdapter appsAdapter;
    CustomGridView appsGridView;
    private View mView;
    /**
     * Item click handlers use this to open links, so a click acts on whichever activity the most
     * recent getRemoteCydaraJson call stored.
     */
    private Activity mActivity;
    private int mStyle;
    public static String TAG = "CydaraHelper";
    public static String EVENT_CYDARA_ITEM_OPENED = "cydara_item_open";
    public static String EVENT_CYDARA_RENDERED= "cydara_item_rendered";
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_MESSAGING = "messaging";
    public static final String TYPE_CONTROL = "control";
    public static final String TYPE_MESSENGER_PRO = "messenger_pro";
    public static final String TYPE_MESSENGER_PRO_1 = "messenger_pro1";
    public static final String TYPE_PHONE_CLEANER = "phone_cleaner";
    public static final String TYPE_DOCUMENT = "document";
    public static final String TYPE_DOCUMENT_CONTROL = "document_control";
    public static final String TYPE_SCR_REC_DASH = "screen_rec_control";

    /**
     * Lazily created shared instance; it keeps the activity and view from the last
     * getRemoteCydaraJson call.
     */
    public static CydaraHelper getInstance() {

        if (instance == null) { instance = new CydaraHelper();
        }
        return instance;
    }

    /**
     * Expects an object with an apps array whose entries each have string fields title, icon and
     * url. Every entry becomes an AppInstance with isAd set to true, and the finished list is
     * rendered before it is returned.
     */
    ArrayList<AppInstance> getMoreAppsFromDev(JSONObject obj) {

        ArrayList<AppInstance> arrayList = new ArrayList<>();
        try {
            JSONArray arr = obj.getJSONArray("apps");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject1 = arr.getJSONObject(i);
                // getString throws on a missing or null field, which ends the loop early. The
                // empty catch then swallows the error, so nothing is rendered, but the entries
                // parsed so far are still returned.
                String title = jsonObject1.getString("title");
                String icon = jsonObject1.getString("icon");
                String url = jsonObject1.getString("url");
                arrayList.add(new AppInstance(true, title, icon, url));
            }
            // Reached only when every entry parsed, so rendering is all or nothing. An empty apps
            // array still renders, as a carousel of size zero.
            renderMoreAppsFromDev( arrayList);
        } catch (JSONException e) {

        }
        return arrayList;
    }

    /**
     * Keeps activity, view and style for the later render. The list comes from remote key
     * conf_cydara when the fetch succeeds, otherwise from the bundled cydara-apps.json.
     */
    public void getRemoteCydaraJson(final Activity activity, final View rootView, final int style) {
        this.mActivity = activity;
        this.mView = rootView;
        this.mStyle = style;
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, a fetch made within an hour of the last one is
        // answered from cached values instead of the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // No executor is given, so the listeners run on the main thread and can touch views
        // directly.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        ArrayList<AppInstance> arrayList = new ArrayList<>();

                        // Success means the fetch ran, even if nothing new was activated.
                        // getString then returns whatever value is currently active, so a value
                        // cached from an earlier fetch is used as is.
                        if (task.isSuccessful()) {
                            String json_string = mFirebaseRemoteConfig.getString("conf_cydara");
                            JSONObject obj;
                            try {
                                // If the remote value doesn't parse, the exception is only
                                // printed: the bundled asset is not tried and nothing renders.
                                obj = new JSONObject(json_string);
                                getMoreAppsFromDev( obj);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else if (task.isCanceled()) {
                            // A failed fetch is handled by the failure listener below.
                            JSONObject obj;
                            try {
                                obj = new JSONObject(loadJSONFromAsset(activity, "cydara-apps.json"));
                                getMoreAppsFromDev( obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(loadJSONFromAsset(activity, "cydara-apps.json"));
                            getMoreAppsFromDev( obj);
                        } catch (JSONException eg) {
                            eg.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Reads a whole asset file as UTF-8 text, sizing the buffer from available() and filling it
     * with one read call. On IOException, such as a missing file, it prints the trace and returns
     * null instead of throwing.
     */
    public String loadJSONFromAsset(Activity activity, String file_name) {
        String json = null;
        Log.d(TAG, "opening "+file_name);
        try {
            InputStream is = activity.getAssets().open(file_name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Binds the list into the carousel found under the stored root view. Each page uses
     * item_cydara_carousel and is filled on demand in onBindView.
     */
    public void renderMoreAppsFromDev(final ArrayList<AppInstance> appInstances) {
            // Only style 1, CYDARA_STYLE_CAROUSEL, is handled. Any other style throws
            // IllegalStateException, which the JSONException handlers here do not catch.
            switch(mStyle){
                case CYDARA_STYLE_CAROUSEL:
                    final CarouselView carouselView;

                    carouselView = mView.findViewById(R.id.carouselView);
                    // When the root view has no carouselView, this returns without doing anything,
                    // and no rendered event is logged.
                    if(carouselView == null){
                        return;
                    }
                    // The page count must equal the list size, because onBindView indexes
                    // appInstances by position.
                    carouselView.setSize(appInstances.size());
                    carouselView.setResource(R.layout.item_cydara_carousel);
                    carouselView.setAutoPlay(false);
                    carouselView.hideIndicator(true);
                    carouselView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
                    carouselView.setCarouselOffset(OffsetType.START);

                    carouselView.setCarouselViewListener(new CarouselViewListener() {
                        @Override
                        public void onBindView(View view, int position) {
                            ImageView logo = view.findViewById(R.id.imageView);
                            final AppInstance appInstance = appInstances.get(position);
                            Picasso.get().load(appInstance.icon).into(logo);
                            final String  url =   appInstance.url;
                          final String  title =   appInstance.title;
                            TextView vtitle = view.findViewById(R.id.textViewTitle);
                            vtitle.setText(title);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A url containing http anywhere is opened as a web page, and
                                    // that open is not logged. Anything else is treated as a
                                    // package name: it is logged with cydara_item_open under the
                                    // package parameter, then its store listing is opened.
                                    if(url.contains("http")){
                                        UtilsApp.openURLUsingCCT(mActivity,url);
                                    } else {
                                        Map<String, String> parm = new HashMap<>();
                                        parm.put("package", url);
                                        AnalyticsHelp.getInstance().logEvent(EVENT_CYDARA_ITEM_OPENED, parm);
                                        UtilsApp.openPlayStoreListing(mActivity, url);
                                    }
                                }
                            });
                        }
                    });
                    carouselView.show();
                    // Logged once per completed render, with no parameters.
                    AnalyticsHelp.getInstance().logEvent(EVENT_CYDARA_RENDERED,null);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + mStyle);
            }
    }
}
