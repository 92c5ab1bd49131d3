package com.android.agnetty.core;

import android.content.Context;

import com.android.agnetty.core.event.MessageEvent;

/**
 * Stand-in for agnetty's handler of the same name (the library is served by no registry): does a
 * future's work on its background thread; what it throws reaches the listener's onException.
 */
public abstract class AgnettyHandler {

    protected Context mContext;

    public AgnettyHandler(Context context) {
        mContext = context;
    }

    public abstract void onExecute(MessageEvent msgEvent);
}
