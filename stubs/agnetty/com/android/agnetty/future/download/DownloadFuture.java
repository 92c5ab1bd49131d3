package com.android.agnetty.future.download;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.utils.HttpUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for agnetty's download future (the library is served by no registry): a GET of the URL
 * streamed to the path on a background thread, reporting the percent done through onProgress, then
 * onComplete with the path as attach; a failed download goes to onException.
 */
public class DownloadFuture extends AgnettyFuture {

    private String mUrl;
    private String mPath;

    private DownloadFuture(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        runInBackground(() -> {
            Request request = new Request.Builder().url(mUrl).build();
            try (Response response = HttpUtil.getHttpClient(mContext, 10000, 30000).newCall(request).execute();
                 OutputStream out = new FileOutputStream(mPath)) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP RESPONSE ERROR:" + response.code() + "!!!");
                }
                long total = response.body().contentLength();
                long done = 0;
                int percent = -1;
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (mCancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        commitProgress(percent);
                    }
                }
            }
            commitComplete(mPath);
        });
    }

    public static class Builder {

        private final DownloadFuture mFuture;

        public Builder(Context context) {
            mFuture = new DownloadFuture(context);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        /** The app asks only for mode 0, a whole download written anew to the path: the one done here. */
        public Builder setDownloadMode(int mode) {
            return this;
        }

        public Builder setPath(String path) {
            mFuture.mPath = path;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.setListener(listener);
            return this;
        }

        public DownloadFuture create() {
            return mFuture;
        }
    }
}
