/*
 * A new-version record parsed from JSON, with the download Url, its size, the version Number, a
 * level, a type and release notes in Mark.
 */
package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

public class NewVersionInfo {


    /**
     * ID : 2
     * Url : www.baidu.com
     * Size : 20
     * Mark : 01-优化UI<br/>02-修正BUG<br/>03-增加新功能
     * Type : 1
     * Number : 1.0.10
     * Levels : 2
     * AddTime : 2015-08-07 09:25:17.010
     */
    public int ID;
    public String Url;
    public String Size;
    /**
     * Gson reads and writes Mark through DesSerializeAdapter instead of as a plain string.
     */
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Mark;
    public int Type;
    public String Number;
    public int Levels;
    public String AddTime;
}
