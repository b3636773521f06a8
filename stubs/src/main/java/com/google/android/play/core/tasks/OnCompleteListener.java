// Stand-in for Play Core's tasks.OnCompleteListener (Play Core 1.8 is not served).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
