package com.garmetor.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An email field that may be left blank. allowLocal lets addresses on local domains pass.
 */
@Target({
    ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
@ValidateUsing(OptionalEmailRule.class)
public @interface OptionalEmail {

    boolean allowLocal()
        default false;

    String message()
        default "Invalid email";

    int messageResId()
        default -1;

    int sequence()
        default -1;
}
