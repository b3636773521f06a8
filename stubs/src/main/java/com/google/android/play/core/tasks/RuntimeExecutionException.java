// Stand-in for Play Core's tasks.RuntimeExecutionException (Play Core 1.8 is not served): thrown by
// Task.getResult() of a failed task, wrapping its exception.
package com.google.android.play.core.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
