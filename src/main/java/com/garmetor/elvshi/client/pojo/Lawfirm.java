/*
 * A law firm record whose display text is the lawyer's name.
 */
package com.garmetor.elvshi.client.pojo;

public class Lawfirm {
    public int ID;
    public int IsDefault; // 被选中 1-是 0-不是选中
    public int Wid;
    public String CustName;
    public String LawyerName;
    public int  WCid;

    /**
     * Widgets that label items by toString show LawyerName, or "null" when that field is unset.
     */
    @Override
    public String toString() {
        return LawyerName;
    }
}
