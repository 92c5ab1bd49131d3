/*
 * Holds one record in public fields. It is Serializable, so it can travel as an Intent or Bundle
 * extra. Only Des has a custom Gson reader.
 */
package com.garmetor.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.garmetor.elvshi.client.json.DesSerializeAdapter;

import java.io.Serializable;

/**
 * 案件
 */
public class Case implements Serializable {

    public String ID;
    public String CaseID;
    public String AyMake;
    public String AyTxt;
    public String DfTxt;
    public String ZBLS;
    public String Begtime;
    public String PayCols;
    public int Price;
    public String TempID; // 案件模板 "1"-"5"
    public String ColsTxt;
    public String TDfdsr;
    public String Slfy;
    public String Slfy1;
    public String Slfy2;
    public String Slfy3;
    public String Slfy4;
    public String Ssbd;
    public String Province;
    public String City;
    public String TSsdw;
    public String TSscx;
    /**
     * Read through DesSerializeAdapter, so a server value "a<br/>b" arrives here as a, a line
     * break, then b. Writing sends the value unchanged.
     */
    @JsonAdapter(value = DesSerializeAdapter.class)
    public String Des;
    public int BuTiePrice;
    public String IsBuTie;
    public String AjXz;
    public String AjLy;
    public String DLShenFen;
    public String CaseTime1;
    public String CaseTime2;
}
