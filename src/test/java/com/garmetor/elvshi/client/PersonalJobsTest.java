/*
 * Robolectric tests of the personal-centre screens. They cover the centre and logout, a restart
 * with no user, the about text, the two-step mobile change, the password change, the no-disturb
 * setting stored as a three-part string, the user info screen, and a list screen's help button.
 * Tests that change server data use signInNewAccount, which registers a fresh number and leaves
 * the seeded accounts unchanged for other tests. Each step that goes to the server is followed by
 * a wait on a toast, a button's text or a started intent, because answers arrive asynchronously.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.garmetor.elvshi.client.application.AppApplication;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.HomeActivity_;
import com.garmetor.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseBillActivity;
import com.garmetor.elvshi.client.ui.activity.other.CaseBillActivity_;
import com.garmetor.elvshi.client.ui.activity.other.WebActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.AboutActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.ModifyMobile2Activity_;
import com.garmetor.elvshi.client.ui.activity.personal.ModifyMobileActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.ModifyPasswordActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.NoDisturbActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.UserInfoActivity_;
import com.garmetor.elvshi.client.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

public class PersonalJobsTest extends AppTestBase {

    /** Registers a new account through the app's requests (so the seed accounts stay as they are) and signs in. */
    private void signInNewAccount(String phone) {
        AppGlobal.mUser = null;
        // Type 1 requests a registration code, and Register.ashx needs that code, read from the
        // backend, so these calls must run in this order.
        post(new AppRequest.Build(app(), "pub/MobileServices.ashx").addParam("Phone", phone).addParam("Type", "1").create());
        post(new AppRequest.Build(app(), "Y_Custom/Register.ashx").addParam("Phone", phone)
                .addParam("Code", backend.lastCode(phone)).addParam("UPwd", "123456").create());
        // signIn requests its own login code, so registration and login each use a separate code.
        signIn(phone);
    }

    private static Intent awaitNext(Activity activity) {
        Intent[] next = new Intent[1];
        // The intent is stored inside the condition because nextScreen pops it; calling it again
        // after the wait would give null.
        waitFor(() -> (next[0] = nextScreen(activity)) != null);
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String opened(Activity activity, int id) {
        click(activity, id);
        // Throws NullPointerException if the click started nothing.
        return nextScreen(activity).getComponent().getClassName();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void personalCenterShowsTheNumberOpensItsScreensAndLogsOut() {
        signIn("13800000003");
        // Opening home once caches this account's firm, which the later check against the next
        // account depends on.
        View firmRow = open(HomeActivity_.class, null).findViewById(R.id.lawfirmName); // caches the account's firm
        // Waits for both the firm row and the update dialog. This is the test's first such dialog,
        // hence the count of 1.
        waitFor(() -> firmRow.getVisibility() == View.VISIBLE && HomeJobsTest.updateDialogs() == 1);
        PersonalCenterActivity_ center = open(PersonalCenterActivity_.class, null);
        assertEquals("13800000003", text(center, R.id.phoneNumber));
        assertEquals(ModifyMobileActivity_.class.getName(), opened(center, R.id.sjhm));
        assertEquals(NoDisturbActivity_.class.getName(), opened(center, R.id.wrms));
        assertEquals(AboutActivity_.class.getName(), opened(center, R.id.gywm));

        click(center, R.id.tcdl);
        Intent login = nextScreen(center);
        assertEquals(LoginFormActivity_.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that the login screen replaces the whole task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AppGlobal.mUser);

        EventBus.getDefault().unregister(app()); // a restart: a new process runs onCreate again
        ((AppApplication) app()).onCreate();
        // Logout cleared the user, so onCreate finds none stored and mUser stays null.
        assertNull(AppGlobal.mUser);
        MainActivity splash = open(MainActivity.class, null);
        // Advancing the looper one second lets the splash screen's delayed step run, and with no
        // user it routes to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginFormActivity_.class.getName(), nextScreen(splash).getComponent().getClassName());

        // The next account, which has no firm, sees nothing of the previous account's firm.
        signIn("13800000002");
        HomeActivity_ home = open(HomeActivity_.class, null);
        // The count must be above 1, because the earlier home's update dialog is still in the
        // shown list.
        waitFor(() -> HomeJobsTest.updateDialogs() > 1);
        // GONE shows that the previous account's cached firm is not reused.
        assertEquals(View.GONE, home.findViewById(R.id.lawfirmName).getVisibility());
        ((ViewGroup) home.findViewById(R.id.myGridLayout)).getChildAt(2).performClick();
        assertEquals("暂无数据！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheCopyrightYear() {
        signIn("13800000003");
        AboutActivity_ about = open(AboutActivity_.class, null);
        assertEquals("V1.0", text(about, R.id.version));
        // Uses the current year, so the expected text stays correct in any year.
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " e律师 版权所有", text(about, R.id.copyright));
    }

    @Test
    public void changingTheMobileInTwoStepsChangesTheServersNumber() {
        signInNewAccount("15766600001");
        ModifyMobileActivity_ step1 = open(ModifyMobileActivity_.class, null);
        assertEquals("15766600001", text(step1, R.id.text1));
        // button2 asks for a code. Its text turning to 60s marks the start of the countdown, and
        // lastCode is read only after that.
        click(step1, R.id.button2);
        waitFor(() -> "60s".equals(text(step1, R.id.button2)));
        type(step1, R.id.text2, backend.lastCode("15766600001"));
        click(step1, R.id.button1);
        Intent next = awaitNext(step1);
        assertEquals(ModifyMobile2Activity_.class.getName(), next.getComponent().getClassName());

        ModifyMobile2Activity_ step2 = open(ModifyMobile2Activity_.class, next);
        type(step2, R.id.text1, "15766600001");
        // The same-number check happens at once: the toast is read straight after the click, with
        // no wait.
        click(step2, R.id.button2);
        assertEquals("请重输入一个新的手机号", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.text1, "15766600002");
        click(step2, R.id.button2);
        waitFor(() -> "60s".equals(text(step2, R.id.button2)));
        type(step2, R.id.text2, backend.lastCode("15766600002"));
        click(step2, R.id.button1);
        // Success returns to the login screen, and the backend record then exists only under the
        // new number.
        assertEquals(LoginFormActivity_.class.getName(), awaitNext(step2).getComponent().getClassName());
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.user("15766600002"));
        assertNull(backend.user("15766600001"));
    }

    @Test
    public void changingThePasswordChecksTheOldOneOnTheServer() {
        signInNewAccount("15766600003");
        ModifyPasswordActivity_ screen = open(ModifyPasswordActivity_.class, null);
        // The old password is wrong while the two new ones match, so only the server's check can
        // reject the change.
        type(screen, R.id.text1, "000000");
        type(screen, R.id.text2, "654321");
        type(screen, R.id.text3, "654321");
        click(screen, R.id.button1);
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        type(screen, R.id.text1, "123456");
        click(screen, R.id.button1);
        // The screen finishes only after the server has accepted the change.
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Reads the backend's own record, which proves the new password reached the server.
        assertEquals("654321", backend.user("15766600003").get("Password").getAsString());
    }

    @Test
    public void noDisturbSwitchAndTimesAreStoredAndShownOnReopen() {
        signIn("13800000003");
        NoDisturbActivity_ screen = open(NoDisturbActivity_.class, null);
        // With nothing stored, the screen shows its default start time and hides the time rows
        // while the switch is off.
        assertEquals("23:00", text(screen, R.id.kssj));
        assertEquals(View.GONE, screen.findViewById(R.id.timeLayout).getVisibility());
        click(screen, R.id.kaiguan);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timeLayout).getVisibility());
        click(screen, R.id.kssjLayout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 22:05 on the picker and confirms it; the idle delivers the time listener.
        picker.updateTime(22, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("22:05", text(screen, R.id.kssj));
        // Stored as switch,start,end: 1 for on, the chosen start, and the default 07:00 end.
        assertEquals("1,22:05,07:00", PrefsUtil.getNoDisturb(app()));

        NoDisturbActivity_ again = open(NoDisturbActivity_.class, null);
        assertTrue(((CompoundButton) again.findViewById(R.id.kaiguan)).isChecked());
        assertEquals("22:05", text(again, R.id.kssj));
        assertEquals("07:00", text(again, R.id.jssj));
        assertEquals(View.VISIBLE, again.findViewById(R.id.timeLayout).getVisibility());
    }

    @Test
    public void noDisturbStringRoundTrip() {
        signIn("13800000003");
        PrefsUtil.setNoDisturb(app(), "0,21:30,06:45");
        NoDisturbActivity_ off = open(NoDisturbActivity_.class, null);
        assertFalse(((CompoundButton) off.findViewById(R.id.kaiguan)).isChecked());
        assertEquals("21:30", text(off, R.id.kssj));
        assertEquals("06:45", text(off, R.id.jssj));
        assertEquals(View.GONE, off.findViewById(R.id.timeLayout).getVisibility());
        click(off, R.id.kaiguan);
        click(off, R.id.kaiguan); // switched off again: written back as read, with "0"
        assertEquals("0,21:30,06:45", PrefsUtil.getNoDisturb(app()));

        PrefsUtil.setNoDisturb(app(), "1,22:00"); // not three parts: the defaults, not stored
        NoDisturbActivity_ bad = open(NoDisturbActivity_.class, null);
        assertFalse(((CompoundButton) bad.findViewById(R.id.kaiguan)).isChecked());
        assertEquals("23:00", text(bad, R.id.kssj));
        assertEquals("07:00", text(bad, R.id.jssj));
        // The bad value stays in preferences unchanged; only the screen falls back to defaults.
        assertEquals("1,22:00", PrefsUtil.getNoDisturb(app()));
    }

    @Test
    public void userInfoScreenOpens() {
        signIn("13800000003");
        UserInfoActivity_ info = open(UserInfoActivity_.class, null);
        assertFalse(info.isFinishing());
        assertNotNull(info.findViewById(R.id.base_id_title));
    }

    @Test
    public void aListScreensHelpButtonOpensItsHelpPage() {
        signIn("13800000001");
        CaseBillActivity_ bills = open(CaseBillActivity_.class, null);
        // Waits for rows so that the help button is pressed after the list's request has answered.
        waitFor(() -> ((ListView) bills.findViewById(android.R.id.list)).getAdapter().getCount() > 0);
        click(bills, R.id.base_right_btn);
        Intent help = nextScreen(bills);
        assertEquals(WebActivity_.class.getName(), help.getComponent().getClassName());
        String url = HomeActivity.getQuestionUrl(CaseBillActivity.class);
        // CaseBillActivity maps to menuItems[7]. The same URL must be sent to the web screen and
        // loaded by its WebView.
        assertEquals(HomeActivity.menuItems[7].questionUrl, url);
        assertEquals(url, help.getStringExtra("url"));

        WebActivity_ web = open(WebActivity_.class, help);
        assertEquals("帮助", text(web, R.id.base_id_title));
        // getLastLoadedUrl confirms that the web screen loaded the URL from its url extra.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
