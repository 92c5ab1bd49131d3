/*
 * Sets up the app process and handles version updates. onCreate runs its setup only in the main
 * process: it registers with EventBus, initializes app helpers, restores a saved user into
 * AppGlobal.mUser and registers custom validation annotations. A posted RequestCheckVersion sends
 * a form request to the server, and the answer is republished as a NewVersionEvent.
 * showUpdateDialog lets the user download the new APK with a progress dialog. The installer opens
 * only when the download's package name and signatures match this app.
 */
package com.garmetor.elvshi.client.application;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.download.DownloadFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.mobsandgeeks.saripaar.Validator;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.AppInitializer;
import com.garmetor.elvshi.client.util.PrefsUtil;
import com.garmetor.elvshi.client.util.JsonUtil;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.NewVersionInfo;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.pojo.event.LoginEvent;
import com.garmetor.elvshi.client.pojo.event.NewVersionEvent;
import com.garmetor.elvshi.client.pojo.event.RequestCheckVersion;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.validation.OptionalEmail;
import com.garmetor.elvshi.client.ui.validation.OptionalPhone;
import com.garmetor.elvshi.client.ui.validation.Phone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = AppUtils.getProcessName(this);
        // Application.onCreate runs in every process the app starts, so a process named other than
        // the package, or one whose name is unknown, stops setup here.
        if (processName == null || !processName.equals(getPackageName())) {
            return; // 只在主进程中初始化
        }

        // Registration is what lets onEvent below receive RequestCheckVersion posts for the rest
        // of the process's life.
        EventBus.getDefault().register(this);
        AppInitializer.initialize(this); // 初始化

        restoreUser();
        Validator.registerAnnotation(OptionalEmail.class);
        Validator.registerAnnotation(OptionalPhone.class);
        Validator.registerAnnotation(Phone.class);
    }

    /**
     * Reads the saved user text, where empty means there is no login to restore. The text is
     * parsed as a JSON list of User, and its first element becomes AppGlobal.mUser before a
     * LoginEvent is posted. If parsing fails for any reason, including an empty list, the saved
     * user is overwritten with an empty string.
     */
    private void restoreUser() {
        String userContent = PrefsUtil.readUser(this);
        if (TextUtils.isEmpty(userContent)) {
            return;
        }
        LogUtil.d(userContent);
        try {
            AppGlobal.mUser = JsonUtil.fromJsonList(userContent, User.class).get(0);
            EventBus.getDefault().post(new LoginEvent());
        } catch (Exception e) {
            PrefsUtil.saveUser(this, "");
        }
    }

    /***************
     * 版本检查  start
     **********************************************************/
    @Subscribe
    public void onEvent(RequestCheckVersion requestVersionEvent) {
        // The installed version name is sent as Number along with fixed Type and AppCode values.
        // The reply arrives asynchronously in the listener below.
        String versionName = AppUtils.getVersionName(this);
        // 版本检查
        AppRequest request = new AppRequest.Build(this, "Pub/Version.ashx")
                .addParam("Number", versionName)
                .addParam("Type", "2").addParam("AppCode", "1")
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                // The listener expects the parsed AppResponse as the result's attachment.
                AppResponse appResponse = (AppResponse) result.getAttach();

                // Status 0 forwards only the server message. Status 1 also attaches the first
                // NewVersionInfo from the results. Any other status, such as 2, posts no event at
                // all.
                if (appResponse.Status == 0) {
                    EventBus.getDefault().post(new NewVersionEvent(appResponse.Status, appResponse.Message));
                } else if (appResponse.Status == 1) {
                    List<NewVersionInfo> dataList = appResponse.resultsToList(NewVersionInfo.class);
                    NewVersionEvent newVersionEvent = new NewVersionEvent(appResponse.Status, appResponse.Message);
                    newVersionEvent.versionInfo = dataList.get(0);
                    EventBus.getDefault().post(newVersionEvent);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // A network failure is reported like status 0, with a fixed retry message, so
                // subscribers handle both failures the same way.
                EventBus.getDefault().post(new NewVersionEvent(0, "网络异常，请重试"));
            }

            @Override
            public void onStart(AgnettyResult result) {
            }

        }).execute();
    }


    /**
     * Builds a modal dialog titled with the new version number and showing its notes. The download
     * button starts the update, and the later button only closes the dialog. Because back and
     * outside touches are disabled, the two buttons are the only way out.
     */
    public void showUpdateDialog(final Context context, final NewVersionInfo newAppVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本" + newAppVersion.Number);
        builder.setMessage(newAppVersion.Mark);
        builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadUpdate(context, newAppVersion);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Downloads appVersion.Url into a file under the app's storage path while showing horizontal
     * progress. The dialog cannot be cancelled by the user, so it closes only on completion, on
     * failure, or through its cancel button, which also cancels the download.
     */
    private void downloadUpdate(final Context context, NewVersionInfo appVersion) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // 设置新版本对话框
        progressDialog.setTitle("软件版本更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // 设置下载地址, 保存文件名等信息
        final String path = StorageUtil.getFilePath(context, AppUtils.getSafeFileName(appVersion.Url));
        // The future must exist before the cancel button is attached, because that button's
        // handler refers to it. The download therefore starts before the dialog is shown at the
        // end.
        final DownloadFuture future =
                new DownloadFuture.Builder(context).setUrl(appVersion.Url)
                        .setDownloadMode(0).setPath(path)
                        .setListener(new AgnettyFutureListener() {

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                // 下载成功后, 核对签名一致再开启安装程序,
                                if (isSignedLikeThisApp(context, path)) {
                                    // An APK that fails the check is not installed, and the dialog
                                    // still closes.
                                    PackageUtil.installApk(context, path);
                                }
                                // 关闭当前进度对话框.
                                progressDialog.cancel();
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                progressDialog.cancel();
                            }

                            @Override
                            public void onProgress(AgnettyResult result) {
                                // Each progress callback moves the bar to the value the download
                                // reports.
                                progressDialog.setProgress(result.getProgress());
                            }

                        }).create();
        future.execute();
        // 给进度对话框设置取消按钮.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getText(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 同时取消当前下载任务
                        future.cancel();
                        dialog.cancel();
                    }
                });
        progressDialog.show();
    }

    /**
     * Returns true only if the file parses as a package, carries at least one signature, has this
     * app's package name, and has signatures equal to the installed app's, element by element in
     * the same order. For example, an APK for another package, or one signed with a different key,
     * returns false and is never installed.
     */
    private boolean isSignedLikeThisApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads package info and signatures straight from the archive file without installing
            // it. A file that cannot be parsed yields null.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when this app's own package info cannot be found, which is treated as a
            // mismatch.
            return false;
        }
    }
    /************** 版本检查  end **********************************************************/
}
