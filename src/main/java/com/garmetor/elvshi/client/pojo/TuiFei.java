/*
 * A refund record holding a case, an amount, a time, a file path, a status code with its name, and
 * the user and customer involved.
 */
package com.garmetor.elvshi.client.pojo;

public class TuiFei {

    public int ID;
    public String CaseId;
    public String CaseIdTxt;
    public double Price;
    public String STime;
    public String Des;
    public String FilePath;
    public int Stat;
    public String StatName;
    public String Addtime;
    public String UName;
    public int Uid;
    public String CustName;
}
