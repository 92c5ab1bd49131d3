/*
 * Unit tests for rules outside the record screens: request signing in AppRequest, JsonUtil parsing
 * and truncation, safe file names, HttpFormFuture failure codes, the login code countdown, and the
 * saripaar rules behind the custom validation annotations. The signing test sets the static
 * AppGlobal.mUser, and the HTTP test swaps the active network and System.out, restoring both.
 * Asynchronous results are awaited with waitFor, and the countdown is driven by idling the main
 * looper one second at a time.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.garmetor.elvshi.client.ui.validation.Bzje;
import com.garmetor.elvshi.client.ui.validation.OptionalEmail;
import com.garmetor.elvshi.client.ui.validation.OptionalPhone;
import com.garmetor.elvshi.client.ui.validation.Phone;
import com.garmetor.elvshi.client.ui.validation.PhoneValidator;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.JsonUtil;
import com.mobsandgeeks.saripaar.AnnotationRule;
import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RulesTest extends AppTestBase {

    private static String md5(String s) throws Exception {
        // Signum 1 keeps the digest positive in BigInteger, and %032x puts back the leading zeros
        // that a plain hex string would drop, giving exactly 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void theSignCoversOnlyAllDigitValuesInNameOrderIgnoringCase() throws Exception {
        String secret = "SIGN_SECRET_PLACEHOLDER";
        // With no user signed in, the sign covers only the parameters added on this request.
        AppGlobal.mUser = null;
        AppRequest anonymous = new AppRequest.Build(app(), "x.ashx").addParam("b", "2").addParam("C", "3")
                .addParam("A", "1").addParam("name", "张三").addParam("neg", "-5").addParam("mixed", "12a").create();
        // Only b, C and A hold all-digit values; name, neg with its minus sign, and mixed are left
        // out. Sorted by name ignoring case they give A1 b2 C3, so the signed text is secret +
        // A1b2C3 + secret.
        assertEquals(md5(secret + "A1b2C3" + secret), anonymous.getParam().get("Sign"));

        User user = new User();
        user.ID = 7;
        user.Wid = 12;
        user.SignKey = "k9";
        AppGlobal.mUser = user;
        AppRequest signedIn = new AppRequest.Build(app(), "x.ashx").addParam("A", "1").create();
        assertEquals("k9", signedIn.getParam().get("SignKey"));
        // The signed-in request gains DBType from Wid 12 and Uid from ID 7, which sort after A.
        // SignKey k9 is sent but, not being all digits, stays out of the sign.
        assertEquals(md5(secret + "A1DBType12Uid7" + secret), signedIn.getParam().get("Sign"));
    }

    @Test
    public void jsonUtilAndSafeFileNames() {
        // isNumeric accepts only non-empty runs of digits: a leading zero passes, while a sign, a
        // decimal point, empty and null fail.
        assertTrue(JsonUtil.isNumeric("0123"));
        assertFalse(JsonUtil.isNumeric(""));
        assertFalse(JsonUtil.isNumeric(null));
        assertFalse(JsonUtil.isNumeric("-1"));
        assertFalse(JsonUtil.isNumeric("1.5"));

        // Each truncation keeps the first 10 or 16 characters and returns a shorter input
        // unchanged; truncateTo16 turns null into an empty string.
        assertEquals("2014-05-15", JsonUtil.truncateTo10("2014-05-15 11:12:00"));
        assertEquals("2014-05-15 11:12", JsonUtil.truncateTo16("2014-05-15 11:12:00"));
        assertEquals("2014-05", JsonUtil.truncateTo10("2014-05"));
        assertEquals("", JsonUtil.truncateTo16(null));

        String json = "[{\"ID\":1,\"Mobile\":\"13800000001\"},{\"ID\":2,\"WCName\":\"律所\"}]";
        List<User> list = JsonUtil.fromJsonList(json, User.class);
        assertEquals(2, list.size());
        assertEquals("13800000001", list.get(0).Mobile);
        assertEquals("律所", list.get(1).WCName);
        User[] array = JsonUtil.fromJsonArray(json, User.class);
        assertArrayEquals(new int[]{1, 2}, new int[]{array[0].ID, array[1].ID});

        // getSafeFileName keeps the part after the last slash, drops the query, and replaces each
        // of : * " < > | with an underscore, six of them in the second case.
        assertEquals("photo.jpg", AppUtils.getSafeFileName("http://host/dir/photo.jpg?v=2"));
        assertEquals("a_b_c_d_e_f_.png", AppUtils.getSafeFileName("a:b*c\"d<e>f|.png"));
        assertEquals("plain.txt", AppUtils.getSafeFileName("plain.txt"));
    }

    /** Posts through the app's future and returns the AgnettyException it ends with. */
    private AgnettyException failure(String path) {
        // A one-element array lets the anonymous listener hand the exception back to the test, and
        // waitFor polls until the listener has set it.
        final Exception[] out = new Exception[1];
        new HttpFormFuture.Builder(app()).setData(new AppRequest.Build(app(), path).create())
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onException(AgnettyResult result) {
                        out[0] = result.getException();
                    }
                }).execute();
        waitFor(() -> out[0] != null);
        return (AgnettyException) out[0];
    }

    @Test
    public void withoutNetworkTheCodeIs100AndAFailedSendIsRetriedOnceThen101() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the failure code is 100. The saved network info is restored so
        // that the next request can be sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(100, failure("missing/offline").getCode());
        shadowOf(cm).setActiveNetworkInfo(network);

        // The backend serves no such page: the send fails with 404; the backend logs each attempt.
        String path = "missing/" + System.nanoTime();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is copied to both the console and the buffer, and the finally block restores the
        // original stream even if failure throws.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        AgnettyException e;
        try {
            e = failure(path);
        } finally {
            System.setOut(out);
        }
        assertEquals(101, e.getCode());
        assertTrue(e.getMessage(), e.getMessage().contains("404"));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of times path occurs. The expected 2 means the first send plus exactly one retry.
        assertEquals(2, log.toString().split(path, -1).length - 1);
    }

    @Test
    public void theLoginCountdownTicks61TimesThenOffersTheCodeAgain() {
        LoginFormActivity_ form = open(LoginFormActivity_.class, null);
        ((EditText) form.findViewById(R.id.inputPhone)).setText("13800000003");
        TextView button = (TextView) form.findViewById(R.id.button2);
        button.performClick();
        // Once 60s shows, each loop step idles one second and expects 59s down to 1s, then the
        // prompt on the 60th step: 61 texts in all, counting 60s.
        waitFor(() -> "60s".equals(button.getText().toString()));

        List<String> shown = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // The check runs before each idle, so the button must stay disabled even while it
            // shows 1s.
            assertFalse(button.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.add(button.getText().toString());
            expected.add(i < 59 ? (59 - i) + "s" : "获取验证码");
        }
        assertEquals(expected, shown);
        assertTrue(button.isEnabled());
        // Setting a marker and idling five more seconds checks that no tick still rewrites the
        // text after the countdown ends.
        button.setText("-");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("-", button.getText().toString());
    }

    /**
     * Holds one field per annotation so that valid can fetch each annotation instance by field
     * name; the field values are never read.
     */
    static class Fields {
        @Phone String phone;
        @OptionalPhone String optionalPhone;
        @OptionalEmail String optionalEmail;
        @Bzje String bzje;
    }

    /** The rule saripaar builds for the field's annotation, applied to value. */
    private static boolean valid(String field, String value) throws Exception {
        // Only the first annotation is read, so each field in Fields must carry exactly one.
        Annotation annotation = Fields.class.getDeclaredField(field).getAnnotations()[0];
        // Follows the ValidateUsing meta-annotation to the rule class, then builds that class
        // through its constructor that takes the annotation.
        Class<?> ruleClass = annotation.annotationType().getAnnotation(ValidateUsing.class).value();
        Constructor<?> make = ruleClass.getDeclaredConstructor(annotation.annotationType());
        make.setAccessible(true);
        return ((AnnotationRule<?, String>) make.newInstance(annotation)).isValid(value);
    }

    @Test
    public void thePhoneAndEmailRules() throws Exception {
        assertTrue(valid("phone", "13912345678"));
        assertFalse(valid("phone", ""));
        // Eleven digits alone are not enough: 12345678901 fails while 13912345678 passes. A letter
        // or an empty string also fails.
        assertFalse(valid("phone", "12345678901"));
        assertFalse(valid("phone", "1380000000a"));
        assertFalse(PhoneValidator.getInstance().isValid(null));

        // The optional rules accept an empty string and otherwise apply a full check, so a
        // 12-digit number fails.
        assertTrue(valid("optionalPhone", ""));
        assertTrue(valid("optionalPhone", "19900000000"));
        assertFalse(valid("optionalPhone", "138123456789"));

        assertTrue(valid("optionalEmail", ""));
        assertTrue(valid("optionalEmail", "user@example.com"));
        assertFalse(valid("optionalEmail", "user@"));
        // user@localhost fails, so a domain without a dot is rejected.
        assertFalse(valid("optionalEmail", "user@localhost"));

        // In these cases the Bzje rule accepts both an empty string and arbitrary text.
        assertTrue(valid("bzje", ""));
        assertTrue(valid("bzje", "any text"));
    }
}
