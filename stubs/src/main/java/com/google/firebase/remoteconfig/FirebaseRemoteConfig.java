// Working replacement of Firebase Remote Config (firebase-config is not served): keeps the settings, the
// defaults (from a <defaultsMap> XML resource) and the active values. No Remote Config server is reachable
// here, so fetchAndActivate() fails like a network failure and the callers' fallbacks run.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    // only a successful fetch would fill these; none can succeed here
    private final Map<String, String> activeValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            // The defaults are parsed on the caller's thread and the task is already complete,
            // while Firebase applies defaults in the background.
            Map<String, String> parsed = parseDefaults(application().getResources(), resourceId);
            synchronized (this) {
                defaults.clear();
                defaults.putAll(parsed);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "could not read the defaults resource " + resourceId, e);
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        final long interval;
        synchronized (this) {
            // The interval is only used for the log message, whereas Firebase uses it to throttle
            // fetches and serve cached values.
            interval = settings.getMinimumFetchIntervalInSeconds();
        }
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "fetch failed (minimum fetch interval " + interval + " s): no Remote Config server is reachable");
                // Firebase fails with a FirebaseRemoteConfigClientException, so callers that catch
                // that subclass will not match this plain FirebaseException.
                source.setException(new FirebaseException("The client had an error while calling the backend: no Remote Config server is reachable"));
            }
        });
        return source.getTask();
    }

    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    // <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>
    private static Map<String, String> parseDefaults(Resources resources, int resourceId) throws Exception {
        Map<String, String> result = new HashMap<>();
        XmlResourceParser parser = resources.getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        result.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return result;
    }

    // getInstance() takes no Context, as in Firebase; the process's Application is looked up instead
    private static Application application() throws Exception {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("no Application in this process");
        }
        return (Application) app;
    }
}
