package com.garmetor.elvshi.client.pojo.event;

// 检查版本的请求
public class RequestCheckVersion {
}
