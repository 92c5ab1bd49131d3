package com.android.agnetty.core;

/**
 * Stand-in for agnetty's exception of the same name (the library is served by no registry): a
 * failure with a code, e.g. 100 for no network or 101 for sends that failed after every retry.
 */
public class AgnettyException extends Exception {

    private final int mCode;

    public AgnettyException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
