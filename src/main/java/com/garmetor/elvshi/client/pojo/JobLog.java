package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

//id:日志id
public class JobLog implements Serializable {

    /**
     * ID : 11
     * CaseId : 12312AA
     * ColsName : ????
     * ColsName2 : null
     * CustName : shit
     * BegTime : 08:08
     * EndTime : 163:22
     * Des : TAOLE
     * CaseIDTxt : null
     * AddTime : 2015/8/10 10:00:00
     */
    public int ID;
    public String CaseId;
    public String ColsName;
    public String ColsName2;
    public String CustName;
    public String BegTime;
    public String EndTime;
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Des;
    public String CaseIDTxt;
    public String AddTime;

    public String V1; // 开始到结束 yyyy-MM-dd
    public String V2; // 到发送时间
    public int LongTime; //工作时长（分钟）
    public int OpenStat;//公开 0 - 不公开 1 - 公开1-2表示已删除
    public int Wtr; // 委托人 id
    public int Uid; // 律师 id
    public String WtrTxt;
}
