/*
 * One shared, stateless instance tests whole strings against a precompiled pattern: a 1, then a
 * digit from 3 to 9, then nine more digits.
 */
package com.garmetor.elvshi.client.ui.validation;

import java.util.regex.Pattern;

/**
 * Checks for an 11-digit mainland mobile number, e.g. 13800138000.
 */
public class PhoneValidator {

    private static final PhoneValidator INSTANCE = new PhoneValidator();
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static PhoneValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String phone) {
        // matches needs the whole string to fit, so "+8613800138000" or a trailing space fails,
        // and null gives false.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
