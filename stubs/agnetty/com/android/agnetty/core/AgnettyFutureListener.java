package com.android.agnetty.core;

/**
 * Stand-in for agnetty's listener of the same name (the library is served by no registry): every
 * callback is empty, so a listener overrides only the ones it needs. Futures call them on the main
 * thread.
 */
public class AgnettyFutureListener {

    public void onStart(AgnettyResult result) {
    }

    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
    }

    public void onProgress(AgnettyResult result) {
    }
}
