/*
 * Field annotation bound to OptionalPhoneRule, which lets empty values through. The default
 * message "Invalid phone number" is used only when a non-empty value fails PhoneValidator.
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
@ValidateUsing(OptionalPhoneRule.class)
public @interface OptionalPhone {

    String message()
        default "Invalid phone number";

    int messageResId()
        default -1;

    int sequence()
        default -1;
}
