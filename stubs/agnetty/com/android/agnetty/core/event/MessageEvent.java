package com.android.agnetty.core.event;

import com.android.agnetty.core.AgnettyFuture;

/**
 * Stand-in for agnetty's event of the same name (the library is served by no registry): carries a
 * future's data through its handler, which replaces the data step by step and marks the status.
 */
public class MessageEvent {

    private final AgnettyFuture mFuture;
    private Object mData;
    private int mStatus;

    public MessageEvent(AgnettyFuture future, Object data) {
        mFuture = future;
        mData = data;
    }

    public AgnettyFuture getFuture() {
        return mFuture;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
