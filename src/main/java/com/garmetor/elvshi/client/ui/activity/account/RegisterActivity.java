/*
 * Registers an account from a phone number, an SMS code and a password. The code path
 * (onSendCodeClick → requestVerifyCode) checks the number and posts a code request. On status 0 it
 * starts a countdown on sendCodeButton, whose tag holds the tick count. The register path runs the
 * Validator over the three annotated inputs, and only success reaches submitRegister.
 * submitRegister posts the form and reads that same tag to decide whether sendCodeButton may be
 * re-enabled. The view fields are assigned only in RegisterActivity_, which then calls setupViews.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.mobsandgeeks.saripaar.annotation.Password;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.validation.Phone;
import com.garmetor.elvshi.client.ui.validation.PhoneValidator;

import java.util.List;

public class RegisterActivity extends Activity {
    /**
     * The non-generic form that the generated _ classes' HasViews.findViewById implements.
     */
    public View findViewById(int id) {
        return super.findViewById(id);
    }



    /**
     * backButton and the other view fields below stay null until RegisterActivity_.onViewChanged
     * assigns them, and setupViews and the click handlers dereference them.
     */
    View backButton;

    TextView titleText;

    ImageView rightButton;

    TextView rightText;

    /**
     * The Order values 1 to 3 fix the sequence in which the validator checks phone, code and
     * password, which the IMMEDIATE mode set in initValidator relies on.
     */
    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneInput;

    @Order(2)
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    EditText codeInput;

    @Order(3)
    @Password(message = "请输入6位以上密码")
    EditText passwordInput;

    TextView registerButton;

    /**
     * Its tag doubles as the countdown counter: null before any countdown, 0 to 59 while counting,
     * and 60 once finished.
     */
    TextView sendCodeButton;

    private Validator validator;

    /**
     * Created by the first registration request and reused for later ones.
     */
    ProgressDialog loadingDialog;

    /**
     * Builds the validator over this activity's annotated fields and routes the outcome: failures
     * are shown per field, and success goes straight to submitRegister.
     */
    private void initValidator() {
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            // Each error's message is collated for its view. A focusable EditText gets focus plus
            // an inline error, and any other view falls back to a toast.
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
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
                submitRegister();
            }
        });
    }

    // Called by the generated subclass once the views are bound
    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        titleText.setText("注册");
        initValidator();
    }

    /**
     * Checks the phone with the same PhoneValidator the form uses, so an invalid number shows the
     * inline error and sends no request.
     */
    private void requestVerifyCode() {
        String phoneNumber = phoneInput.getText().toString();
        if (PhoneValidator.getInstance().isValid(phoneNumber) == false) {
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号");
            return;
        }

        AppRequest request = new AppRequest.Build(this, "pub/MobileServices.ashx")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phoneNumber)
                .addParam("Type", "1")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    // Disabling on start stops repeated taps from sending a second request while
                    // this one is pending.
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        sendCodeButton.setEnabled(false);
                    }

                    // Status 0 means the code was sent, so the button stays disabled and the
                    // countdown takes over re-enabling it. Any other status shows the server
                    // message and allows a retry.
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                        if (appResponse.Status == 0) {
                            sendCodeButton.setEnabled(false);
                            startCountdown();
                        } else {
                            AppUtils.showToast(RegisterActivity.this, appResponse.Message);
                            sendCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        sendCodeButton.setEnabled(true);
                    }
                }).execute();
    }

    /**
     * Each listener call moves the tag up by one. For example, tag 0 shows 60s, tag 1 shows 59s,
     * and tag 59 shows 1s. The 61st call sees 60, restores the label, re-enables the button and
     * cancels. That is why the schedule count of 61 matches what the listener needs to reach its
     * reset.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        // Setting the tag to 0 also marks a countdown as running for the re-enable checks in
        // submitRegister.
        sendCodeButton.setTag(0);
        final LocalFuture localFuture = new LocalFuture.Builder(this)
                .setSchedule(0, 1000, 61)
                .create();
        localFuture.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                int count = (int) sendCodeButton.getTag();
                if (count >= 60) {
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                    localFuture.cancel();
                    return;
                }
                sendCodeButton.setText((60 - count) + "s");
                sendCodeButton.setTag(count + 1);
            }
        });
        localFuture.execute();
    }

    /**
     * Reached only from onValidationSucceeded, so all three inputs have already passed their
     * rules.
     */
    private void submitRegister() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Keeps a code request from starting while registration is in flight; both completion
        // paths re-enable it unless its countdown is still running.
        sendCodeButton.setEnabled(false);

        AppRequest request = new AppRequest.Build(this, "Y_Custom/Register.ashx")
                .addParam("Phone", phone)
                .addParam("Code", code)
                .addParam("UPwd", password)
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    // The dialog is shown here and cancelled in both completion callbacks. Those
                    // callbacks rely on onStart having run first to leave loadingDialog non-null.
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        if (loadingDialog == null) {
                            loadingDialog = AppUtils.showProgressDialog(RegisterActivity.this, R.string.wait_loading);
                        } else if (loadingDialog.isShowing() == false) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        loadingDialog.cancel();
                        // The button comes back on only when no countdown was started (tag null)
                        // or it has finished (tag 60). With tag 30 it stays disabled until the
                        // countdown's final tick.
                        sendCodeButton.setEnabled(sendCodeButton.getTag() == null || (Integer) sendCodeButton.getTag() >= 60);
                        AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                        // Status 0 closes the screen and then shows the success toast, using this
                        // activity as context. Status 1 carries a server message, and any other
                        // status gets the generic system-error toast.
                        if (appResponse.Status == 0) {
                            finish();
                            AppUtils.showToast(RegisterActivity.this, "注册成功");
                        } else if (appResponse.Status == 1) {
                            AppUtils.showToast(RegisterActivity.this, appResponse.Message);
                        } else {
                            AppUtils.showToast(RegisterActivity.this, "系统错误");
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        loadingDialog.cancel();
                        sendCodeButton.setEnabled(sendCodeButton.getTag() == null || (Integer) sendCodeButton.getTag() >= 60);

                        // An AgnettyException is treated as a network failure and asks the user to
                        // check the connection. Any other exception, or none at all, gets the
                        // unknown-error toast.
                        Exception exception = agnettyResult.getException();
                        if (exception != null && exception instanceof AgnettyException) {
                            AppUtils.showToast(RegisterActivity.this, "请检查网络");
                        } else {
                            AppUtils.showToast(RegisterActivity.this, "未知错误");
                        }
                    }
                }).execute();
    }

    /**
     * The result arrives through the listener set in initValidator, not as a return value.
     */
    void onRegisterClick(View view) {
         validator.validate();
    }

    void onSendCodeClick(View view) {
        requestVerifyCode();
    }

    void onAgreementClick(View view) {
        // Starts the subclass, because only UserAgreementActivity_ binds the web view and calls
        // setupViews.
        startActivity(new Intent(this, UserAgreementActivity_.class));
    }

}
