/*
 * Sends a form POST for an HttpFormFuture and passes the response through a chain of hooks that
 * subclasses implement. onExecute calls onEncode, marks the event started and commits the start,
 * checks the network, then calls onStart. It then loops: each pass posts the body from
 * buildRequestBody, stores the response bytes in the event, and calls onDecompress, onDecode and
 * finally onHandle. Any hook that returns true stops the chain and cancels the future unless it is
 * a scheduled one. A failed attempt is retried up to getRetry() more times; the last failure
 * surfaces as AgnettyException code 101, and every throwable leaves onExecute undeclared through
 * sneakyThrow.
 */
package com.garmetor.elvshi.client.future;

import android.content.Context;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.HttpUtil;
import com.android.agnetty.utils.NetworkUtil;
import com.android.agnetty.utils.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

public abstract class HttpFormHandler extends AgnettyHandler {

    public HttpFormHandler(Context context) {
        super(context);
    }

    /**
     * Returning true stops processing before any network access; the future is then cancelled
     * unless it is scheduled.
     */
    public abstract boolean onEncode(MessageEvent msgEvent);

    public abstract boolean onDecompress(MessageEvent msgEvent);

    public abstract boolean onDecode(MessageEvent msgEvent);

    public abstract void onHandle(MessageEvent msgEvent) throws UnsupportedEncodingException, JSONException;

    public abstract boolean onStart(MessageEvent msgEvent);


    /**
     * A null or empty map adds nothing; fields follow HashMap iteration order, not insertion
     * order.
     */
    private void addParams(FormBody.Builder builder, HashMap<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }

    private void addParams(MultipartBody.Builder builder, HashMap<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
    }

    /**
     * 构建RequestBody：有上传文件时用 multipart，否则用表单
     */
    protected RequestBody buildRequestBody(HttpFormFuture future) {
        RequestBody requestBody;
        FormUploadFile[] files = future.getUploadFiles();
        // Multipart is used only when there is at least one upload file; a null or empty array
        // falls through to a url-encoded form.
        if (files != null && files.length != 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            FormUploadFile file;
            addParams(builder, future.getUploadFields());

            RequestBody uploadFile;
            for (int i = 0, size = files.length; i < size; i++) {
                file = files[i];
                // Each part's content comes from the file on disk at the given path, and its
                // content type is parsed from the file's declared type.
                uploadFile = RequestBody.create(MediaType.parse(file.getContentType()), new File(file.getPath()));
                builder.addFormDataPart(file.getField(), file.getName(), uploadFile);
            }

            requestBody = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            addParams(builder, future.getUploadFields());
            requestBody = builder.build();
        }
        return requestBody;
    }

    @Override
    public void onExecute(MessageEvent msgEvent) {
        try {
            HttpFormFuture future = (HttpFormFuture) msgEvent.getFuture();
            if (onEncode(msgEvent)) {
                if (!future.isScheduleFuture()) {
                    future.cancel();
                }
                return;
            }
            // Status 1 marks the event as started; it becomes 3 only just before onHandle.
            msgEvent.setStatus(1);
            future.commitStart(msgEvent.getData());

            // 发送前检测网络是否可用
            if (!NetworkUtil.isNetAvailable(mContext)) {
                // Thrown outside the retry loop, so a missing network is never retried and reaches
                // the caller as code 100.
                throw new AgnettyException("Network isn't avaiable", 100);
            }

            // 发送前回调，用于过滤一些请求。
            if (onStart(msgEvent)) {
                if (!future.isScheduleFuture()) {
                    future.cancel();
                }
                return;
            }

            InputStream in = null;
            // 开始前置处理就绪后，开始发送；失败时按 future 的重试次数重试
            int sendTimes = future.getRetry();
            while (sendTimes >= 0) {
                try {
                    // The body and request are rebuilt on each pass, so every retry sends a fresh
                    // request.
                    RequestBody requestBody = buildRequestBody(future);
                    Request request = new Request.Builder()
                            .url(future.getUrl())
                            .post(requestBody)
                            .build();
                    Response response = HttpUtil.getHttpClient(mContext, future.getConnectionTimeout(), future.getReadTimeout())
                            .newCall(request).execute();
                    int statusCode = response.code();
                    // A non-2xx response is closed and turned into an exception, so it counts as a
                    // failed attempt and may be retried.
                    if (response.isSuccessful()) {
                        in = response.body().byteStream();
                        byte[] bytes = StreamUtil.toByteArray(in);
                        // 处理网络返回数据，得到已编码的调用服务器后返回的数据包
                        msgEvent.setData(bytes);
                    } else {
                        response.close();
                        throw new Exception("HTTP RESPONSE ERROR:" + statusCode + "!!!");
                    }
                    // 分析数据前回调，用于解压等特殊处理
                    // 事件过滤，如果接受了就没有必要继续
                    if (onDecompress(msgEvent)) {
                        if (!future.isScheduleFuture()) {
                            future.cancel();
                        }
                        break;
                    }

                    // 这里按照自定义规约解释数据包的数据，得出Java对象
                    // 事件过滤，如果接受了就没有必要继续
                    if (onDecode(msgEvent)) {
                        if (!future.isScheduleFuture()) {
                            future.cancel();
                        }
                        break;
                    }
                    // 服务器处理，用以处理完毕后的后续操作等
                    msgEvent.setStatus(3);
                    onHandle(msgEvent);
                    break;
                } catch (Exception e) {
                    // Exceptions from onDecompress, onDecode and onHandle also land here, so a
                    // failing hook causes the whole request to be sent again.
                    if (sendTimes == 0) {
                        throw new AgnettyException(e.getMessage(), 101);
                    } else {
                        sendTimes--;
                    }
                } finally {
                    // Closes the response byte stream after each attempt, whether that attempt
                    // returned normally or threw.
                    if (in != null) {
                        in.close();
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, for example the AgnettyException itself,
            // even though onExecute declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    // 不声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
