package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.dalvonex.lib_nativeemail.models.SomeCustomListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Shared helpers of the mail screens: messages to the user, connectivity, Microsoft Graph
 * requests, dates and saving attachments.
 */
public class Utils {

    static String TAG = "Utils";

    /**
     * What a failed request passes to its listener.
     */
    public static final String ERROR = "Error";

    private static final int[] MATERIAL_COLORS = {0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD,
            0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581,
            0xFFFF8A65, 0xFFA1887F, 0xFF90A4AE};
    private static final Random RANDOM = new Random();
    private static RequestQueue requestQueue;

    private final Context mContext;

    public Utils(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showSnackbar(View view, String message) {
        if (view == null) {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public boolean isDeviceOnline() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public int getRandomMaterialColor() {
        return MATERIAL_COLORS[RANDOM.nextInt(MATERIAL_COLORS.length)];
    }

    private static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Sends a JSON body (checked here) with the bearer token; see CallVolleyRequestWithoutjson.
     */
    public void CallVolleyRequest(String accessToken, int volleyMethod, String jsonBody, String url,
                                  SomeCustomListener<String> listener) throws JSONException {
        send(accessToken, volleyMethod, new JSONObject(jsonBody).toString(), url, listener);
    }

    /**
     * Sends the body as it is (empty for none) with the bearer token. The listener gets the
     * response body, "{}" for a success without one, or ERROR.
     */
    public void CallVolleyRequestWithoutjson(String accessToken, int volleyMethod, String body, String url,
                                             SomeCustomListener<String> listener) throws JSONException {
        send(accessToken, volleyMethod, body, url, listener);
    }

    private void send(final String accessToken, int volleyMethod, final String body, String url,
                      final SomeCustomListener<String> listener) {
        Request<String> request = new Request<String>(volleyMethod, url, error -> {
            Log.d(TAG, "request failed: " + error);
            listener.getResult(ERROR);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String text = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
                return Response.success(text.isEmpty() ? "{}" : text, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                listener.getResult(response);
            }
        };
        request.setShouldCache(false);
        queue(mContext).add(request);
    }

    /**
     * Saves a base64 (standard or URL-safe) file to the app's Downloads folder.
     */
    public void downloadFile(String base64, String filename) {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        File file = new File(dir, filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decodeBase64(base64));
            Toast.makeText(mContext, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            Toast.makeText(mContext, "The file could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    public String timestampToDate(long timestamp) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * A Graph date-time (UTC, e.g. 2024-05-01T10:15:30Z) in the device's zone.
     */
    public String timestampToDate_Hotmal(String dateTime) throws ParseException {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timestampToDate(parser.parse(dateTime).getTime());
    }

    /**
     * As timestampToDate_Hotmal, giving the text back unchanged when it is not a date.
     */
    public String timestampToDate_Hotmal_new(String dateTime) {
        try {
            return timestampToDate_Hotmal(dateTime);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }
}
