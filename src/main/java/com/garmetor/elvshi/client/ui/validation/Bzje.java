/*
 * Field annotation that Saripaar resolves to BzjeRule through @ValidateUsing. Its message defaults
 * to empty, and messageResId and sequence default to -1.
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
@ValidateUsing(BzjeRule.class)
public @interface Bzje {

    String message()
        default "";

    int messageResId()
        default -1;

    int sequence()
        default -1;
}
