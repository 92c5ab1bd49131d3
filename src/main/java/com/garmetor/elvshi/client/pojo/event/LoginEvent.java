package com.garmetor.elvshi.client.pojo.event;

// 登录事件
public class LoginEvent {
}
