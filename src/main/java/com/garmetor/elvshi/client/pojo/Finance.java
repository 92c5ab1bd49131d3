/*
 * A finance entry filled from server JSON: the case it belongs to, the amount, payment and
 * category fields, and the users involved.
 */
package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

public class Finance implements Serializable {

    public int ID;
    public String CaseId;
    public int Uid;
    public String AyMake;
    public String CaseIdTxt;

    /**
     * Gson reads and writes Make through DesSerializeAdapter instead of as a plain string.
     */
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Make;

    /**
     * Price is a double, so amounts are kept in binary floating point and can lose exact decimal
     * cents.
     */
    public double Price;
    public int Cols;

    public String PayColsName;
    public int PriceCols;
    public int FCols;

    public String FinCols;
    public int SUid;
    public String MoneyType;
    public String Ptime;
    public int Type;
    public String Addtime;
    public String UName;
    public String FullName;

    public String PayCols; // 收款方式 multi select   1-现金  2-支票 3-银行转账 4-汇款
    public String PowerCols; // 权限多选
    public String ColName;//类别名称
    public int KaiPiao; //0-未开具 1-已开具
    public int V1;//流失，0-不流失 1-已流失
    public int V2;//现金类别，0-借款 1-现金
    public int PDate;//付款日期

    /**
     * The only field named in lower camel case, so the JSON key must be spelled exactly priceList
     * to be filled.
     */
    public String priceList;
}
