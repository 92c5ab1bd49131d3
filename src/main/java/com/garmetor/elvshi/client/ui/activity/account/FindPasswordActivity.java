/*
 * Lets a user reset a forgotten password by phone. One button asks the server to text a
 * verification code; the other validates the four annotated inputs and posts the phone, code and
 * new password. The view fields and click handlers are set from outside before initViews runs, so
 * every view field is null until then. The send-code button is shared state: the code request, the
 * tag-driven countdown and the reset request all enable or disable it. Successful validation is
 * the only path into resetPassword, and a status 0 reply to it closes the screen.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.validation.Phone;
import com.garmetor.elvshi.client.ui.validation.PhoneValidator;

import java.util.List;

public class FindPasswordActivity extends Activity {
    /**
     * The non-generic form that the generated _ classes' HasViews.findViewById implements.
     */
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    View backView;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    /**
     * The validator checks fields in this order and, in immediate mode, stops at the first field
     * that fails.
     */
    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneInput;

    @Length(max = 6, min = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeInput;

    @Password(message = "请输入6位以上密码")
    @Order(3)
    EditText passwordInput;

    @ConfirmPassword(message = "请输入正确的确认密码")
    @Order(4)
    EditText confirmPasswordInput;

    TextView nextButton;

    TextView sendCodeButton;

    private Validator validator;

    /**
     * Must run after the view fields are assigned, because it dereferences backView and titleView.
     * It also creates the validator that onSubmitClick relies on.
     */
    void initViews() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("找回密码");

        initValidator();
    }

    private void initValidator() {
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each failing editable field gets focus and an inline error. Any other view falls
                // back to a toast, since only an EditText can show setError.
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
                resetPassword();
            }
        });
    }

    /**
     * Only triggers validation; the reset request itself is sent from onValidationSucceeded.
     */
    void onSubmitClick(View view) {
        validator.validate();
    }

    void onSendCodeClick(View view) {
        requestVerifyCode();
    }

    /**
     * The phone is checked locally so that only a well-formed number reaches the server. The form
     * validator is skipped here, so a code can be requested before the other fields are filled in.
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
        AppRequest request = new AppRequest.Build(this, "pub/MobileServices.ashx")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "0")
                .create();

        // 异步请求
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                // Disabled at once so repeated taps cannot send duplicate code requests while this
                // one is in flight.
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onException(AgnettyResult result) {
                sendCodeButton.setEnabled(true);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 means the code was sent: the button stays disabled and the countdown
                // takes over re-enabling it. Any other status shows the server's message and
                // allows a retry.
                if (response.Status == 0) {
                    sendCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtils.showToast(FindPasswordActivity.this, response.Message);
                    sendCodeButton.setEnabled(true);
                }
            }
        }).execute();
    }

    /**
     * The button tag holds the elapsed ticks, and resetPassword reads it too. The first callback
     * sees 0, shows "60s" and stores 1; the sixtieth sees 59, shows "1s" and stores 60; the next
     * one sees 60, restores the label, enables the button and cancels the future.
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

    ProgressDialog progressDialog;

    /**
     * Posts the phone, code and new password to the edit-password endpoint and keeps the send-code
     * button disabled while the request runs. The confirm field is only checked during validation
     * and is not sent.
     */
    private void resetPassword() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String newPassword = passwordInput.getText().toString();

        sendCodeButton.setEnabled(false);

        // Request
        AppRequest request = new AppRequest.Build(this, "pub/MobileEditPass.ashx")
                .addParam("Phone", phone)
                .addParam("Code", code)
                .addParam("NewPass", newPassword)
                .create();

        // 异步请求
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                // The dialog is created on the first submit and reused afterwards; it is shown
                // again if an earlier request cancelled it.
                if (progressDialog == null) {
                    progressDialog = AppUtils.showProgressDialog(FindPasswordActivity.this, R.string.wait_loading);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                progressDialog.cancel();
                // Re-enables the button only when no countdown has started (tag null) or the
                // countdown has finished (tag 60). With a tag of 30, for example, the button stays
                // disabled and the countdown re-enables it later.
                sendCodeButton.setEnabled(sendCodeButton.getTag() == null || (Integer) sendCodeButton.getTag() >= 60);

                Exception exception = result.getException();
                // An AgnettyException is reported as a network problem; any other exception gets
                // the generic unknown-error toast.
                if (exception != null && exception instanceof AgnettyException) {
                    AppUtils.showToast(FindPasswordActivity.this, "请检查网络");
                } else {
                    AppUtils.showToast(FindPasswordActivity.this, "未知错误");
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                progressDialog.cancel();
                sendCodeButton.setEnabled(sendCodeButton.getTag() == null || (Integer) sendCodeButton.getTag() >= 60);

                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 shows a success toast and closes the screen, status 1 shows the
                // server's own message, and any other status shows a generic system-error toast.
                if (response.Status == 0) {
                    AppUtils.showToast(FindPasswordActivity.this, "密码修改成功");
                    finish();
                } else if (response.Status == 1) {
                    AppUtils.showToast(FindPasswordActivity.this, response.Message);
                } else {
                    AppUtils.showToast(FindPasswordActivity.this, "系统错误");
                }
            }
        }).execute();
    }
}
