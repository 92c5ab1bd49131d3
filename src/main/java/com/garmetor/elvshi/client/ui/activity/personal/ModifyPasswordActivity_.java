/*
 * Binds the password change screen with the same notifier handshake. onCreate swaps this
 * instance's OnViewChangedNotifier in around the parent onCreate, registers this object as its
 * listener and then inflates activity_modify_password. Each setContentView overload notifies, so
 * onViewChanged runs: it looks up the title bar and three password fields, hooks button1 to
 * onSubmitClick and calls initViews last.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyPasswordActivity_
    extends ModifyPasswordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier after the parent onCreate limits this object's
        // registration to the window of that call.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    private void registerViewNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        oldPasswordEdit = ((EditText) hasViews.findViewById(R.id.text1));
        newPasswordEdit = ((EditText) hasViews.findViewById(R.id.text2));
        confirmPasswordEdit = ((EditText) hasViews.findViewById(R.id.text3));
        // The submit button is held only as a local, because it is needed just to attach the
        // listener. If the layout lacks button1, no submit handler is attached.
        View submitButton = hasViews.findViewById(R.id.button1);
        if (submitButton!= null) {
            submitButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    ModifyPasswordActivity_.this.onSubmitClick(view);
                }

            }
            );
        }
        // This is called after every field is assigned, so initViews can rely on the lookups above
        // having run.
        initViews();
    }

}
