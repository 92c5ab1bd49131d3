/*
 * Subclass that binds CaseDetailActivity to its layout and hands it the case from the intent.
 * onCreate reads the "caseItem" extra before the base onCreate runs, then sets the layout. Every
 * setContentView overload notifies the view-changed listener. onViewChanged looks up the views,
 * attaches the click handlers and finally calls initView, so the network fetch starts only after
 * all fields are assigned. setIntent re-reads the extras but does not rebind views or reload.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.Case;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseDetailActivity_
    extends CaseDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView fires it, so onViewChanged runs after
     * every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ runs, so the static
        // registration in init_ attaches this activity to it; the previous notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so caseItem is already set during any
        // base-class setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which ends in initView and the detail
        // fetch.
        setContentView(R.layout.activity_case_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    // Reads the case passed in the intent extras
    private void injectExtras_() {
        // With no extras or no "caseItem" key, caseItem keeps its prior value (null on first
        // creation), and initView then closes the screen.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                caseItem = ((Case) extras_.getSerializable("caseItem"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each overload means any layout change rebinds the views and runs
        // initView again, which issues a fresh fetch.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates caseItem from the new intent, but the shown details and detailCase stay from the
        // earlier load until the views are bound again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by ID in the current layout; an ID that is absent yields null, and
        // the listener blocks below skip nulls.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        ayMakeView = ((TextView) hasViews.findViewById(R.id.title1));
        caseIdView = ((TextView) hasViews.findViewById(R.id.text1));
        receiveDateView = ((TextView) hasViews.findViewById(R.id.text2));
        payTypeView = ((TextView) hasViews.findViewById(R.id.text3));
        priceView = ((TextView) hasViews.findViewById(R.id.text4));
        View button2 = hasViews.findViewById(R.id.button2);
        View button3 = hasViews.findViewById(R.id.button3);
        View button4 = hasViews.findViewById(R.id.button4);
        View button7 = hasViews.findViewById(R.id.button7);
        View button10 = hasViews.findViewById(R.id.button10);
        View button11 = hasViews.findViewById(R.id.button11);
        View button12 = hasViews.findViewById(R.id.button12);
        View button13 = hasViews.findViewById(R.id.button13);
        // All five summary views call openCaseInfo, so tapping anywhere in the summary opens the
        // template-specific info screen.
        if (ayMakeView!= null) {
            ayMakeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCaseInfo(view);
                }

            }
            );
        }
        if (caseIdView!= null) {
            caseIdView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCaseInfo(view);
                }

            }
            );
        }
        if (receiveDateView!= null) {
            receiveDateView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCaseInfo(view);
                }

            }
            );
        }
        if (payTypeView!= null) {
            payTypeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCaseInfo(view);
                }

            }
            );
        }
        if (priceView!= null) {
            priceView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCaseInfo(view);
                }

            }
            );
        }
        // Button mapping: button2 to openRefundList, button3 to openFinanceList, button4 to
        // openCaseBill, button7 to openJobLogList, button10 to openZhenChaList, button11 to
        // openJianChaList, button12 to openCourtNoticeList, and button13 to openScheduleList.
        if (button2 != null) {
            button2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openRefundList(view);
                }

            }
            );
        }
        if (button3 != null) {
            button3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openFinanceList(view);
                }

            }
            );
        }
        if (button4 != null) {
            button4 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCaseBill(view);
                }

            }
            );
        }
        if (button7 != null) {
            button7 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openJobLogList(view);
                }

            }
            );
        }
        if (button10 != null) {
            button10 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openZhenChaList(view);
                }

            }
            );
        }
        if (button11 != null) {
            button11 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openJianChaList(view);
                }

            }
            );
        }
        if (button12 != null) {
            button12 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openCourtNoticeList(view);
                }

            }
            );
        }
        if (button13 != null) {
            button13 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseDetailActivity_.this.openScheduleList(view);
                }

            }
            );
        }
        // Called last so every field initView reads, and every click target, is already assigned.
        initView();
    }

}
