// Part of the Play Core stand-in (Play Core 1.8 is not served), with no public counterpart in Play Core:
// creates a Task and completes it once, with a result or an exception, running its listeners on the main
// looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class TaskCompletion<ResultT> {
    private final TaskImpl task = new TaskImpl();

    public Task<ResultT> getTask() {
        return task;
    }

    public void setResult(ResultT result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    private final class TaskImpl extends Task<ResultT> {
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private ResultT result;
        private Exception exception;

        synchronized void complete(ResultT result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            for (Runnable listener : pending) {
                post(listener);
            }
            pending.clear();
        }

        private synchronized void whenComplete(Runnable listener) {
            if (complete) {
                post(listener);
            } else {
                pending.add(listener);
            }
        }

        private void post(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized ResultT getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TaskImpl.this);
                }
            });
            return this;
        }

        @Override
        public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (isSuccessful()) {
                        listener.onSuccess(result);
                    }
                }
            });
            return this;
        }

        @Override
        public Task<ResultT> addOnFailureListener(final OnFailureListener listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (exception != null) {
                        listener.onFailure(exception);
                    }
                }
            });
            return this;
        }
    }
}
