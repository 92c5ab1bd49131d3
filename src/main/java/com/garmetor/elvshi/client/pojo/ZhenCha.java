package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

public class ZhenCha implements Serializable {

    /**
     * ID : 26
     * Title : 峨眉派
     * Des : 暗器神功
     * Province : 四川
     * City : 成都
     * DbDate : 2015-08-25
     * XjDate : 2015-08-31
     * Capital : 100
     * BuMen : 峨眉派
     * Phone : 11111111
     * ZcBegDate : 2015-08-18
     * ZcEndDate : 2015-09-17
     * CaseId : 1AA123
     * CaseIdTxt : testCaseId


     * ID : 27
     * Title : 究极金长拳
     * Des : ONE PUNCH!!!!!
     * Province : 四川
     * City : 成都
     * DbDate : 2015-08-25
     * XjDate : 2015-08-31
     * Capital : 100
     * BuMen : 峨眉派
     * Phone : 11111111
     * ZcBegDate1 : 2015-08-25
     * ZcEndDate1 : 2015-09-30
     * ZcBegDate2 : 2015-09-18
     * ZcEndDate2 : 2015-09-30
     * CaseId : wyh123
     * CaseIdTxt : testCaseId
     * ZhenChaNums : 2
     */
    public int ID;
    public String Title;
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Des;
    public String Province;
    public String City;
    public String DbDate;
    public String XjDate;
    public String Capital;
    public String BuMen;
    public String LxRen;
    public String Phone;

    public String ZcBegDate1;
    public String ZcEndDate1;
    public String ZcBegDate2;
    public String ZcEndDate2;

    public String ZcBegDate;
    public String ZcEndDate;
    public String CaseId;
    public String CaseIdTxt;
    public String ZhenChaNums;
}
