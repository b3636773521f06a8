/*
 * Lazily created singleton that stacks Callable callbacks and runs them one at a time, newest
 * first. Each runCallback pops the last added callback and calls it, and any exception it throws
 * is logged and reported to AnalyticsHelp instead of being rethrown.
 */
package com.ads.control.vendors;

import android.util.Log;

import com.talmetec.AnalyticsHelp;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CallbackHelp {
    public static CallbackHelp instance;
    public static String TAG = CallbackHelp.class.getSimpleName();
    private ArrayList<Callable<Void>> callables = new ArrayList<>();

    public static CallbackHelp getInstance() {
        // The instance is created on the first call only; later calls return the same object and
        // log how many callbacks are pending.
        if (instance == null) {
            instance = new CallbackHelp();
        }
        Log.d(TAG, "getInstance, current callables = " + instance.callables.size());
        return instance;
    }


    public void addNewCallback(Callable<Void> cb) {
        Log.d(TAG, "addNewCallback");
        this.callables.add(cb);
    }

    public void runCallback() {
        Log.d(TAG, "runCallback");
        try {
            // With no pending callbacks this does nothing.
            if (this.callables != null && this.callables.size() > 0) {
                // The callback is removed before it is called, so one that throws is still
                // discarded and not retried on the next runCallback.
                this.callables.remove(this.callables.size() - 1).call();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in runCallback");
            e.printStackTrace();
            AnalyticsHelp.getInstance().logException("call_back_help" + "runCallback", e);
        }
    }
}
