package com.android.agnetty.core;

/**
 * Stand-in for agnetty's result of the same name (the library is served by no registry): what a
 * future hands its listener - the attach (the start data or the outcome), the exception of a
 * failure, or the percent of a progress report.
 */
public class AgnettyResult {

    private final Object mAttach;
    private final Exception mException;
    private final int mProgress;

    AgnettyResult(Object attach, Exception exception, int progress) {
        mAttach = attach;
        mException = exception;
        mProgress = progress;
    }

    public Object getAttach() {
        return mAttach;
    }

    public Exception getException() {
        return mException;
    }

    public int getProgress() {
        return mProgress;
    }
}
