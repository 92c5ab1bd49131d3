/*
 * Wires LoginActivity's two buttons once its layout is set. Registering as a view-change listener
 * during onCreate lets setContentView trigger onViewChanged. That method looks up the buttons and
 * hands clicks to the parent's methods. No view fields are stored; the buttons are looked up only
 * to attach listeners.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ and super.onCreate run, so
        // the registration below goes to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow the registration in init_, since this call fires the notifier that reaches
        // onViewChanged.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the parent call, so any layout change reattaches the
        // listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View submitBtnView = hasViews.findViewById(R.id.submitBtn);
        View registerBtnView = hasViews.findViewById(R.id.registerBtn);
        if (submitBtnView!= null) {
            // The submitBtn id opens the login form rather than submitting anything, and the
            // clicked view is not passed on.
            submitBtnView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openLoginForm();
                }

            }
            );
        }
        if (registerBtnView!= null) {
            // Registration receives the clicked view, although openRegister does not use it.
            registerBtnView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRegister(view);
                }

            }
            );
        }
        // Runs after the listeners are attached; the parent's version has an empty body.
        initViews();
    }

}
