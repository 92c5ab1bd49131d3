/*
 * Shows the app's home screen: a fixed grid of feature entries, a banner, and a label for the law
 * firm the signed-in user works with. initViews runs once the views are bound. It sizes the
 * banner, fills the grid from menuItems and shows the firm from the list cached in preferences. It
 * then requests a fresh list from the server and posts a version-check request over EventBus. The
 * chosen firm's Wid and CustName live on the shared AppGlobal.mUser, and both refreshLawfirm and
 * the picker write them back. A grid click only opens its feature when Wid is non-zero.
 */
package com.garmetor.elvshi.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.application.AppApplication;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.GridItem;
import com.garmetor.elvshi.client.pojo.Lawfirm;
import com.garmetor.elvshi.client.pojo.event.NewVersionEvent;
import com.garmetor.elvshi.client.pojo.event.RequestCheckVersion;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.garmetor.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.garmetor.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.garmetor.elvshi.client.ui.activity.mycase.MyCaseListActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseBillActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.garmetor.elvshi.client.ui.activity.other.WebActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.garmetor.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.garmetor.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;
import com.garmetor.elvshi.client.ui.dialog.ChoiceDialog;
import com.garmetor.elvshi.client.ui.view.MyGridLayout;
import com.garmetor.elvshi.client.util.AppInitializer;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.JsonUtil;
import com.garmetor.elvshi.client.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    TextView titleView;
    ImageView rightButton;
    TextView lawfirmNameView;
    MyGridLayout gridLayout;
    ImageView bannerView;

    private Lawfirm[] lawfirms;
    private Drawable arrowDrawable;

    /**
     * Each help URL is built by putting the item's 1-based position in the list into the %d slot,
     * so the tenth entry gets 10 even though its icon is home_icon11.
     */
    private static String helpUrlTemplate = "http://help.lawbox.example/app_html/DModel_1_%d.html";
    /**
     * Order here is the order of cells in the grid and the search order of getQuestionUrl; each
     * entry pairs a label and icon with the activity it opens and the help page offered when no
     * firm is selected.
     */
    public static GridItem[] menuItems = {
            new GridItem("我的案件", R.mipmap.home_icon1, MyCaseListActivity_.class, String.format(helpUrlTemplate, 1)),
            new GridItem("律师日程", R.mipmap.home_icon2, ScheduleListActivity_.class, String.format(helpUrlTemplate, 2)),
            new GridItem("服务记录", R.mipmap.home_icon3, JobLogListActivity_.class, String.format(helpUrlTemplate, 3)),
            new GridItem("法院开庭", R.mipmap.home_icon4, CourtNoticeListActivity_.class, String.format(helpUrlTemplate, 4)),
            new GridItem("侦查机关", R.mipmap.home_icon5, ZhenChaListActivity_.class, String.format(helpUrlTemplate, 5)),
            new GridItem("检察机关", R.mipmap.home_icon6, JianChaListActivity_.class, String.format(helpUrlTemplate, 6)),
            new GridItem("付款记录", R.mipmap.home_icon7, FinanceListActivity_.class, String.format(helpUrlTemplate, 7)),
            new GridItem("开票记录", R.mipmap.home_icon8, CaseBillActivity_.class, String.format(helpUrlTemplate, 8)),
            new GridItem("退费记录", R.mipmap.home_icon10, CaseTuiFeiActivity_.class, String.format(helpUrlTemplate, 9)),
            new GridItem("建议与投诉", R.mipmap.home_icon11, MySuggestionListActivity_.class, String.format(helpUrlTemplate, 10)),
    };

    /**
     * Returns the help URL of the first entry whose activity is findClass or a subtype of it, or
     * null when none matches; for example MyCaseListActivity_.class returns the URL built with 1.
     * findClass must not be null.
     */
    public static String getQuestionUrl(Class<?> findClass) {
        for (GridItem item:menuItems) {
            if (findClass.isAssignableFrom(item.activity) || findClass==item.activity) {
                return item.questionUrl;
            }
        }
        return null;
    }

    /**
     * Set by a first Back press and cleared 2000 ms later; while it is set, another Back press
     * closes the activity.
     */
    private boolean exitPending;

    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            AppUtils.showToast(this, R.string.main_exit);
            // The Handler binds to the calling thread's looper, here the main thread, so the reset
            // runs on the UI thread without locking; a press after the 2 seconds starts the cycle
            // again and shows the toast once more.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    void openPersonalCenter(View v) {
        Intent intent = new Intent(this, PersonalCenterActivity_.class);
        startActivity(intent);
    }

    /**
     * The picker is only offered with two or more firms, matching refreshLawfirm, which disables
     * the label for a single firm. Rows show each Lawfirm's toString, and the tapped index selects
     * the firm whose Wid and CustName are saved onto the user; refreshLawfirm then finds it by the
     * Wid match.
     */
    void showLawfirmPicker(View v) {
        if (lawfirms == null) { return; }
        if (lawfirms.length < 2) { return; }
        ChoiceDialog dialog = new ChoiceDialog(this, "选择委托律所", lawfirms, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Lawfirm lawfirm = lawfirms[which];
                AppGlobal.mUser.Wid = lawfirm.Wid;
                AppGlobal.mUser.WCName = lawfirm.CustName;
                AppGlobal.mUser.save(HomeActivity.this);
                refreshLawfirm();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the views are set up means onEvent is already subscribed when
        // initViews posts RequestCheckVersion; onDestroy unregisters to pair with this.
        EventBus.getDefault().register(this);
    }

    /**
     * Called once the view fields have been assigned; the listener must exist before buildGrid,
     * which attaches it to every menu cell.
     */
    void initViews() {
        titleView.setText("e律师");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.home_setting);
        itemClickListener = new GridItemClickListener();

        // 调整banner高度
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // Banner height is 47/108 of the screen height with integer division: a 1920-pixel screen
        // gives 1920 * 47 / 108 = 835.
        params.height = AppInitializer.screenHeight * 47 / 108;
        bannerView.setLayoutParams(params);

        // Index 2 is the right-hand compound drawable, the arrow. It is kept before refreshLawfirm
        // can clear it for a single firm, so a later refresh with several firms can put it back.
        arrowDrawable = lawfirmNameView.getCompoundDrawables()[2];
        refreshLawfirm();
        buildGrid();
        // Cached firms are shown first; the network load replaces them when it completes.
        loadLawfirms();
        EventBus.getDefault().post(new RequestCheckVersion());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Cells carry their GridItem as the view tag. With Wid 0, meaning no firm chosen, a dialog
     * offers the item's help page in WebActivity_ instead of opening the feature; it closes with
     * Back or the cancel button but not by touching outside.
     */
    private class GridItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final GridItem item = (GridItem) v.getTag();
            if (AppGlobal.mUser.Wid == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("暂无数据！");
                builder.setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeActivity.this, WebActivity_.class);
                        intent.putExtra("url", item.questionUrl);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                Intent intent = new Intent(HomeActivity.this, item.activity);
                startActivity(intent);
            }
        }
    }

    private GridItemClickListener itemClickListener;

    private void buildGrid() {
        if (gridLayout.getChildCount() > 0) {
            gridLayout.removeAllViews();
        }
        // Each cell is tagged with its GridItem so the single shared listener can tell which one
        // was tapped.
        for (GridItem item : menuItems) {
            View v = LinearLayout.inflate(this, R.layout.home_grid_item, null);
            TextView textView = v.findViewById(android.R.id.text1);
            textView.setText(item.name);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
            gridLayout.addView(v);
            v.setTag(item);
            v.setOnClickListener(itemClickListener);
        }
        // Blank white cells fill out the last row. If COLUMNS were 3, ten items leave 10 % 3 = 1
        // in the last row, so 2 blanks are added; a full last row adds none. Blanks get no tag or
        // listener, so tapping them does nothing.
        int lastRowCount = gridLayout.getChildCount() % MyGridLayout.COLUMNS;
        int padding = lastRowCount == 0 ? 0 : MyGridLayout.COLUMNS - lastRowCount;
        for (int j = 0; j < padding; j++) {
            View v = new View(this);
            v.setBackgroundResource(android.R.color.white);
            gridLayout.addView(v);
        }
    }

    /**
     * Returns at once when no user is loaded, leaving the label as it is.
     */
    private void refreshLawfirm() {
        if (AppGlobal.mUser == null) { return; }

        // 刷新委托律所
        String lawfirmsJson = PrefsUtil.getLawfirmsJson(this);
        // An empty or unparsable stored string leaves lawfirms as it was from an earlier call; bad
        // JSON is also cleared from preferences so it is not parsed again.
        if (!TextUtils.isEmpty(lawfirmsJson)) {
            try {
                lawfirms = JsonUtil.fromJsonArray(lawfirmsJson, Lawfirm.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                // json错
                PrefsUtil.saveLawfirmsJson(this, "");
            }
        }

        if (lawfirms == null || lawfirms.length == 0) {
            lawfirmNameView.setVisibility(View.GONE);
            return;
        }

        lawfirmNameView.setVisibility(View.VISIBLE);
        if (lawfirms.length == 1) {
            // 只有一个不需要箭头符号。去掉箭头并且无法点击
            lawfirmNameView.setCompoundDrawables(null, null, null, null);
            lawfirmNameView.setEnabled(false);
        } else {
            // 不止一个，显示箭头符号。带上箭头并且可以点击
            lawfirmNameView.setCompoundDrawables(null, null, arrowDrawable, null);
            lawfirmNameView.setEnabled(true);
        }

        // Choice order: the firm matching the user's saved Wid (only tried when Wid is positive),
        // then the first with IsDefault == 1, then the first in the list. For example, Wid 0 with
        // the second firm marked default shows the second.
        Lawfirm currentLawfirm = null;

        // 尝试获取已经设置好的律所
        if (AppGlobal.mUser.Wid > 0) {
            for (Lawfirm lawfirm : lawfirms) {
                if (lawfirm.Wid == AppGlobal.mUser.Wid) {
                    currentLawfirm = lawfirm;
                    break;
                }
            }
        }

        // 尝试获取默认律所
        if (currentLawfirm == null) {
            for (Lawfirm lawfirm : lawfirms) {
                if (lawfirm.IsDefault == 1) {
                    currentLawfirm = lawfirm;
                    break;
                }
            }
        }

        // 以上都没有，获取第一个律所做为默认显示
        if (currentLawfirm == null) {
            currentLawfirm = lawfirms[0];
        }

        // 显示最后结果
        lawfirmNameView.setText("委托律所：" + currentLawfirm.LawyerName);
        // Without a CustName the user's stored firm is left unchanged; otherwise the choice is
        // written back and saved when it differs, which is how a user with Wid 0 gets a firm and
        // so unlocks the grid.
        if (currentLawfirm.CustName == null) { return; }
        if (currentLawfirm.Wid != AppGlobal.mUser.Wid || !currentLawfirm.CustName.equals(AppGlobal.mUser.WCName)) {
            // 选中的律师和本地的不一样
            AppGlobal.mUser.Wid = currentLawfirm.Wid;
            AppGlobal.mUser.WCName = currentLawfirm.CustName;
            AppGlobal.mUser.save(this);
        }
    }

    /**
     * Fetches the firm list from the server. Status 0 stores Results as the new cached JSON; any
     * other status clears the cache and sets Wid to 0 in memory only, without saving.
     * refreshLawfirm then redraws from the cache, except when no user is loaded.
     */
    private void loadLawfirms() {
        AppRequest appRequest = new AppRequest.Build(this, "Y_Custom/LawyerList.ashx").create();
        new HttpFormFuture.Builder(this)
                .setData(appRequest)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                        if (appResponse.Status == 0) {
                            PrefsUtil.saveLawfirmsJson(HomeActivity.this, appResponse.Results);
                        } else {
                            PrefsUtil.saveLawfirmsJson(HomeActivity.this, "");
                            if (AppGlobal.mUser == null) { return; }
                            // 已经登录，重置律所ID
                            AppGlobal.mUser.Wid = 0;
                        }
                        refreshLawfirm();
                    }
                })
                .execute();
    }

    /**
     * Runs on the main thread with priority 1, so it receives the event before subscribers of
     * lower priority; only status 1 opens the update dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEvent(NewVersionEvent event) {
        if (event.status == 1) {
            ((AppApplication) this.getApplication()).showUpdateDialog(this, event.versionInfo);
        }
    }
}
