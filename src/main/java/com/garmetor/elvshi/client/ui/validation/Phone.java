/*
 * Field annotation bound to PhoneRule, the required counterpart of OptionalPhone. It has the same
 * default message "Invalid phone number", and messageResId and sequence default to -1.
 */
package com.garmetor.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
    ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
@ValidateUsing(PhoneRule.class)
public @interface Phone {

    String message()
        default "Invalid phone number";

    int messageResId()
        default -1;

    int sequence()
        default -1;
}
