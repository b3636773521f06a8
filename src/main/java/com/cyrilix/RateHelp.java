/*
 * Shows a rating dialog only when the device is online and the "Show_rate" preference is still
 * false. The boolean overload reports whether the dialog was shown. The callback overload instead
 * calls callActionAfter on every path where no dialog appears.
 */
package com.cyrilix;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

public class RateHelp {

    static String TAG="RateHelp";

    /**
     * Returns true only after show(). Being offline (which shows a warning toast), a preference
     * already set to true, or any exception all yield false.
     */
    public static boolean Show(final Context mContext) {
        try {
            if (UtilsApp.isConnectionAvailable(mContext)) {

                // A missing preference reads as false, so the dialog keeps appearing until true is
                // stored.
                boolean isSend_rate= PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false);
                if (!isSend_rate) {

                    RateApp rateApp = new RateApp(mContext, mContext.getString(R.string.email_feedback), mContext.getString(R.string.Title_email));

                    rateApp.getWindow().getAttributes().windowAnimations=R.style.DialogTheme;
                    rateApp.show();
                    return true;

                }
            } else {
                Log.d(TAG,"connection not available");

                Toasty.warning(mContext,"Connection not available").show();
            }
        }catch (Exception e){
            Log.d(TAG,"exception, msg = "+e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public static void Show(final Context mContext, OnResult mOnResult) {
        try {
            if (UtilsApp.isConnectionAvailable(mContext)) {

                boolean isSend_rate= PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false);
                if (!isSend_rate) {
                    // When the dialog is shown, the callback goes to RateApp instead of being
                    // called here.
                    RateApp rateApp = new RateApp(mContext, mContext.getString(R.string.email_feedback), mContext.getString(R.string.Title_email), mOnResult);


                    rateApp.getWindow().getAttributes().windowAnimations=R.style.DialogTheme;
                    rateApp.show();
                } else {
                    if (mOnResult!=null) {
                        mOnResult.callActionAfter();
                    }
                }
            }else {
                if (mOnResult!=null) {
                    mOnResult.callActionAfter();
                }
            }
        }catch (Exception e){
            // Failures still run the callback, so the caller's follow-up action is not lost.
            e.printStackTrace();
            if (mOnResult!=null) {
                mOnResult.callActionAfter();
            }
        }
    }

    public interface OnResult{
        void callActionAfter();
    }
}
