// Stand-in for Google Play services' Task: a task that has already finished with its result; a
// listener added to it is called at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return mResult;
    }

    public Exception getException() {
        return null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
