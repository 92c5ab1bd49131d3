/*
 * The result of a version check, carried as an event; versionInfo stays null unless it is set
 * after construction.
 */
package com.garmetor.elvshi.client.pojo.event;

import com.garmetor.elvshi.client.pojo.NewVersionInfo;

public class NewVersionEvent {

    public int status; //1-有新版本  2-没有更新  3-失败
    public String message;
    public NewVersionInfo versionInfo;

    public NewVersionEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
