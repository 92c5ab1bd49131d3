/*
 * Callbacks pass through deliver, which runs them at once on the main looper and otherwise posts
 * them to a main-looper handler; cancel sets the flag and clears that handler's queue, dropping
 * posted callbacks.
 */
package com.android.agnetty.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for agnetty's future base (the library is served by no registry): work runs on a
 * background executor, and the listener hears of it on the main thread. Once cancelled, a
 * future tells its listener nothing more.
 */
public abstract class AgnettyFuture {

    public interface Work {
        void run() throws Exception;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "agnetty");
        thread.setDaemon(true);
        return thread;
    });

    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected AgnettyFutureListener mListener;
    protected volatile boolean mCancelled;

    protected AgnettyFuture(Context context) {
        mContext = context;
    }

    public void setListener(AgnettyFutureListener listener) {
        mListener = listener;
    }

    public abstract void execute();

    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Runs work on the executor; whatever it throws goes to onException. */
    protected void runInBackground(final Work work) {
        EXECUTOR.execute(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                commitException(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    public void commitStart(Object data) {
        deliver(0, new AgnettyResult(data, null, 0));
    }

    public void commitComplete(Object attach) {
        deliver(1, new AgnettyResult(attach, null, 0));
    }

    public void commitException(Exception e) {
        deliver(2, new AgnettyResult(null, e, 0));
    }

    public void commitProgress(int progress) {
        deliver(3, new AgnettyResult(null, null, progress));
    }

    private void deliver(final int kind, final AgnettyResult result) {
        Runnable call = () -> {
            AgnettyFutureListener listener = mListener;
            if (mCancelled || listener == null) {
                return;
            }
            if (kind == 0) {
                listener.onStart(result);
            } else if (kind == 1) {
                listener.onComplete(result);
            } else if (kind == 2) {
                listener.onException(result);
            } else {
                listener.onProgress(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mHandler.post(call);
        }
    }
}
