/*
 * WorkManager worker whose doWork only writes a debug log line and returns success, so every
 * scheduled run counts as completed and none is retried.
 */
package com.talmetec;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class HelixDevWorker extends Worker {
    private static final String TAG = "MyWorker";

    public HelixDevWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }

}
