/*
 * A schedule entry filled from JSON, with its case, client, owner, visibility, the users it is
 * shared with, V1 and V2 with their text forms, reminders and a place.
 */
package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

/**
 * 日程
 */
public class Schedule implements Serializable {

    public int ID;
    public String CaseId;
    public int Wtr;
    public int Uid;
    public int OpenStat;
    public String UsersList;
    public String Addtime;

    public String V1Txt;
    public String V2Txt;
    public String UserListTxt;

    /**
     * Gson reads and writes Des through DesSerializeAdapter instead of as a plain string.
     */
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Des;
    public String V1;
    public String V2;
    public int RemindDate;
    public String RemindTime;
    /**
     * Title, BegTime and EndTime start with fixed sample text, which stays whenever they are not
     * set from data.
     */
    public String Title = "测试测试";
    public String BegTime = "05-06";
    public String EndTime = "05-07";
    public String Address;
}
