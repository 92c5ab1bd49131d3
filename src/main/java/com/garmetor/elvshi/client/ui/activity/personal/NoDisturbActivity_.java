/*
 * Binds NoDisturbActivity to activity_no_disturb. onCreate registers this object with its own
 * OnViewChangedNotifier while the parent onCreate runs, then inflates the layout; each
 * setContentView overload notifies, so onViewChanged runs. onViewChanged looks up the title bar,
 * switch, time container and two time labels, and makes the two time rows open the start and end
 * pickers. It calls initViews last, so initViews finds every field set.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoDisturbActivity_
    extends NoDisturbActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is swap, register, parent onCreate, restore. This puts the listener on
        // viewNotifier rather than on whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_no_disturb);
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
        rightTextView = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        // These casts throw ClassCastException if kaiguan, kssj or jssj in the layout are not the
        // expected widget types.
        switchButton = ((SwitchButton) hasViews.findViewById(R.id.kaiguan));
        timeLayout = hasViews.findViewById(R.id.timeLayout);
        startTimeView = ((TextView) hasViews.findViewById(R.id.kssj));
        endTimeView = ((TextView) hasViews.findViewById(R.id.jssj));
        // The click handlers go on the row containers kssjLayout and jssjLayout, not on the
        // labels. A row missing from the layout simply gets no handler.
        View kssjLayout = hasViews.findViewById(R.id.kssjLayout);
        View jssjLayout = hasViews.findViewById(R.id.jssjLayout);
        if (kssjLayout!= null) {
            kssjLayout.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    NoDisturbActivity_.this.onStartTimeClick(view);
                }

            }
            );
        }
        if (jssjLayout!= null) {
            jssjLayout.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    NoDisturbActivity_.this.onEndTimeClick(view);
                }

            }
            );
        }
        // initViews loads the saved settings into the fields, so it must follow the assignments
        // above.
        initViews();
    }

}
