/*
 * Checks which screen the launch screen opens next: the login form when no user is stored, and
 * home once the application's onCreate has restored a saved user. splashOpens advances the main
 * looper's clock one second so anything the splash posted within that time runs before the next
 * screen is read.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmetor.elvshi.client.application.AppApplication;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.ui.activity.HomeActivity_;
import com.garmetor.elvshi.client.ui.activity.account.LoginFormActivity_;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestBase {

    private String splashOpens() {
        MainActivity splash = open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return nextScreen(splash).getComponent().getClassName();
    }

    @Test
    public void withoutStoredSignInTheSplashOpensTheLoginForm() {
        assertEquals(LoginFormActivity_.class.getName(), splashOpens());
    }

    @Test
    public void aStoredUserIsRestoredAndTheSplashOpensHome() {
        User user = new User();
        user.ID = 7;
        user.Mobile = "13800000001";
        user.save(app());
        // Clearing the global first means the assertion below can pass only if onCreate reloads
        // the user from storage.
        AppGlobal.mUser = null;
        EventBus.getDefault().unregister(app()); // a restart: a new process runs onCreate again
        ((AppApplication) app()).onCreate();
        assertEquals("13800000001", AppGlobal.mUser.Mobile);
        assertEquals(HomeActivity_.class.getName(), splashOpens());
    }
}
