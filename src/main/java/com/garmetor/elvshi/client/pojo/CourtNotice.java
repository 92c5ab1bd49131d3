/*
 * A court notice record filled from server JSON: the case, the client, court staff and contact
 * numbers, and paired reminder text and date strings for filing, appeal, hearing and verdict.
 */
package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

/**
 * 开庭通知
 */
public class CourtNotice implements Serializable {

    public int ID;
    public String Title;
    /**
     * Gson reads and writes Des through DesSerializeAdapter instead of as a plain string.
     */
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Des;
    public String LiAnRemind;
    public String LiAnDate;
    public String ShangSuRemind;
    public String ShangSuDate;
    public String KaiTingRemind;
    public String KaiTingDate;
    public String XuanPanRemind;
    public String XuanPanDate;
    public String FaTing;
    /**
     * The client's numeric id; WtrTxt holds its display text.
     */
    public int Wtr;
    public String FaGuan;
    public String FaGuanPhone;
    public String ShujiYuan;
    public String ShuJiPhone;
    public String IsKT;
    public String UsersList;
    public String CaseId;
    public String FaYuan;
    public int Uid;
    public String AddTime;
    public String CaseIdTxt;
    public String WtrTxt;
}
