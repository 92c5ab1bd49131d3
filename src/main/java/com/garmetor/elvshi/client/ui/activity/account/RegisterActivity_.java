/*
 * Binds RegisterActivity's views and wires its clicks. onCreate registers this instance as the
 * listener of its own OnViewChangedNotifier. setContentView then inflates the layout and fires
 * notifyViewChanged, which calls onViewChanged. onViewChanged looks up each view by id, attaches
 * click handlers that forward to the parent's onRegisterClick, onSendCodeClick and
 * onAgreementClick, and calls setupViews last. Every setContentView overload fires the notifier,
 * so each call rebinds all fields and reruns setupViews.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
        extends RegisterActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Adds this instance to whichever notifier is current, which onCreate has just made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the setContentView override below then triggers
        // binding through onViewChangedNotifier_.
        setContentView(R.layout.activity_register);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification comes after super so the new content is in place when onViewChanged
        // looks up the ids.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // backButton keeps the plain View type, and the others are cast to their declared field
        // types. A layout id bound to a different widget class therefore fails here with
        // ClassCastException.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleText = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        phoneInput = ((EditText) hasViews.findViewById(R.id.text1));
        codeInput = ((EditText) hasViews.findViewById(R.id.text2));
        passwordInput = ((EditText) hasViews.findViewById(R.id.text3));
        registerButton = ((TextView) hasViews.findViewById(R.id.button1));
        sendCodeButton = ((TextView) hasViews.findViewById(R.id.button2));
        // The agreement link is kept only as a local, since nothing but its click listener needs
        // it.
        View yhxy;
        yhxy = hasViews.findViewById(R.id.yhxy);
        // Each listener is attached only when its id was found, so a layout missing one of these
        // views skips that handler instead of failing.
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onRegisterClick(view);
                }
            });
        }
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onSendCodeClick(view);
                }
            });
        }
        if (yhxy != null) {
            yhxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onAgreementClick(view);
                }
            });
        }
        // Runs last because setupViews dereferences the fields assigned above and creates the
        // validator that the register handler calls.
        setupViews();
    }

}
