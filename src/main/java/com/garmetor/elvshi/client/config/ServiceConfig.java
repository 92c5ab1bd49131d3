package com.garmetor.elvshi.client.config;

public class ServiceConfig extends BaseConfig {

    // The system property elvshi.service.url points the app at another service; the URL ends with "/".
    public static final String customServiceUrl = System.getProperty("elvshi.service.url", "http://service.example/");

    static {
        // Runs once, when this class is first loaded.
        com.android.agnetty.utils.LogUtil.DEBUG = false;
    }

}
