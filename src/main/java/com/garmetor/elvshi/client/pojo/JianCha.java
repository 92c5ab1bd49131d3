package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

public class JianCha implements Serializable {

    /**
     * ID : 26
     * Title : 测试的
     * Des : 测试东西
     * ScBegDate : 2015-09-08
     * ScEndDate : 2015-10-08
     * Capital : 12138
     * BuMen : 测试部门
     * Province : 四川
     * City : 成都
     * Phone : 12138
     * LxRen : 12138
     * CaseId : 1AA123
     * CaseIdTxt : testCaseId
     */
    public int ID;
    public String Title;
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Des;
    public String ScBegDate;
    public String ScEndDate;
    public String Capital;
    public String BuMen;
    public String Province;
    public String City;
    public String Phone;
    public String LxRen;
    public String CaseId;
    public String CaseIdTxt;
}
