/*
 * Second step of changing the account phone number: the user types a new number and the SMS code
 * sent to it, then confirms. The code button checks the number locally and rejects the current
 * account number. It then requests a code and, on success, runs a countdown that keeps the button
 * disabled; the seconds elapsed live in the button's tag, which the submit callbacks read before
 * re-enabling it. Confirm goes through the Saripaar validator, whose success callback submits the
 * old number, the new number and the code, and logs out on success.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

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
import com.garmetor.elvshi.client.ui.validation.PhoneValidator;
import com.garmetor.elvshi.client.util.AppUtils;

import java.util.List;

public class ModifyMobile2Activity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    /**
     * Order sets which field the validator checks first: the phone rule, then the code length of
     * exactly 6 characters.
     */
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
                ModifyMobile2Activity.this.finish();
            }
        });

        titleView.setText("修改手机号");

        setupValidator();
    }

    private void setupValidator() {
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule, so a bad phone number is reported before
        // the code is checked at all.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for(ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());
                    // A focusable EditText gets the message inline and takes focus; any other view
                    // falls back to a toast.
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
                submitNewPhone();
            }
        });
    }

    /**
     * The outcome arrives through the listener set in setupValidator, so initViews must have
     * created the validator before any tap.
     */
    void onConfirmClick(View v) {
        validator.validate();
    }

    void onCodeClick(View v) {
        requestSmsCode();
    }

    private void requestSmsCode() {
        String mobile = phoneEdit.getText().toString();
        // Checked by hand because this path does not go through the validator; it shows the same
        // message inline as the phone rule.
        if(!PhoneValidator.getInstance().isValid(mobile)) {
            phoneEdit.requestFocus();
            phoneEdit.setError("请输入正确的手机号");
            return;
        }

        // The new number must differ from the one held in AppGlobal.mUser; if it matches, no
        // request is sent.
        if(mobile.equals(AppGlobal.mUser.Mobile)) {
            AppUtils.showToast(this, "请重输入一个新的手机号");
            return;
        }

        // The first step sends Type 0 with the current number, while this step sends Type 1 with
        // the typed number.
        AppRequest request = new AppRequest.Build(this, "pub/MobileServices.ashx")
                .addParam("Phone", mobile)
                .addParam("Type", "1")
                .create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // Disabled while the request runs so repeated taps cannot send duplicates.
                // onComplete keeps it disabled and starts the countdown only for Status 0; a
                // server error shows its message and re-enables it, and onException re-enables it
                // without a message.
                getCodeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                if(response.Status == 0) {
                    getCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtils.showToast(ModifyMobile2Activity.this, response.Message);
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
                // Tracing from tag 0: the first tick shows "60s" and stores 1, the sixtieth shows
                // "1s" and stores 60, and the next tick restores the label, re-enables the button
                // and cancels the schedule.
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

    private void submitNewPhone() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // Code requests are blocked while the change is submitted, and both outcomes re-enable the
        // button unless its countdown is still running.
        getCodeButton.setEnabled(false);

        // The account's current number goes as Phone and the typed number as NewPhone, together
        // with the code.
        AppRequest request = new AppRequest.Build(this, "Pub/UpdateMobile.ashx")
                .addParam("Phone", AppGlobal.mUser.Mobile)
                .addParam("NewPhone", phone)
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
                // With the tag at 25 the countdown is still running, so the button stays disabled
                // until the countdown re-enables it; a null tag means no code was requested on
                // this screen.
                getCodeButton.setEnabled(getCodeButton.getTag() == null || (Integer) getCodeButton.getTag() >= 60);

                AppResponse response = (AppResponse)agnettyResult.getAttach();
                // Status 0 means success and is followed by logout; status 1 carries a server
                // message, and any other status gets a generic error toast.
                if(response.Status == 0) {
                    AppUtils.showToast(ModifyMobile2Activity.this, "手机号更换成功");
                    logout();
                } else if(response.Status == 1){
                    AppUtils.showToast(ModifyMobile2Activity.this, response.Message);
                }else {
                    AppUtils.showToast(ModifyMobile2Activity.this, "系统错误");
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
                    AppUtils.showToast(ModifyMobile2Activity.this, "请检查网络");
                }else {
                    AppUtils.showToast(ModifyMobile2Activity.this, "未知错误");
                }
            }
        }).execute();
    }
}
