/*
 * A reply to a suggestion, with its attachments held as one comma-separated FileList string.
 */
package com.garmetor.elvshi.client.pojo;

import java.io.Serializable;

/**
 * 意见的回复
 */
public class Reply implements Serializable {
    /**
     * ID : 3
     * Name : 9
     * Des : 6
     * FileList : b6ca9e79-040b-4a95-9064-03688c40b8ef.png,b6ca9e79-040b-4a95-9064-03688c40b8ef.png,b6ca9e79-040b-4a95-9064-03688c40b8ef.png
     * AddTime : 2015-09-24 00:00:00.000
     */
    public int ID;
    public String Name;
    public String Des;
    public String FileList;
    public String AddTime;

    private String[] fujians;

    /**
     * Splits FileList on commas once and caches the result, so later changes to FileList are not
     * seen. For example, "a.png,b.png" gives two names. FileList must be non-null on the first
     * call.
     */
    public String[] getFujians() {
        if (fujians == null) {
            fujians = FileList.split(",");
        }

        return fujians;
    }
}
