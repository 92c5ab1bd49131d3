/*
 * The signed-in account: ID, Wid and SignKey are copied by AppRequest.Build into request
 * parameters when AppGlobal.mUser is set. save stores the account as JSON in preferences.
 */
package com.garmetor.elvshi.client.pojo;

import android.content.Context;

import com.garmetor.elvshi.client.util.JsonUtil;
import com.garmetor.elvshi.client.util.PrefsUtil;

public class User {
    public int ID;
    public int Wid;

    public String SignKey;
    public String WCName;
    public String Mobile;

    // 以单元素 JSON 数组的形式保存
    public void save(Context context) {
        // JsonUtil.toJson serializes this object and PrefsUtil.saveUser stores the result.
        PrefsUtil.saveUser(context, "[" + JsonUtil.toJson(this) + "]");
    }

}
