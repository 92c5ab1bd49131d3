/*
 * Rule behind @Bzje. isValid accepts every string, including null and empty, so annotated fields
 * always pass.
 */
package com.garmetor.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class BzjeRule
    extends AnnotationRule<Bzje, String>
{

    protected BzjeRule(Bzje bzje) {
        super(bzje);
    }

    @Override
    public boolean isValid(String s) {
        return true;
    }
}
