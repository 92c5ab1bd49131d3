/*
 * Carries one AppRequest and optional upload files to the service, and is made and started only
 * through Builder. execute wraps the future and its request in a MessageEvent and hands it to a
 * new AppHttpFormHandler on a background thread. The getters expose the URL, form fields, files,
 * retry count and timeouts for the send. The handler parses the reply and completes the future, so
 * the listener receives the AppResponse.
 */
package com.garmetor.elvshi.client.future;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.garmetor.elvshi.client.config.ServiceConfig;
import com.garmetor.elvshi.client.pojo.http.AppRequest;

import java.util.HashMap;

/**
 * A form post of an AppRequest to the service (multipart when files are attached), sent on a
 * background thread by AppHttpFormHandler; the listener hears onStart, then onComplete with the
 * AppResponse as attach, or onException.
 */
public class HttpFormFuture extends AgnettyFuture {

    /**
     * Set only through Builder.setData. getUrl, getUploadFields and execute all read it, so
     * setData must come before execute.
     */
    private AppRequest mRequest;
    /**
     * Stays null unless Builder.setUploadFiles is called.
     */
    private FormUploadFile[] mUploadFiles;

    /**
     * Private, so a future can only be made by Builder.
     */
    private HttpFormFuture(Context context) {
        super(context);
    }

    public String getUrl() {
        // The service base followed by the request's path, for example the base plus
        // "Y_Custom/EditPass.ashx" for a password change.
        return ServiceConfig.customServiceUrl + mRequest.getUrlPath();
    }

    public HashMap<String, String> getUploadFields() {
        return mRequest.getParam();
    }

    public FormUploadFile[] getUploadFiles() {
        return mUploadFiles;
    }

    /** Resends after a failed send. */
    public int getRetry() {
        return 1;
    }

    public int getConnectionTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 30000;
    }

    public boolean isScheduleFuture() {
        return false;
    }

    @Override
    public void execute() {
        final MessageEvent msgEvent = new MessageEvent(this, mRequest);
        final AppHttpFormHandler handler = new AppHttpFormHandler(mContext);
        // Each execute makes its own handler, and onExecute runs off the calling thread.
        runInBackground(() -> handler.onExecute(msgEvent));
    }

    public static class Builder {

        private final HttpFormFuture mFuture;

        public Builder(Context context) {
            mFuture = new HttpFormFuture(context);
        }

        public Builder setData(AppRequest request) {
            mFuture.mRequest = request;
            return this;
        }

        public Builder setUploadFiles(FormUploadFile[] files) {
            mFuture.mUploadFiles = files;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.setListener(listener);
            return this;
        }

        public HttpFormFuture execute() {
            mFuture.execute();
            return mFuture;
        }
    }
}
