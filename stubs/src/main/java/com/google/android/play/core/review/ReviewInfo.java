// Stand-in for Play Core's review.ReviewInfo (Play Core 1.8 is not served): the token of one review flow,
// handed from requestReviewFlow() to launchReviewFlow().
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
