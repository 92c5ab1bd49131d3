package com.garmetor.elvshi.client.future;

import android.content.Context;

import com.android.agnetty.core.event.MessageEvent;
import com.garmetor.elvshi.client.pojo.event.LogoutEvent;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

/**
 * HttpFormFuture's handler: the answer (UTF-8 JSON) becomes an AppResponse, handed to the listener
 * as the result's attach. Status 401 (Sign error) also posts LogoutEvent, so the re-login prompt
 * shows.
 */
public class AppHttpFormHandler extends HttpFormHandler {

    public AppHttpFormHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent msgEvent) {
        return false;
    }

    @Override
    public boolean onDecompress(MessageEvent msgEvent) {
        return false;
    }

    @Override
    public boolean onDecode(MessageEvent msgEvent) {
        return false;
    }

    @Override
    public void onHandle(MessageEvent msgEvent) throws UnsupportedEncodingException {
        AppResponse response = JsonUtil.fromJson(new String((byte[]) msgEvent.getData(), "UTF-8"), AppResponse.class);
        if (response.Status == 401) {
            EventBus.getDefault().post(new LogoutEvent());
        }
        msgEvent.getFuture().commitComplete(response);
    }

    @Override
    public boolean onStart(MessageEvent msgEvent) {
        return false;
    }
}
