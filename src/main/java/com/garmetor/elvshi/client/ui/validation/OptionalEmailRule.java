/*
 * Saripaar rule for @OptionalEmail fields. Null or empty input passes. Any other text is checked
 * by EmailValidator, with the annotation's allowLocal flag deciding whether local addresses are
 * accepted.
 */
package com.garmetor.elvshi.client.ui.validation;

import commons.validator.routines.EmailValidator;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class OptionalEmailRule
    extends AnnotationRule<OptionalEmail, String>
{

    protected OptionalEmailRule(OptionalEmail annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        return EmailValidator.getInstance(mRuleAnnotation.allowLocal()).isValid(s);
    }
}
