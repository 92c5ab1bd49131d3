/*
 * Shows the mobile number of AppGlobal.mUser and routes taps to the mobile-change, do-not-disturb
 * and about screens or to logout.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;

/**
 * 个人中心页面
 */
public class PersonalCenterActivity extends BaseActivity {

    /**
     * These are assigned by PersonalCenterActivity_.onViewChanged before initViews runs.
     */
    View backButton;
    TextView titleView;
    TextView phoneView;


    /**
     * The target is the underscore subclass, because ModifyMobileActivity_ is the one that
     * inflates the layout and calls initViews.
     */
    void openModifyMobile(View view){
        //修改手机号码
        Intent intent = new Intent(this, ModifyMobileActivity_.class);
        startActivity(intent);
    }


    void openNoDisturb(View view){
        //勿扰模式

        Intent intent = new Intent(this, NoDisturbActivity_.class);
        startActivity(intent);
    }

    void onLogoutClick(View view){
        //退出登录
        logout();
    }


    void openAbout(View view){
        //关于
        Intent intent = new Intent(this, AboutActivity_.class);
        startActivity(intent);
    }

    void initViews(){
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("个人中心");

        // AppGlobal.mUser must be set before this screen opens; otherwise this line throws
        // NullPointerException.
        phoneView.setText(AppGlobal.mUser.Mobile);
    }

}
