/*
 * Robolectric tests that drive the account screens by typing and clicking. They then check toasts,
 * field errors, the next started screen and the stored sign-in. An inherited backend object
 * exposes what the service recorded, such as the last code sent to a number and a user's fields.
 * The helpers here wrap the verification-code round trip and build wrong codes and fresh numbers.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.ui.activity.HomeActivity_;
import com.garmetor.elvshi.client.ui.activity.account.FindPasswordActivity_;
import com.garmetor.elvshi.client.ui.activity.account.LoginActivity_;
import com.garmetor.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.garmetor.elvshi.client.ui.activity.account.RegisterActivity_;
import com.garmetor.elvshi.client.ui.activity.account.UserAgreementActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.ModifyPasswordActivity_;
import com.garmetor.elvshi.client.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /** Taps the screen's code button and, once its countdown starts, returns the code the backend "sent" to phone. */
    private static String requestCode(Activity a, String phone) {
        // button2 is the code button on each of these screens. Its label reading "60s" shows that
        // the countdown has begun.
        click(a, R.id.button2);
        waitFor(() -> "60s".equals(text(a, R.id.button2)));
        return backend.lastCode(phone);
    }

    /** The code with its last digit changed. */
    private static String wrong(String code) {
        // Keeps the first five characters and adds one to the sixth digit, wrapping 9 to 0, so
        // "482719" becomes "482710". It expects a code of at least six digits.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /** Submits the form's wrong code, checks the countdown keeps the code button off, then submits code. */
    private static void submitAWrongCodeThenTheRightOne(Activity a, String code) {
        // Submits the wrong code the caller already typed into text2.
        click(a, R.id.button1);
        waitForToast("验证码错误");
        // The code button stays disabled while its countdown runs, even after a failed submit.
        assertFalse(a.findViewById(R.id.button2).isEnabled());
        type(a, R.id.text2, code);
        click(a, R.id.button1);
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A number no one holds yet in this run. */
    private static String newNumber() {
        // "139" plus the last eight digits of the microsecond clock, zero-padded. For example,
        // 123456789012 µs gives "13956789012", eleven digits that PhoneValidator accepts.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    @Test
    public void smsLoginRejectsAWrongCodeThenOpensHomeAndStoresTheSignIn() {
        LoginFormActivity_ form = open(LoginFormActivity_.class, null);
        assertEquals("登录", text(form, R.id.base_id_title));
        type(form, R.id.inputPhone, "13800000003");
        // The code is read from the backend rather than from an SMS.
        String code = requestCode(form, "13800000003");

        type(form, R.id.inputPassword, wrong(code));
        click(form, R.id.submitBtn);
        waitForToast("验证码错误");
        // A wrong code starts no screen.
        assertNull(nextScreen(form));

        type(form, R.id.inputPassword, code);
        click(form, R.id.submitBtn);
        waitFor(form::isFinishing);
        assertEquals(HomeActivity_.class.getName(), nextScreen(form).getComponent().getClassName());
        // The SignKey issued by the backend must match both the in-memory user and the saved user
        // JSON, and the phone must be remembered.
        String signKey = backend.user("13800000003").get("SignKey").getAsString();
        assertEquals(signKey, AppGlobal.mUser.SignKey);
        assertTrue(PrefsUtil.readUser(app()).contains(signKey));
        assertEquals("13800000003", PrefsUtil.getSavedPhone(app()));
    }

    @Test
    public void theChooserOpensTheLoginFormAndRegistration() {
        LoginActivity_ chooser = open(LoginActivity_.class, null);
        click(chooser, R.id.submitBtn);
        assertEquals(LoginFormActivity_.class.getName(), nextScreen(chooser).getComponent().getClassName());
        click(chooser, R.id.registerBtn);
        assertEquals(RegisterActivity_.class.getName(), nextScreen(chooser).getComponent().getClassName());
    }

    @Test
    public void registerRefusesATakenNumberAndCreatesTheAccount() {
        RegisterActivity_ screen = open(RegisterActivity_.class, null);
        type(screen, R.id.text1, "13800000001");
        // 13800000001 is expected to be taken, so the request is refused before any countdown and
        // the button stays usable.
        click(screen, R.id.button2);
        waitForToast("该手机号已注册");
        assertTrue(screen.findViewById(R.id.button2).isEnabled());

        String phone = newNumber();
        type(screen, R.id.text1, phone);
        String code = requestCode(screen, phone);
        type(screen, R.id.text2, wrong(code));
        type(screen, R.id.text3, "secret77");
        // text2 still holds the wrong code typed above.
        submitAWrongCodeThenTheRightOne(screen, code);
        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        // The backend stores the password exactly as typed.
        assertEquals("secret77", backend.user(phone).get("Password").getAsString());
    }

    @Test
    public void findPasswordChecksTheConfirmationAndChangesTheServersPassword() {
        String phone = newNumber();
        // Creates the account directly through the service: it requests a code with Type 1, then
        // registers with that code and password 123456.
        post(new AppRequest.Build(app(), "pub/MobileServices.ashx").addParam("Phone", phone).addParam("Type", "1").create());
        post(new AppRequest.Build(app(), "Y_Custom/Register.ashx").addParam("Phone", phone)
                .addParam("Code", backend.lastCode(phone)).addParam("UPwd", "123456").create());

        FindPasswordActivity_ screen = open(FindPasswordActivity_.class, null);
        assertEquals("找回密码", text(screen, R.id.base_id_title));
        type(screen, R.id.text1, phone);
        String code = requestCode(screen, phone);
        type(screen, R.id.text2, wrong(code));
        type(screen, R.id.text3, "newpass88");
        // The confirmation differs by one character, so validation puts its message on text4.
        type(screen, R.id.text4, "newpass89");
        click(screen, R.id.button1);
        assertEquals("请输入正确的确认密码", String.valueOf(error(screen, R.id.text4)));

        type(screen, R.id.text4, "newpass88");
        submitAWrongCodeThenTheRightOne(screen, code);
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("newpass88", backend.user(phone).get("Password").getAsString());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementWhichShowsTheAsset() throws Exception {
        RegisterActivity_ register = open(RegisterActivity_.class, null);
        click(register, R.id.yhxy);
        Intent next = nextScreen(register);
        assertEquals(UserAgreementActivity_.class.getName(), next.getComponent().getClassName());

        // Opens the agreement with the exact intent the link produced.
        UserAgreementActivity_ agreement = open(UserAgreementActivity_.class, next);
        assertEquals("用户协议", text(agreement, R.id.base_id_title));
        WebView web = (WebView) agreement.findViewById(R.id.webview);
        // Checks the URL handed to the WebView, and that the bundled asset holds the agreement
        // title.
        assertEquals("file:///android_asset/UserAgreement.html", shadowOf(web).getLastLoadedUrl());
        String html = new String(app().getAssets().open("UserAgreement.html").readAllBytes(), "UTF-8");
        assertTrue(html.contains("e律师用户协议"));
    }

    @Test
    public void aRejectedSignKeyBringsThePromptWhoseButtonLeadsToTheLoginForm() {
        User old = signIn("13800000003");
        signIn("13800000003"); // another login replaces the SignKey on the server
        // Putting the first, now stale user back in memory and in prefs makes the next request
        // carry a rejected SignKey. The reply is expected to carry the 401 status that
        // AppHttpFormHandler turns into a LogoutEvent and the prompt.
        AppGlobal.mUser = old;
        old.save(app());

        ModifyPasswordActivity_ screen = open(ModifyPasswordActivity_.class, null);
        type(screen, R.id.text1, "123456");
        type(screen, R.id.text2, "abcdef1");
        type(screen, R.id.text3, "abcdef1");
        // Both new-password fields agree, so validation passes and the request is sent.
        click(screen, R.id.button1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app().getString(R.string.relogin_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the next screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextScreen(screen);
        assertEquals(LoginFormActivity_.class.getName(), next.getComponent().getClassName());
        // The login form starts with CLEAR_TASK, and the sign-in is erased both in memory and in
        // prefs.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AppGlobal.mUser);
        assertEquals("", PrefsUtil.readUser(app()));
    }

    @Test
    public void theFieldRulesShowTheirErrorsOnTheLoginForm() {
        LoginFormActivity_ form = open(LoginFormActivity_.class, null);
        // The second digit, 2, is outside the 3 to 9 that PhoneValidator accepts.
        type(form, R.id.inputPhone, "12345678901");
        type(form, R.id.inputPassword, "123456");
        click(form, R.id.submitBtn);
        assertEquals("请输入正确的手机号", String.valueOf(error(form, R.id.inputPhone)));

        ((EditText) form.findViewById(R.id.inputPhone)).setError(null);
        click(form, R.id.button2);
        assertEquals("请输入正确的手机号", String.valueOf(error(form, R.id.inputPhone)));

        type(form, R.id.inputPhone, "13800000003");
        type(form, R.id.inputPassword, "12a4");
        click(form, R.id.submitBtn);
        // Four characters including a letter fail the six-digit code rule.
        assertEquals("请输入6位数字验证码", String.valueOf(error(form, R.id.inputPassword)));
        // No screen opens while a field rule fails.
        assertNull(nextScreen(form));
    }
}
