/*
 * initViews wires the back button and title and builds the validator. A submit tap validates the
 * two annotated new-password fields. Only a passing check leads to modifyPassword, which posts the
 * old and new password through HttpFormFuture. The AppResponse status then becomes a toast, and a
 * successful change closes the screen. Failures during the send end in onException.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

import java.util.List;

/**
 * Changes the signed-in user's password: the old one, then the new one twice.
 */
public class ModifyPasswordActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    /**
     * This field has no rule annotation, so the validator never checks it. Whatever it holds, even
     * an empty string, is sent.
     */
    EditText oldPasswordEdit;

    @Order(1)
    @Password(message = "请输入6位以上密码")
    EditText newPasswordEdit;

    @Order(2)
    @ConfirmPassword(message = "请输入正确的确认密码")
    EditText confirmPasswordEdit;

    /**
     * Made in setupValidator, so initViews must run before onSubmitClick.
     */
    private Validator validator;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyPasswordActivity.this.finish();
            }
        });

        titleView.setText("修改密码");

        setupValidator();
    }

    private void setupValidator() {
        validator = new Validator(this);
        // IMMEDIATE stops at the first failing rule in @Order sequence, so a bad new password is
        // reported before a bad confirmation.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());
                    // A focusable EditText gets focus and an inline error. Any other view falls
                    // back to a toast.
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
                modifyPassword();
            }
        });
    }

    void onSubmitClick(View view) {
        validator.validate();
    }

    private void modifyPassword() {
        // Only OldPass and NewPass go out. The confirmation is checked locally and never sent.
        AppRequest request = new AppRequest.Build(this, "Y_Custom/EditPass.ashx")
                .addParam("OldPass", oldPasswordEdit.getText().toString())
                .addParam("NewPass", newPasswordEdit.getText().toString())
                .create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // The loading indicator is hidden on every outcome, here and in onException.
                hideLoading();
                // AppHttpFormHandler passes the parsed AppResponse here. For Status 401 it has
                // already posted LogoutEvent, and this listener then shows the generic error
                // toast.
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                // Status 0 closes the screen, 1 shows the server message, any other a generic error.
                if (response.Status == 0) {
                    AppUtils.showToast(ModifyPasswordActivity.this, "密码修改成功");
                    finish();
                } else if (response.Status == 1) {
                    AppUtils.showToast(ModifyPasswordActivity.this, response.Message);
                } else {
                    AppUtils.showToast(ModifyPasswordActivity.this, "系统错误");
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                hideLoading();
                Exception e = agnettyResult.getException();
                // An AgnettyException is treated as a connection problem. Any other exception gets
                // the unknown-error toast.
                if (e instanceof AgnettyException) {
                    AppUtils.showToast(ModifyPasswordActivity.this, "请检查网络");
                } else {
                    AppUtils.showToast(ModifyPasswordActivity.this, "未知错误");
                }
            }
        }).execute();
    }
}
