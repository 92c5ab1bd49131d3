/*
 * Rule behind @Phone. Every value, including null or empty, goes straight to PhoneValidator, so
 * that validator alone decides the result.
 */
package com.garmetor.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class PhoneRule
    extends AnnotationRule<Phone, String>
{

    protected PhoneRule(Phone phone) {
        super(phone);
    }

    @Override
    public boolean isValid(String s) {
        return PhoneValidator.getInstance().isValid(s);
    }
}
