/*
 * A suggestion-box entry with its status, reply count, a comma-separated attachment list and its
 * replies as a list of Reply objects.
 */
package com.garmetor.elvshi.client.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 意见箱
 */
public class Suggestion implements Serializable {

    /**
     * ID : 1
     * Title : 的故事法师的个
     * Des : 密密麻麻的份
     * CaseId : 0
     * CustName : 12312
     * Stat : 0
     * HfCount : 0
     * AddTime : 2015-07-31 11:52:34.683
     * FileList : Fde60c82-b275-4a17-93ba-706042a44a25.jpg
     * CaseIdTxt : null
     * children : [{"ID":1,"Des":"撵你走啊啊","AddTime":"2015-08-03 14:51:21"}]
     */
    public int ID;
    public String Title;

    public String Des;
    public String CaseId;
    public String CaseIdTxt;
    public String CustName;
    public String Mobile;
    public int Stat;
    public int HfCount;
    public String AddTime;
    public String FileList;

    /**
     * Each element is parsed as a Reply, so a reply's own attachments come from Reply.getFujians.
     */
    public List<Reply> children;

    private String[] fujians;

    /**
     * Splits FileList on commas once and caches the array, so later changes to FileList are not
     * seen. For example, "x.jpg,y.jpg" gives two names. FileList must be non-null on the first
     * call.
     */
    public String[] getFujians() {
        if (fujians == null) {
            fujians = FileList.split(",");
        }

        return fujians;
    }
}
