/*
 * User info screen whose initViews hook performs no work.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends BaseActivity  {



    void initViews(){
    }

}
