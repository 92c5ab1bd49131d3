package com.android.agnetty.future.local;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;

/**
 * Stand-in for agnetty's local future (the library is served by no registry): a schedule on the
 * main thread - after delay ms the listener's onComplete runs, then again every period ms, times
 * runs in all, until cancel.
 */
public class LocalFuture extends AgnettyFuture {

    private int mDelay;
    private int mPeriod;
    private int mTimes;

    private LocalFuture(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        mHandler.postDelayed(new Runnable() {
            private int mCount;

            @Override
            public void run() {
                commitComplete(null);
                if (++mCount < mTimes && !mCancelled) {
                    mHandler.postDelayed(this, mPeriod);
                }
            }
        }, mDelay);
    }

    public static class Builder {

        private final LocalFuture mFuture;

        public Builder(Context context) {
            mFuture = new LocalFuture(context);
        }

        public Builder setSchedule(int delay, int period, int times) {
            mFuture.mDelay = delay;
            mFuture.mPeriod = period;
            mFuture.mTimes = times;
            return this;
        }

        public LocalFuture create() {
            return mFuture;
        }
    }
}
