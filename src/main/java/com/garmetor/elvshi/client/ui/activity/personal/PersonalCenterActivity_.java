/*
 * Binds PersonalCenterActivity to activity_personal_center through an OnViewChangedNotifier.
 * onCreate registers this object while the parent onCreate runs, then inflates the layout, and
 * every setContentView overload notifies so onViewChanged runs. onViewChanged fills the back
 * button, title and phone number fields and attaches click handlers that forward to the parent's
 * navigation and logout methods. It ends with initViews, which sets the title and number.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalCenterActivity_
    extends PersonalCenterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored once the parent onCreate returns, so only
        // registrations made during that call reach viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, which starts view binding.
        setContentView(R.layout.activity_personal_center);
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
        phoneView = ((TextView) hasViews.findViewById(R.id.phoneNumber));
        // The four rows are held only as locals because nothing but their listeners needs them.
        // Each listener is attached only when its id is found.
        View sjhm = hasViews.findViewById(R.id.sjhm);
        View wrms = hasViews.findViewById(R.id.wrms);
        View tcdl = hasViews.findViewById(R.id.tcdl);
        View gywm = hasViews.findViewById(R.id.gywm);
        if (sjhm!= null) {
            sjhm.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    PersonalCenterActivity_.this.openModifyMobile(view);
                }

            }
            );
        }
        // The number text also opens the mobile-change screen, giving two tap targets for the same
        // action.
        if (phoneView!= null) {
            phoneView.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    PersonalCenterActivity_.this.openModifyMobile(view);
                }

            }
            );
        }
        if (wrms!= null) {
            wrms.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    PersonalCenterActivity_.this.openNoDisturb(view);
                }

            }
            );
        }
        // tcdl forwards to onLogoutClick, which calls the inherited logout.
        if (tcdl!= null) {
            tcdl.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    PersonalCenterActivity_.this.onLogoutClick(view);
                }

            }
            );
        }
        if (gywm!= null) {
            gywm.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    PersonalCenterActivity_.this.openAbout(view);
                }

            }
            );
        }
        // This runs after all lookups, so initViews can set the title and number, provided the
        // layout has those ids.
        initViews();
    }

}
