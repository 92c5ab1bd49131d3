/*
 * Converts between JSON and objects, arrays or lists through one shared Gson, and adds digit
 * checks and date-string truncation. The array and list readers build reflective Type objects so
 * Gson knows the element class despite erasure.
 */
package com.garmetor.elvshi.client.util;

import android.text.TextUtils;

import com.android.agnetty.utils.StringUtil;
import com.google.gson.Gson;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil extends StringUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T[] fromJsonArray(String json, Class<T> classOfT) {
        // canonicalize swaps the anonymous array type for Gson's own type implementation before
        // Gson looks up an adapter for it.
        Type type = com.google.gson.internal.$Gson$Types.canonicalize(arrayTypeOf(classOfT));
        return (T[]) gson.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        // Describes List of classOfT, so elements are built as that class and not as generic maps.
        return gson.fromJson(json, parameterizedTypeOf(List.class, classOfT));
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * Whether the string is non-empty and consists of digits only.
     */
    public static boolean isNumeric(String number) {
        // The emptiness check comes first because TextUtils.isDigitsOnly returns true for an empty
        // string.
        if (isEmpty(number)) {
            return false;
        }
        return TextUtils.isDigitsOnly(number);
    }

    /**
     * @param str (e.g. as 2014-05-15 11:12:00 →2014-05-15)
     */
    public static String truncateTo10(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() <= 10) {
            return str;
        }
        // Keeps the first 10 characters, the yyyy-MM-dd part; shorter strings come back unchanged,
        // and null or empty input becomes "".
        return str.substring(0, 10);
    }

    /**
     * Minimal array type whose component is the given class; it defines no equals or hashCode of
     * its own.
     */
    public static final GenericArrayType arrayTypeOf(final Class<?> componentType) {
        return new GenericArrayType() {
            @Override
            public Type getGenericComponentType() {
                return componentType;
            }
        };
    }

    /**
     * Describes rawType parameterized by typeArgs with no owner type, as used for List of a given
     * element class.
     */
    private static ParameterizedType parameterizedTypeOf(final Class<?> rawType, final Type... typeArgs) {
        return new ParameterizedType() {
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArgs;
            }
        };
    }

    /**
     * @param str (e.g. as 2014-05-15 11:12:00 →2014-05-15 11:12)
     */
    public static String truncateTo16(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() <= 16) {
            return str;
        }
        // The 16 characters keep the date plus hours and minutes and drop the seconds.
        return str.substring(0, 16);
    }

}
