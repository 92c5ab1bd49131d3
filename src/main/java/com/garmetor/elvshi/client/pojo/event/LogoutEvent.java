package com.garmetor.elvshi.client.pojo.event;

//退出登录
public class LogoutEvent {
}
