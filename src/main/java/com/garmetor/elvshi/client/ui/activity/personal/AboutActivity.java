package com.garmetor.elvshi.client.ui.activity.personal;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.application.AppApplication;
import com.garmetor.elvshi.client.pojo.event.NewVersionEvent;
import com.garmetor.elvshi.client.pojo.event.RequestCheckVersion;
import com.garmetor.elvshi.client.ui.activity.account.UserAgreementActivity_;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AboutActivity extends BaseActivity {

    /**
     * Package-private so AboutActivity_.onViewChanged can assign it; it is null until then.
     */
    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;


    ImageView logoImage;

    TextView version;

    TextView copyright;

    private Handler handler;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });

        titleView.setText("关于我们");
        version.setText("V" + AppUtils.getVersionName(this));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        copyright.setText(getString(R.string.elvshi_copyright, calendar.get(Calendar.YEAR)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handler = new Handler();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the loading indicator and posts the request; only the NewVersionEvent handled in
     * onEvent hides the indicator again.
     */
    void checkUpdate(View v) {
        showLoading();
        EventBus.getDefault().post(new RequestCheckVersion());
    }

    /**
     * Priority 1000 lets this subscriber see the reply before lower-priority ones, and cancelling
     * delivery at the end stops them from also handling it. A status of 0 becomes a toast of the
     * message; any other status opens the application's update dialog with event.versionInfo.
     */
    @Subscribe(priority = 1000)
    public void onEvent(NewVersionEvent event) {
        hideLoading();
        if (event.status == 0) {
            AppUtils.showToast(this, event.message);
        } else {
            ((AppApplication) getApplication()).showUpdateDialog(this, event.versionInfo);
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    void rateApp(View v) {
        try {
            // If no app handles market URIs, startActivity throws ActivityNotFoundException, which
            // is swallowed, so the tap does nothing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no market app installed
        }
    }

    void openUserAgreement(View v) {
        startActivity(new Intent(this, UserAgreementActivity_.class));
    }

    /**
     * Only checks the CALL_PHONE permission and never requests it; without the permission the user
     * gets a toast instead of a call.
     */
    void callHotline(View v) {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showToast(this, "请开启播号权限");
        } else {
            dialPhone();
        }
    }

    private void dialPhone() {
        try {
            // ACTION_CALL places the call with no confirmation step and needs CALL_PHONE; a
            // SecurityException, such as when the permission is withdrawn after the check, is only
            // logged.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55500000"));
            startActivity(intent);
        }catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
