// Stand-in for Play Core's tasks.OnFailureListener (Play Core 1.8 is not served).
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
