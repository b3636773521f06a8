// Stand-in for Play Core's tasks.OnSuccessListener (Play Core 1.8 is not served).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
