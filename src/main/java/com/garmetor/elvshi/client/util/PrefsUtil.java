/*
 * Every value is a string under its own key in one private preferences file. put and get are the
 * only paths to it, and a missing key reads back as "".
 */
package com.garmetor.elvshi.client.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Values kept across restarts in the app's SharedPreferences.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_USER = "user";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_LAWFIRMS = "lawfirms";
    private static final String KEY_NO_DISTURB = "no_disturb";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // An absent key and a stored "" both come back as "".
        return prefs(context).getString(key, "");
    }

    /**
     * The signed-in user as a JSON list whose first element is the user; "" signs out.
     */
    public static void saveUser(Context context, String userJson) {
        put(context, KEY_USER, userJson);
    }

    public static String readUser(Context context) {
        return get(context, KEY_USER);
    }

    public static void savePhone(Context context, String phone) {
        put(context, KEY_PHONE, phone);
    }

    public static boolean hasSavedPhone(Context context) {
        // False when no phone was saved or when an empty one was.
        return !TextUtils.isEmpty(getSavedPhone(context));
    }

    public static String getSavedPhone(Context context) {
        return get(context, KEY_PHONE);
    }

    public static void saveLawfirmsJson(Context context, String json) {
        put(context, KEY_LAWFIRMS, json);
    }

    public static String getLawfirmsJson(Context context) {
        return get(context, KEY_LAWFIRMS);
    }

    /**
     * In the form "1,22:30,07:00": switch on/off, start time, end time.
     */
    public static void setNoDisturb(Context context, String settings) {
        // Stored as given. Nothing here parses or checks the three parts.
        put(context, KEY_NO_DISTURB, settings);
    }

    public static String getNoDisturb(Context context) {
        return get(context, KEY_NO_DISTURB);
    }
}
