// Stand-in for Play Core's review.ReviewManagerFactory (Play Core 1.8 is not served). The Play review
// service is not rebuilt: requestReviewFlow() succeeds with a ReviewInfo and launchReviewFlow() succeeds
// without showing anything, as the real flow does when Play decides not to show the review card. Both
// complete on the main looper; launching with no activity or no ReviewInfo fails.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletion;

public class ReviewManagerFactory {
    /**
     * The context is never used, while Play Core's manager reaches the Play Store's review service
     * through it.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                final TaskCompletion<ReviewInfo> completion = new TaskCompletion<>();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This succeeds even with no Play Store on the device, where Play Core's
                        // request fails.
                        completion.setResult(new ReviewInfo());
                    }
                });
                return completion.getTask();
            }

            @Override
            public Task<Void> launchReviewFlow(final Activity activity, final ReviewInfo reviewInfo) {
                final TaskCompletion<Void> completion = new TaskCompletion<>();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || reviewInfo == null) {
                            completion.setException(new IllegalArgumentException("An activity and a ReviewInfo are required."));
                        } else {
                            completion.setResult(null);
                        }
                    }
                });
                return completion.getTask();
            }
        };
    }
}
