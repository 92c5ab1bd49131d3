package com.garmetor.elvshi.client.config;

public class ServiceConfig extends BaseConfig {

    public static final String customServiceUrl = "http://service.example/";

    static {
        // Runs once, when this class is first loaded.
        com.android.agnetty.a.a_2.a = false;
    }

}
