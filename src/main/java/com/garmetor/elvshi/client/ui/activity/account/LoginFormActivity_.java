/*
 * Binds LoginFormActivity's views and input handlers once the layout is set. Registering as a
 * view-change listener during onCreate means the following setContentView call fires
 * onViewChanged. That method assigns the fields by id, attaches the send-code, submit and
 * editor-action listeners, and then calls initViews. Each setContentView overload notifies again,
 * so replacing the layout rebinds everything.
 */
package com.garmetor.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFormActivity_
    extends LoginFormActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only during init_ and super.onCreate, so the
        // registration goes to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after the registration, because this call is what triggers the binding.
        setContentView(R.layout.activity_login_form);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the parent call so the lookups in onViewChanged see the new
        // layout.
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
        phoneInput = ((EditText) hasViews.findViewById(R.id.inputPhone));
        // The code field is bound to the view with id inputPassword; both validation and the login
        // request read it as the SMS code.
        codeInput = ((EditText) hasViews.findViewById(R.id.inputPassword));
        sendCodeButton = ((TextView) hasViews.findViewById(R.id.button2));
        View submitBtnView = hasViews.findViewById(R.id.submitBtn);
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFormActivity_.this.onSendCodeClick(view);
                }

            }
            );
        }
        // Submit passes no view to the parent, whose onSubmitClick takes none.
        if (submitBtnView!= null) {
            submitBtnView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFormActivity_.this.onSubmitClick();
                }

            }
            );
        }
        // Attached only if the layout contains the field.
        if (codeInput!= null) {
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    LoginFormActivity_.this.onEditorAction(((EditText) view), actionId, keyEvent);
                    // Returning true marks every editor action as handled, including the ones the
                    // parent ignores, so the keyboard runs no default action for them.
                    return true;
                }

            }
            );
        }
        // Called last, since initViews uses titleView and phoneInput, which are assigned above.
        initViews();
    }

}
