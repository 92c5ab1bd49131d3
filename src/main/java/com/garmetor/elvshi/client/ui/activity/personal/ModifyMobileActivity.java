/*
 * First step of changing the account phone number: it shows the current number read-only, sends an
 * SMS code to it, and on confirm validates the fields and checks the code with the server. A
 * verified code opens ModifyMobile2Activity_ for a result, and the new number is entered there.
 * The code button follows the same cycle as in the second step: disabled during the request, a
 * countdown kept in the button's tag, and re-enabled by the verify callbacks only when no
 * countdown is running.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.validation.Phone;
import com.garmetor.elvshi.client.util.AppUtils;

import java.util.List;

public class ModifyMobileActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneEdit;

    @Order(2)
    @Length(min = 6,max = 6, message = "请输入6位短信验证码")
    EditText codeEdit;

    TextView submitButton;

    TextView getCodeButton;

    private Validator validator;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyMobileActivity.this.finish();
            }
        });

        titleView.setText("修改手机号");
        // Prefilled from AppGlobal.mUser. Making the field non-focusable and removing its key
        // listener stops editing, and because it is not focusable, a phone rule failure shows as a
        // toast rather than inline in onValidationFailed.
        phoneEdit.setText(AppGlobal.mUser.Mobile);
        phoneEdit.setFocusable(false);
        phoneEdit.setKeyListener(null);

        setupValidator();
    }

    private void setupValidator() {
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for(ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());
                    if(view instanceof EditText && view.isFocusable()) {
                        view.requestFocus();
                        ((EditText) view).setError(message);
                    }else {
                        AppUtils.showToast(getBaseContext(), message);
                    }
                }
            }

            @Override
            public void onValidationSucceeded() {
                // Success leads to verifyCode, which only checks the code; the number itself is
                // changed on the next screen.
                verifyCode();
            }
        });
    }

    void onConfirmClick(View v) {
        validator.validate();
    }

    void onCodeClick(View v) {
        requestSmsCode();
    }

    /**
     * Finishes this screen only for RESULT_OK; any other result code, such as the one from a
     * cancelled second step, leaves it open.
     */
    void finishOnResultOk(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            finish();
        }
    }

    private void requestSmsCode() {
        // No local phone check is needed because the number comes from the logged-in user rather
        // than from typing; it is sent with Type 0.
        AppRequest request = new AppRequest.Build(this, "pub/MobileServices.ashx")
                .addParam("Phone", AppGlobal.mUser.Mobile)
                .addParam("Type", "0")
                .create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // Disabled for the request. Status 0 keeps it disabled and starts the countdown, a
                // server error shows its message and re-enables it, and an exception re-enables it
                // silently.
                getCodeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                if(response.Status == 0) {
                    getCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtils.showToast(ModifyMobileActivity.this, response.Message);
                    getCodeButton.setEnabled(true);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                getCodeButton.setEnabled(true);
            }
        }).execute();
    }

    private void startCountdown() {
        getCodeButton.setEnabled(false);
        // the button's tag holds the seconds elapsed so far
        getCodeButton.setTag(0);

        final LocalFuture future = new LocalFuture.Builder(this)
                .setSchedule(0, 1000, 61).create();
        future.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // Counts up from 0 in the tag: over sixty ticks the label reads "60s" down to
                // "1s", and the tick that finds 60 resets the label, re-enables the button and
                // cancels the schedule.
                int count = (Integer)getCodeButton.getTag();
                if(count >= 60) {
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setEnabled(true);
                    future.cancel();
                    return;
                }

                getCodeButton.setText((60 - count) + "s");
                getCodeButton.setTag(count + 1);
            }

        });
        future.execute();
    }

    private void verifyCode() {
        // The phone is read from the read-only field, so it is the account number set in
        // initViews.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // Code requests are blocked during verification, and both outcomes re-enable the button
        // unless its countdown is still running.
        getCodeButton.setEnabled(false);

        AppRequest request = new AppRequest.Build(this, "Pub/MobileCode.ashx")
                .addParam("Phone", phone)
                .addParam("Code", code)
                .create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                hideLoading();
                // Example: a verify reply that arrives 10 ticks into the countdown finds tag 10
                // and leaves the button disabled; once the countdown has finished, or if there is
                // no tag, the button is enabled.
                getCodeButton.setEnabled(getCodeButton.getTag() == null || (Integer) getCodeButton.getTag() >= 60);

                AppResponse response = (AppResponse)agnettyResult.getAttach();
                if(response.Status == 0) {
                    // Opens the second step for a result with request code 0.
                    Intent intent = new Intent(ModifyMobileActivity.this, ModifyMobile2Activity_.class);
                    startActivityForResult(intent, 0);
                } else if(response.Status == 1){
                    AppUtils.showToast(ModifyMobileActivity.this, response.Message);
                }else {
                    AppUtils.showToast(ModifyMobileActivity.this, "系统错误");
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                hideLoading();
                getCodeButton.setEnabled(getCodeButton.getTag() == null || (Integer) getCodeButton.getTag() >= 60);

                Exception e = agnettyResult.getException();
                // An AgnettyException is reported as a network problem; any other exception, or
                // none at all, is reported as an unknown error.
                if(e != null && (e instanceof AgnettyException)) {
                    AppUtils.showToast(ModifyMobileActivity.this, "请检查网络");
                }else {
                    AppUtils.showToast(ModifyMobileActivity.this, "未知错误");
                }
            }
        }).execute();
    }

}
