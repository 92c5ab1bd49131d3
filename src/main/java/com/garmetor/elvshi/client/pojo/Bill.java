/*
 * Holds one record's values in public fields, with no logic of its own.
 */
package com.garmetor.elvshi.client.pojo;

/**
 * 开票记录
 */
public class Bill {

    public String BillColsName;
    public String BTitle;
    public double Price;
    public String Addtime;
    public String StatName;
}
