/*
 * Binds FindPasswordActivity's view fields and click handlers once the layout is set. onCreate
 * registers this instance as a view-change listener. The setContentView call that follows fires
 * the notifier, which calls onViewChanged. That method assigns every field by id, wires the submit
 * and send-code buttons, and calls initViews last. Every setContentView overload notifies again,
 * so replacing the layout repeats the binding.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindPasswordActivity_
    extends FindPasswordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ lands on
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, so the listener must already be
        // registered by init_ above.
        setContentView(R.layout.activity_find_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the parent has set the content ensures findViewById can find the
        // new views.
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
        backView = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightTextView = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        phoneInput = ((EditText) hasViews.findViewById(R.id.text1));
        codeInput = ((EditText) hasViews.findViewById(R.id.text2));
        passwordInput = ((EditText) hasViews.findViewById(R.id.text3));
        confirmPasswordInput = ((EditText) hasViews.findViewById(R.id.text4));
        nextButton = ((TextView) hasViews.findViewById(R.id.button1));
        sendCodeButton = ((TextView) hasViews.findViewById(R.id.button2));
        // A listener is attached only if the layout contains that id, so a missing view leaves its
        // action without a handler instead of failing.
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindPasswordActivity_.this.onSubmitClick(view);
                }

            }
            );
        }
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FindPasswordActivity_.this.onSendCodeClick(view);
                }

            }
            );
        }
        // Called last because initViews reads backView and titleView, which are only assigned
        // above.
        initViews();
    }

}
