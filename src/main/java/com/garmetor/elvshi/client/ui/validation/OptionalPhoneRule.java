/*
 * Rule behind @OptionalPhone. Null or empty input passes without reaching PhoneValidator, and any
 * other text is accepted only if PhoneValidator accepts it.
 */
package com.garmetor.elvshi.client.ui.validation;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class OptionalPhoneRule
    extends AnnotationRule<OptionalPhone, String>
{

    protected OptionalPhoneRule(OptionalPhone phone) {
        super(phone);
    }

    @Override
    public boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        return PhoneValidator.getInstance().isValid(s);
    }
}
