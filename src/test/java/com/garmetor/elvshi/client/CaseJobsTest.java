/*
 * Robolectric tests of the case screens against the shared backend. They cover the case list, the
 * case detail, the lists the detail opens narrowed by case ID, the five template info screens, the
 * case picker, and the missing or empty paths. Each test signs in a seeded account first, then
 * opens screens with load, which waits for their requests to finish. List rows are checked by
 * rendering them through the screen's own adapter: row renders a position, at reads a text view
 * from it, and tap clicks it and returns the intent that was started.
 */
package com.garmetor.elvshi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.garmetor.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.garmetor.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.garmetor.elvshi.client.ui.activity.mycase.*;
import com.garmetor.elvshi.client.ui.activity.other.CaseBillActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.garmetor.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

public class CaseJobsTest extends AppTestBase {

    /** Opens a screen and runs the looper until its loading dialog has come and gone (its answers are in). */
    static <T extends BaseActivity> T load(Class<T> screen, Intent intent) {
        // Dialogs shown before opening are counted so that only a new one satisfies the wait.
        // Waiting on isLoading alone could pass before the request had even started.
        int shown = ShadowDialog.getShownDialogs().size();
        T a = open(screen, intent);
        // Both conditions are needed: a dialog must have appeared since opening, and loading must
        // be over.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !a.isLoading());
        return a;
    }

    static Intent extra(String key, Serializable value) {
        return new Intent().putExtra(key, value);
    }

    static AdapterView<?> list(Activity a) {
        // Each list screen here uses the platform list id, so one lookup serves all of them.
        return (AdapterView<?>) a.findViewById(android.R.id.list);
    }

    static int rows(Activity a) {
        return list(a).getAdapter().getCount();
    }

    /** The row at a (flat) position as the screen's adapter draws it. */
    static View row(Activity a, int i) {
        // Passing null as the convertView makes the adapter build a fresh row, whatever the list
        // has laid out.
        return list(a).getAdapter().getView(i, null, list(a));
    }

    static String at(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent tap(Activity a, int i) {
        // performItemClick fires the list's item click listener with position i and id 0; the
        // started intent is then read back.
        list(a).performItemClick(row(a, i), i, 0);
        return nextScreen(a);
    }

    static Case caseWithId(String id) {
        // Only the ID is set. The detail test below shows that the full record, such as ColsTxt,
        // is present only after the screen has loaded.
        Case c = new Case();
        c.ID = id;
        return c;
    }

    @Test
    public void myCasesListTheFirmsCasesAndATapOpensTheCase() {
        signIn("13800000001");
        MyCaseListActivity_ a = load(MyCaseListActivity_.class, null);
        assertEquals("案件管理", text(a, R.id.base_id_title));
        // The account's default firm gives five rows. Row 0 is the first case, and its texts carry
        // the label prefixes the adapter adds.
        assertEquals(5, rows(a)); // the default firm's five cases, none of the other firm
        assertEquals("房屋买卖合同纠纷", at(row(a, 0), R.id.text1));
        assertEquals("案号　：(2016)川0104民初1234号", at(row(a, 0), R.id.text2));
        assertEquals("对方当事人：成都锦城置业有限公司", at(row(a, 0), R.id.text5));
        assertEquals("主办律师：赵律师", at(row(a, 1), R.id.text6));
        assertEquals("常年法律顾问", at(row(a, 4), R.id.text1));
        // Row 1 is the second case, so its ID A1002 must travel in the caseItem extra.
        Intent next = tap(a, 1);
        assertEquals(CaseDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("A1002", ((Case) next.getSerializableExtra("caseItem")).ID);
    }

    @Test
    public void caseDetailShowsTheCaseAndOpensItsListsNarrowedToIt() {
        signIn("13800000001");
        CaseDetailActivity_ a = load(CaseDetailActivity_.class, extra("caseItem", caseWithId("A1001")));
        assertEquals("房屋买卖合同纠纷", text(a, R.id.title1));
        assertEquals("案　　号：(2016)川0104民初1234号", text(a, R.id.text1));
        assertEquals("收案日期：2016-01-12 10:00:00", text(a, R.id.text2));
        assertEquals("收费方式：固定收费", text(a, R.id.text3));
        assertEquals("代 理 费：20000元", text(a, R.id.text4));
        // entries[i] pairs with screens[i]; each button must start that screen with the case ID in
        // the CaseId extra. Indexes 5 and 7 are the payments and refunds intents loaded below.
        int[] entries = {R.id.button13, R.id.button7, R.id.button12, R.id.button10, R.id.button11, R.id.button3, R.id.button4, R.id.button2};
        Class<?>[] screens = {ScheduleListActivity_.class, JobLogListActivity_.class, CourtNoticeListActivity_.class, ZhenChaListActivity_.class,
                JianChaListActivity_.class, FinanceListActivity_.class, CaseBillActivity_.class, CaseTuiFeiActivity_.class};
        Intent[] opened = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            click(a, entries[i]);
            opened[i] = nextScreen(a);
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
            assertEquals("A1001", opened[i].getStringExtra("CaseId"));
        }
        // The payments list holds the case's two payments (the firm has a third, of another case).
        Activity finance = load(FinanceListActivity_.class, opened[5]);
        assertEquals(2, rows(finance));
        for (int i = 0; i < 2; i++) assertEquals("(2016)川0104民初1234号", at(row(finance, i), R.id.text1));
        // The refunds list holds only the case's refund.
        Activity refunds = load(CaseTuiFeiActivity_.class, opened[7]);
        assertEquals(1, rows(refunds));
        assertEquals("退费金额：2000.0", at(row(refunds, 0), R.id.text3));
        // The info entry (any summary line) opens the screen of the case's template with the full case.
        click(a, R.id.text3);
        Intent info = nextScreen(a);
        assertEquals(Case1InfoActivity_.class.getName(), info.getComponent().getClassName());
        assertEquals("民事诉讼", ((Case) info.getSerializableExtra("caseItem")).ColsTxt);
    }

    @Test
    public void caseInfoScreensShowTheFieldsOfTheirTemplate() {
        signIn("13800000001");
        // Cases A1001 to A1005 map in order to the five template screens, so each detail must
        // route to the screen of its own case's template.
        Class<?>[] screens = {Case1InfoActivity_.class, Case2InfoActivity_.class, Case3InfoActivity_.class, Case4InfoActivity_.class, Case5InfoActivity_.class};
        Activity[] info = new Activity[5];
        for (int i = 0; i < 5; i++) {
            // i + 1 gives the IDs A1001 to A1005.
            CaseDetailActivity_ detail = load(CaseDetailActivity_.class, extra("caseItem", caseWithId("A100" + (i + 1))));
            click(detail, R.id.title1);
            Intent next = nextScreen(detail);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // asSubclass satisfies the bound on open's type parameter; the detail screen's intent
            // supplies the case.
            info[i] = open(screens[i].asSubclass(BaseActivity.class), next);
            assertEquals("案件简介", text(info[i], R.id.base_id_title));
        }
        // 1: civil suit; its remark's <br/> shows as a line break.
        assertEquals("民事诉讼", text(info[0], R.id.cols_name));
        assertEquals("成都锦城置业有限公司", text(info[0], R.id.dfdsr));
        assertEquals("3300", text(info[0], R.id.slbm));
        assertEquals("20000", text(info[0], R.id.dlf));
        assertEquals("锦江区人民法院", text(info[0], R.id.ssdw));
        // The \n in the expected text is what the remark's <br/> turns into.
        assertEquals("购房后开发商逾期交房。\n要求解除合同并返还房款。", text(info[0], R.id.ajbz));
        // 2: criminal case, with case type, source, role and four stage fees.
        assertEquals("公诉", text(info[1], R.id.ajxz));
        assertEquals("当事人委托", text(info[1], R.id.ajly));
        assertEquals("辩护人", text(info[1], R.id.lssf));
        assertEquals("10000", text(info[1], R.id.ga));
        assertEquals("0", text(info[1], R.id.kss));
        assertEquals("500", text(info[1], R.id.bzje));
        // 3: non-litigation, with its start and end dates.
        assertEquals("50000", text(info[2], R.id.gwf));
        assertEquals("2016-03-01 00:00:00", text(info[2], R.id.qsrq));
        assertEquals("2016-06-30 00:00:00", text(info[2], R.id.jzrq));
        // 4: arbitration.
        assertEquals("建设工程施工合同仲裁", text(info[3], R.id.ay));
        assertEquals("申请人", text(info[3], R.id.ssbd));
        assertEquals("是", text(info[3], R.id.zfbz));
        // 5: counsel service: service type, matter, visits, fee.
        assertEquals("合同审查、劳动用工咨询", text(info[4], R.id.fwlx));
        assertEquals("常年法律顾问", text(info[4], R.id.dssx));
        assertEquals("12次", text(info[4], R.id.fwrc));
        assertEquals("60000", text(info[4], R.id.fwfy));
        assertEquals("服务期一年。\n每月上门一次。", text(info[4], R.id.bzsm));
    }

    @Test
    public void selectCaseReturnsThePickedCase() {
        signIn("13800000001");
        SelectCaseActivity_ a = load(SelectCaseActivity_.class, null);
        assertEquals(5, rows(a));
        assertEquals("案号　：(2016)华信非诉12号", at(row(a, 2), R.id.text2));
        // Tapping the row itself only opens the case.
        assertEquals(CaseDetailActivity_.class.getName(), tap(a, 2).getComponent().getClassName());
        // Opening the case from a row leaves the picker running.
        assertFalse(a.isFinishing());
        // button1 inside the row is the pick control. It finishes the picker with RESULT_OK and
        // returns that row's case in caseItem, unlike a tap on the row.
        row(a, 3).findViewById(android.R.id.button1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("建设工程施工合同仲裁", ((Case) shadowOf(a).getResultIntent().getSerializableExtra("caseItem")).AyMake);
    }

    @Test
    public void missingCasesAndAnotherFirmShowNothing() {
        signIn("13800000001");
        // No case passed: the detail and info screens say so and close.
        CaseDetailActivity_ none = open(CaseDetailActivity_.class, null);
        assertEquals("案件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        Case3InfoActivity_ noInfo = open(Case3InfoActivity_.class, null);
        assertTrue(noInfo.isFinishing());
        // An unknown case: the server answers Status 1, the summary stays empty and the info entry opens nothing.
        CaseDetailActivity_ unknown = load(CaseDetailActivity_.class, extra("caseItem", caseWithId("Z0000")));
        assertEquals("", text(unknown, R.id.text1));
        click(unknown, R.id.title1);
        // A null intent means the info entry opens nothing while no case has loaded.
        assertNull(nextScreen(unknown));
        // A firm the user is no customer of: Status 1, and the case list shows its empty view.
        AppGlobal.mUser.Wid = 3;
        MyCaseListActivity_ other = load(MyCaseListActivity_.class, null);
        assertEquals(0, rows(other));
        // With zero rows, the list's empty view must be visible.
        assertEquals(View.VISIBLE, other.findViewById(R.id.emptyView).getVisibility());
    }
}
