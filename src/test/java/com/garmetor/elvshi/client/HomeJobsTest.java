/*
 * Robolectric tests of the home screen. They cover the menu grid and its layout, picking between
 * the account's firms and keeping that choice across a restart, the help offer from a tile without
 * data, and pressing back twice to exit. They also cover the update dialog with its refused
 * download, and how HomeActivity maps screens to help pages. Opening home sends a version check
 * whose answer shows an update dialog, so openHome and chosen wait for a new one, counted by
 * updateDialogs over every dialog shown so far. The firm is read from the lawfirmName view and
 * counts only while that view is visible.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.agnetty.utils.StorageUtil;
import com.garmetor.elvshi.client.application.AppApplication;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.HomeActivity_;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.MyCaseListActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.MyCaseListActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.garmetor.elvshi.client.ui.activity.other.WebActivity_;
import com.garmetor.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.garmetor.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class HomeJobsTest extends AppTestBase {

    /**
     * Expected lawfirmName texts for the first seeded account's two firms, with the label prefix
     * the screen adds.
     */
    private static final String HUAXIN = "委托律所：华信律师事务所", MINGDE = "委托律所：明德律师事务所";

    /** Opens home and waits for its version check to come back (the update dialog: the app is 1.0, the server has 1.1). */
    private HomeActivity_ openHome() {
        // Earlier update dialogs are counted so the wait sees only the one this home raises, since
        // every shown dialog stays in the list for the whole test.
        int before = updateDialogs();
        HomeActivity_ home = open(HomeActivity_.class, null);
        waitFor(() -> updateDialogs() > before);
        return home;
    }

    static int updateDialogs() {
        // Counts the AlertDialogs whose title starts with the update prefix. String.valueOf turns
        // a null title into "null", which never matches.
        return (int) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本")).count();
    }

    private static String firm(HomeActivity home) {
        TextView v = (TextView) home.findViewById(R.id.lawfirmName);
        // A hidden firm row reads as null, so tests can tell "no firm" apart from an empty name.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    @Test
    public void menuGridShowsTenTilesInRowsOfFourAndTilesOpenTheirScreens() {
        signIn("13800000001");
        HomeActivity_ home = openHome();
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.myGridLayout);
        // Ten menu tiles plus two non-text fillers complete the third row of four.
        assertEquals(12, grid.getChildCount());
        assertEquals("我的案件", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("建议与投诉", ((TextView) grid.getChildAt(9)).getText().toString());
        assertFalse(grid.getChildAt(10) instanceof TextView);
        assertFalse(grid.getChildAt(11) instanceof TextView);
        View first = grid.getChildAt(0), fourth = grid.getChildAt(3), fifth = grid.getChildAt(4), filler = grid.getChildAt(11);
        // Tiles 1 and 4 share a top, and tile 5 sits back at the left edge below them, which
        // proves four columns.
        assertEquals(first.getTop(), fourth.getTop());
        assertTrue(fourth.getLeft() > first.getLeft());
        assertEquals(first.getLeft(), fifth.getLeft());
        assertTrue(fifth.getTop() >= first.getBottom());
        // The filler takes the height of tile 9 in the same last row; a positive height rules out
        // a collapsed filler.
        assertEquals(grid.getChildAt(8).getHeight(), filler.getHeight());
        assertTrue(filler.getHeight() > 0);

        grid.getChildAt(0).performClick();
        assertEquals(MyCaseListActivity_.class.getName(), nextScreen(home).getComponent().getClassName());
        grid.getChildAt(9).performClick();
        assertEquals(MySuggestionListActivity_.class.getName(), nextScreen(home).getComponent().getClassName());
        click(home, R.id.base_right_btn);
        assertEquals(PersonalCenterActivity_.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void pickingTheOtherFirmStoresItAndARestartKeepsIt() {
        signIn("13800000001");
        HomeActivity_ home = openHome();
        // The firm row fills in only after the firms request has answered, so the test waits for
        // the default firm first.
        waitFor(() -> HUAXIN.equals(firm(home)));
        click(home, R.id.lawfirmName);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = picker.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("华信律师事务所", rows.getItem(0).toString());
        assertEquals("明德律师事务所", rows.getItem(1).toString());
        // Picks position 1, the second firm. The idle delivers the selection handling before the
        // checks.
        picker.getListView().performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MINGDE, firm(home));
        // The stored user JSON must now carry Wid 2, which is what onCreate reads back below.
        assertTrue(PrefsUtil.readUser(app()).contains("\"Wid\":2"));

        AppGlobal.mUser = null;
        // Unregistering first lets onCreate register the application again, because EventBus
        // refuses a second registration of the same subscriber.
        EventBus.getDefault().unregister(app()); // a restart: a new process runs onCreate again
        ((AppApplication) app()).onCreate();
        assertEquals(2, AppGlobal.mUser.Wid);
        assertEquals(MINGDE, firm(openHome()));
    }

    @Test
    public void withoutAFirmATileOffersItsHelpPage() {
        // This account has no firm, so the tile has no data and offers help instead of opening its
        // screen.
        signIn("13800000002");
        HomeActivity_ home = openHome();
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.myGridLayout);
        grid.getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂无数据！", shadowOf(dialog).getMessage().toString());
        assertEquals("查看帮助", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = nextScreen(home);
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        // The URL must come from menuItems[2], the same index as the tile that was clicked.
        assertEquals(HomeActivity.menuItems[2].questionUrl, web.getStringExtra("url"));
        assertTrue(web.getStringExtra("url").endsWith("_3.html"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        signIn("13800000003");
        HomeActivity_ home = openHome();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2001 ms of looper time passes the two-second window by one millisecond. The next press
        // therefore counts as a first press again and shows a second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        home.onBackPressed(); // too late: counts as a first press again
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press falls within the window of the previous one, so the screen finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theUpdateDialogShowsTheNotesAndTheDownloadIsRefusedByTheSignatureCheck() {
        signIn("13800000003");
        HomeActivity_ home = openHome();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1", shadowOf(update).getTitle().toString());
        assertEquals("01-优化界面\n02-修正已知问题\n03-增加新功能", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers the click's work so that the download and its progress dialog start.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog closes when the download ends, and progress 100 shows that it ran to
        // completion.
        waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        // The path is rebuilt the way the download names its file, through
        // AppUtils.getSafeFileName and StorageUtil, so this finds the file that was written.
        File apk = new File(StorageUtil.getFilePath(home, AppUtils.getSafeFileName(backend.baseUrl() + "files/elvshi-1.1.apk")));
        assertEquals(4096, apk.length());
        // Both the activity and the application are checked, since an install intent could be
        // started from either context.
        assertNull(nextScreen(home)); // the placeholder is not signed like the app: no installer
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The firm home shows from the cached list (before any answer) and the Wid it then holds. */
    private String chosen(String cachedFirms, int savedWid) {
        // The cached list and saved Wid are set before the screen is created, so the choice can
        // only come from them.
        PrefsUtil.saveLawfirmsJson(app(), cachedFirms);
        AppGlobal.mUser.Wid = savedWid;
        int before = updateDialogs();
        // Only create runs, and the firm is read at once, before any answer, so the result
        // reflects the cache and not the server's list.
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).create().get();
        String shown = firm(home) + " " + AppGlobal.mUser.Wid;
        // lets this home's two requests come back: the update dialog, the server's list in the cache
        waitFor(() -> updateDialogs() > before && !PrefsUtil.getLawfirmsJson(app()).equals(cachedFirms));
        return shown;
    }

    private static String firmJson(int wid, int isDefault, String name) {
        // Builds one cached firm entry; isDefault 1 marks the default firm.
        return "{\"Wid\":" + wid + ",\"IsDefault\":" + isDefault + ",\"LawyerName\":\"" + name + "\",\"CustName\":\"张伟\"}";
    }

    @Test
    public void firmChoiceTakesTheSavedWidThenTheDefaultThenTheFirst() {
        signIn("13800000001");
        String withDefault = "[" + firmJson(7, 0, "甲所") + "," + firmJson(8, 1, "乙所") + "," + firmJson(9, 0, "丙所") + "]";
        String noDefault = "[" + firmJson(7, 0, "甲所") + "," + firmJson(9, 0, "丙所") + "]";
        // Saved Wid 9 is in the list, so it wins over the default firm, Wid 8.
        assertEquals("委托律所：丙所 9", chosen(withDefault, 9));
        // Wid 0 matches no entry, so the entry with IsDefault 1 is chosen.
        assertEquals("委托律所：乙所 8", chosen(withDefault, 0));
        assertEquals("委托律所：乙所 8", chosen(withDefault, 5)); // a saved Wid that is not in the list
        // With no default, the first entry, Wid 7, is chosen.
        assertEquals("委托律所：甲所 7", chosen(noDefault, 0));
        assertEquals("委托律所：甲所 7", chosen(noDefault, 5));
    }

    @Test
    public void questionUrlIsFoundByClassOrSubclass() {
        // MyCaseListActivity matches menuItems[0] directly, and CaseTuiFeiActivity_ matches
        // menuItems[8] as a subclass.
        assertEquals(HomeActivity.menuItems[0].questionUrl, HomeActivity.getQuestionUrl(MyCaseListActivity.class));
        assertEquals(HomeActivity.menuItems[8].questionUrl, HomeActivity.getQuestionUrl(CaseTuiFeiActivity_.class));
        // a base class matches the first entry that extends it
        assertEquals(HomeActivity.menuItems[0].questionUrl, HomeActivity.getQuestionUrl(BaseActivity.class));
        // No entry extends HomeActivity, so the lookup gives null.
        assertNull(HomeActivity.getQuestionUrl(HomeActivity.class));
    }
}
