/*
 * Holds a server reply: a Status code, a Message, and the Results JSON string that the generic
 * helpers parse through JsonUtil into one object, a list or an array of the given class.
 */
package com.garmetor.elvshi.client.pojo.http;

import com.garmetor.elvshi.client.util.JsonUtil;

import java.util.List;

/**
 * http请求response
 */


//判断status值为0时才能进行下一步操作


public class AppResponse {

    public Object body;
    public Object data;

    public int Status; // 0正确 401Sign错误
    public String Results;

    public String response;

    public String Message;

    public <T> T resultsToObject(Class<T> clazz) {
        return JsonUtil.fromJson(Results, clazz);
    }

    public <T> List<T> resultsToList(Class<T> clazz) {
        return JsonUtil.fromJsonList(Results, clazz);
    }

    public <T> T[] resultsToArray(Class<T> clazz) {
        return JsonUtil.fromJsonArray(Results, clazz);
    }
}
