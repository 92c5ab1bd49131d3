package com.android.agnetty.utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for agnetty's HTTP helper (the library is served by no registry): OkHttp clients that
 * share one connection pool, each with its own connect and read timeouts (ms).
 */
public class HttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getHttpClient(Context context, int connectionTimeout, int readTimeout) {
        return CLIENT.newBuilder()
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
