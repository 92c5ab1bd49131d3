/*
 * Shared base for Robolectric tests of the app. A single Backend is started when the class loads,
 * and its base URL is written to the elvshi.service.url system property before any test method
 * runs. Subclasses sign in by posting the same two requests the login flow sends, then open
 * screens with open, read views with text and press them with click. Asynchronous answers are
 * driven by waitFor, which spins the main looper. After each test, resetGlobals clears the
 * signed-in user and the default EventBus so that state does not carry into the next test.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.backend.Backend;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one backend stand-in on loopback for the whole run, with the app pointed at it;
 * signing in through the app's own requests; running the main looper until answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Initialised once, during class initialisation, and shared by every test of every subclass.
     */
    protected static final Backend backend = startBackend();

    private static Backend startBackend() {
        // Port 0 is passed; the real address is read back through baseUrl, so nothing here depends
        // on a fixed port.
        Backend b = Backend.start(0);
        System.setProperty("elvshi.service.url", b.baseUrl());
        return b;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs after every test. It clears the global user, then uses reflection on EventBus's private
     * defaultInstance field to drop the default bus, so the next EventBus.getDefault() builds a
     * fresh one with none of this test's registrations.
     */
    @After
    public void resetGlobals() throws Exception {
        AppGlobal.mUser = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers come from a background thread). */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15-second deadline is measured in wall-clock time, because answers come from another
        // thread and not from the looper's paused clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // All due main-looper tasks run before the condition is checked, so work posted from
            // the background thread is delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // fail throws AssertionError, which is what ends the loop on timeout.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep gives the background thread time to post its answer before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Posts a request through the app's HttpFormFuture and returns the answer. */
    protected AppResponse post(AppRequest request) {
        // A one-element array lets the anonymous listener store the answer it receives, and the
        // test thread reads it once it is non-null.
        final AppResponse[] out = new AppResponse[1];
        new HttpFormFuture.Builder(app()).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                out[0] = (AppResponse) result.getAttach();
            }
        }).execute();
        // Blocks until onComplete has stored an answer; a request that never completes fails the
        // test after the timeout.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Signs in with an SMS code as the login form does, and stores the user as the app does. */
    protected User signIn(String mobile) {
        AppGlobal.mUser = null;
        // The first request makes the backend issue a code for the number. The second sends that
        // code, read back with lastCode, so these two posts must run in this order.
        post(new AppRequest.Build(app(), "pub/NewMobileServices.ashx").addParam("Phone", mobile).create());
        AppResponse r = post(new AppRequest.Build(app(), "Y_Custom/NewLogin.ashx")
                .addParam("Mobile", mobile).addParam("Code", backend.lastCode(mobile)).create());
        // Takes the first user in the answer's results; an empty result list throws here.
        User user = r.resultsToList(User.class).get(0);
        // The user is saved and set globally as the app does after login, so screens opened
        // afterwards see this user.
        user.save(app());
        AppGlobal.mUser = user;
        return user;
    }

    /**
     * A null intent builds the activity with its default intent. setup takes it through create,
     * start and resume before it is returned.
     */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    protected static Intent nextScreen(Activity activity) {
        // Pops the next started-activity intent recorded for this activity, or returns null when
        // none is pending.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }
}
