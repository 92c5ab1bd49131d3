/*
 * Logs a user in with a phone number and a six-digit SMS code. The send-code button requests a
 * code from the server, then runs a tag-driven countdown before it can be used again. Submitting,
 * or pressing done on the code field, runs validation, and its success path is the only call to
 * login. A successful reply stores the user in preferences and in AppGlobal, posts a LoginEvent,
 * and replaces the whole task with the home screen. The view fields are assigned from outside
 * before initViews runs, so each is null until then.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.LogUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.PrefsUtil;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.pojo.event.LoginEvent;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity_;
import com.garmetor.elvshi.client.ui.validation.Phone;
import com.garmetor.elvshi.client.ui.validation.PhoneValidator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginFormActivity extends Activity {
    /**
     * The non-generic form that the generated _ classes' HasViews.findViewById implements.
     */
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    View backView;

    TextView titleView;

    /**
     * The validator checks fields in this order and, in immediate mode, stops at the first field
     * that fails.
     */
    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneInput;

    /**
     * The 6-digit SMS code; its text is sent as "Code".
     */
    @Pattern(regex = "\\d{6}", message = "请输入6位数字验证码")
    @Order(2)
    EditText codeInput;

    TextView sendCodeButton;

    private ProgressDialog progressDialog;
    private Validator validator;

    /**
     * Needs the bound views. The validator must exist before any submit or editor action reaches
     * validator.validate.
     */
    void initViews() {
        titleView.setText("登录");

        // Initialize validator
        initValidator();

        // 预填充手机号
        restoreSavedPhone();
    }

    /**
     * 预填充手机号
     */
    private void restoreSavedPhone() {
        // 预填充手机号
        if (PrefsUtil.hasSavedPhone(this)) {
            // Fills in the phone that an earlier login call saved, and moves focus there so only
            // the code is left to enter.
            phoneInput.setText(PrefsUtil.getSavedPhone(this));
            phoneInput.requestFocus();
        }
    }

    private void initValidator() {
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Every error in the list is reported: editable fields show it inline and take
                // focus, and anything else shows it as a toast.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    if (view instanceof EditText && view.isFocusable()) {
                        view.requestFocus();
                        ((EditText) view).setError(message);
                    } else {
                        AppUtils.showToast(getBaseContext(), message);
                    }
                }
            }

            @Override
            public void onValidationSucceeded() {
                login();
            }
        });
    }

    /**
     * Validates on the keyboard's done action, or on an enter key press (IME_NULL) only at key up,
     * so one press does not validate twice through its down and up events.
     */
    void onEditorAction(EditText textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event
                .getAction() == KeyEvent.ACTION_UP)) {
            validator.validate();
        }
    }

    void onSubmitClick() {
        validator.validate();
    }

    void onSendCodeClick(View view) {
        requestVerifyCode();
    }

    /**
     * Same flow as the password-reset screen's code request, but against a different endpoint with
     * Type "1". The phone is checked locally so that only a well-formed number is sent.
     */
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString();

        // 检查手机号
        if (!PhoneValidator.getInstance().isValid(phone)) {
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号");
            return;
        }

        // Request
        AppRequest request = new AppRequest.Build(this, "pub/NewMobileServices.ashx")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "1")
                .create();

        // 异步请求
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                // Disabled during the request so taps cannot queue duplicate code requests.
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onException(AgnettyResult result) {
                sendCodeButton.setEnabled(true);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 hands the button over to the countdown; any other status shows the
                // server's message and allows a retry.
                if (response.Status == 0) {
                    sendCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtils.showToast(LoginFormActivity.this, response.Message);
                    sendCodeButton.setEnabled(true);
                }
            }
        }).execute();
    }

    /**
     * The button tag counts ticks. The first callback sees 0 and shows "60s", the sixtieth sees 59
     * and shows "1s", and the one that sees 60 restores the label, enables the button and cancels
     * the future.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTag(0);

        final LocalFuture countdownFuture = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();
        countdownFuture.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                int countdown = (Integer) sendCodeButton.getTag();
                if (countdown >= 60) {
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                    countdownFuture.cancel();
                } else {
                    sendCodeButton.setText(60 - countdown + "s");
                    sendCodeButton.setTag(countdown + 1);
                }
            }
        });

        countdownFuture.execute();
    }

    /**
     * Saves the phone before the request, so it is prefilled next time even if this login fails.
     * Then sends the phone, code, a fixed Model value and the app version to the login endpoint.
     */
    private void login() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();

        // 保存手机号
        PrefsUtil.savePhone(this, phone);

        // Request
        AppRequest request = new AppRequest.Build(this, "Y_Custom/NewLogin.ashx")
                .addParam("Mobile", phone)
                .addParam("Code", code)
                .addParam("Model", "1")
                .addParam("AppVersion", AppUtils.getVersionName(this))
                .create();

        // 异步请求
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                // The dialog is created once and reused on later attempts; it is shown again if an
                // earlier request cancelled it.
                if (progressDialog == null) {
                    progressDialog = AppUtils.showProgressDialog(LoginFormActivity.this, R.string.wait_loading);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                progressDialog.cancel();
                // Every exception, whatever its type, is reported as a network error.
                AppUtils.showToast(LoginFormActivity.this, "网络异常");
            }

            @Override
            public void onComplete(AgnettyResult result) {
                progressDialog.cancel();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    // The results are parsed into users and also saved to preferences in their raw
                    // form; the first parsed user becomes the global current user.
                    List<User> users = response.resultsToList(User.class);

                    PrefsUtil.saveUser(LoginFormActivity.this, response.Results);

                    AppGlobal.mUser = users.get(0);

                    // Posted before navigation, so subscribers that are already registered can
                    // react to the login.
                    EventBus.getDefault().post(new LoginEvent());

                    LogUtil.d("login success----------");

                    Intent intent = new Intent(LoginFormActivity.this, HomeActivity_.class);
                    // NEW_TASK combined with CLEAR_TASK empties the task, so pressing back on the
                    // home screen cannot return to the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(response.Message)) {
                    AppUtils.showToast(LoginFormActivity.this, response.Message);
                }
            }
        }).execute();
    }
}
