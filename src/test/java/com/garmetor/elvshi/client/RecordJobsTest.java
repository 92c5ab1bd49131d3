/*
 * Robolectric tests that drive the record screens for a signed-in user: schedules, service
 * records, court notices, the ZhenCha and JianCha screens, payments, invoices and refunds. Every
 * test signs in, loads a list activity through helpers shared with CaseJobsTest, and checks row
 * texts, icons and colors by view id; most then tap a row and load the detail activity from the
 * Intent that tap returns. The grouped lists are read by flat row positions, where day headers and
 * their entries alternate, and the pinned header is read by reflection. The last test covers empty
 * lists, detail screens fed partly filled objects, and a user whose Wid is changed on the shared
 * AppGlobal.mUser.
 */
package com.garmetor.elvshi.client;

import static com.garmetor.elvshi.client.CaseJobsTest.at;
import static com.garmetor.elvshi.client.CaseJobsTest.extra;
import static com.garmetor.elvshi.client.CaseJobsTest.list;
import static com.garmetor.elvshi.client.CaseJobsTest.load;
import static com.garmetor.elvshi.client.CaseJobsTest.row;
import static com.garmetor.elvshi.client.CaseJobsTest.rows;
import static com.garmetor.elvshi.client.CaseJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.CourtNotice;
import com.garmetor.elvshi.client.pojo.JobLog;
import com.garmetor.elvshi.client.ui.activity.court.notice.CourtNoticeDetailActivity_;
import com.garmetor.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.garmetor.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.garmetor.elvshi.client.ui.activity.joblog.JobLogDetailActivity_;
import com.garmetor.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseBillActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.garmetor.elvshi.client.ui.activity.schedule.ScheduleDetailActivity_;
import com.garmetor.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.JianChaDetailActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.ZhenChaDetailActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;
import com.garmetor.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Relies on AppTestBase for signIn, text, click, open, nextScreen and app as they are used below.
 */
public class RecordJobsTest extends AppTestBase {

    /** The header the list draws pinned over its top (it is no child view, so it is read from the list). */
    private static TextView pinnedHeader(Activity a) throws Exception {
        // The field is private, so setAccessible is needed. If the field is renamed in
        // PinnedHeaderExpandableListView, getDeclaredField throws NoSuchFieldException, and every
        // test that checks the pinned day fails.
        Field f = PinnedHeaderExpandableListView.class.getDeclaredField("mHeaderView");
        f.setAccessible(true);
        return (TextView) f.get(list(a));
    }

    private static String day(Activity a, int i) {
        // i must point at a day-header row, because its view is cast straight to TextView.
        return ((TextView) row(a, i)).getText().toString();
    }

    private static int icon(View row) {
        // Drawables can't be compared by equality, so the check compares the resource id that
        // Robolectric records when a drawable is created from a resource.
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    private static int color(View row, int id) {
        // Returns the resolved color currently applied, which the tests compare with
        // app().getColor of a color resource.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void schedulesAreGroupedByDayUnderAPinnedHeaderAndOpenTheirDetail() throws Exception {
        signIn("13800000001");
        ScheduleListActivity_ a = load(ScheduleListActivity_.class, null);
        // Two on 04-12, one on 04-15: day header, its schedules, next day header, ...
        assertEquals(5, rows(a));
        assertEquals("2016-04-12", day(a, 0));
        // Position 3 is the 04-15 header, because positions 1 and 2 hold the two 04-12 schedules.
        // Position 4 is therefore the only schedule of 04-15.
        assertEquals("2016-04-15", day(a, 3));
        View first = row(a, 1);
        assertEquals("09:00", at(first, R.id.text1));
        assertEquals("11:30", at(first, R.id.text2));
        assertEquals("开庭", at(first, R.id.text3));
        assertEquals("请携带身份证原件。\n提前半小时到达。", at(first, R.id.text4));
        // V1 picks the icon: 2 public, 1 private, anything else collaborative.
        assertEquals(R.mipmap.public_schedules, icon(first));
        assertEquals(R.mipmap.private_schedule, icon(row(a, 2)));
        assertEquals(R.mipmap.collaborative_schedule, icon(row(a, 4)));
        // With rows loaded, the pinned header is visible and shows the day of the group at the top
        // of the list, here the first one.
        assertEquals(View.VISIBLE, pinnedHeader(a).getVisibility());
        assertEquals("2016-04-12", pinnedHeader(a).getText().toString());

        // The detail is loaded from the Intent produced by the row click, not from a new one, so
        // the asserted fields show what the list passed along for position 4.
        Intent next = tap(a, 4);
        assertEquals(ScheduleDetailActivity_.class.getName(), next.getComponent().getClassName());
        ScheduleDetailActivity_ d = load(ScheduleDetailActivity_.class, next);
        assertEquals("会见", text(d, R.id.rcmc));
        assertEquals("2016-04-15 10:00:00", text(d, R.id.kssj));
        assertEquals("华信律师事务所", text(d, R.id.rcdd));
        assertEquals("交通肇事案", text(d, R.id.xgaj));
        assertEquals("(2016)川0105刑初88号", text(d, R.id.ah));
        assertEquals("赵律师", text(d, R.id.zbls));
    }

    @Test
    public void serviceRecordsAreGroupedByDayAndOpenTheirDetail() throws Exception {
        signIn("13800000001");
        JobLogListActivity_ a = load(JobLogListActivity_.class, null);
        assertEquals(6, rows(a)); // three days with one record each
        assertEquals("2016-01-15", day(a, 0));
        // Three days with one record each give headers at 0, 2 and 4 and records at 1, 3 and 5. So
        // day(a, 4) reads the third header, and row 5 is the last record.
        assertEquals("2016-02-05", day(a, 4));
        assertEquals("2016-01-15 09:00:00", at(row(a, 1), R.id.text1));
        assertEquals("案件：(2016)川0104民初1234号", at(row(a, 1), R.id.text3));
        assertEquals("工作描述：起草起诉状。\n整理证据目录。", at(row(a, 1), R.id.text4));
        assertEquals("案件：(2016)川0105刑初88号", at(row(a, 5), R.id.text3));
        assertEquals("2016-01-15", pinnedHeader(a).getText().toString());

        // Position 3 is the second day's record, so the detail must show that record and not the
        // first one at position 1.
        JobLogDetailActivity_ d = load(JobLogDetailActivity_.class, tap(a, 3));
        assertEquals("张伟", text(d, R.id.khmc));
        assertEquals("2016-01-18 16:00:00", text(d, R.id.jssj));
        assertEquals("前往法院立案。", text(d, R.id.gzms));
        assertEquals("房屋买卖合同纠纷", text(d, R.id.xgaj));
        assertEquals("王律师", text(d, R.id.zbls));
    }

    @Test
    public void courtNoticesShowWhetherHeldAndOpenTheirDetail() {
        signIn("13800000001");
        CourtNoticeListActivity_ a = load(CourtNoticeListActivity_.class, null);
        assertEquals(2, rows(a));
        // Notices form a flat list with one row per notice and no day headers, so positions 0 and
        // 1 are the two notices themselves.
        View coming = row(a, 0), held = row(a, 1);
        assertEquals("房屋买卖合同纠纷一审开庭", at(coming, R.id.text1));
        assertEquals("备　　注：请按时到庭。\n逾期视为撤诉。", at(coming, R.id.text9));
        assertEquals("上诉时间：2016-03-30 00:00:00", at(held, R.id.text7));
        // IsKT 0 (not yet held): orange bell, yellow title; IsKT 1: black bell, gray title.
        assertEquals(R.mipmap.bell_orange, shadowOf(((ImageView) coming.findViewById(R.id.bell)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.bell_black, shadowOf(((ImageView) held.findViewById(R.id.bell)).getDrawable()).getCreatedFromResId());
        // Colors are compared as resolved values. The yellow is checked on text2 of the coming
        // notice and the gray on text1 of the held one.
        assertEquals(app().getColor(R.color.common_color_yellow), color(coming, R.id.text2));
        assertEquals(app().getColor(R.color.common_color_dark_gray), color(held, R.id.text1));

        CourtNoticeDetailActivity_ d = load(CourtNoticeDetailActivity_.class, tap(a, 1));
        assertEquals("2016-02-10", text(d, R.id.larq));
        assertEquals("2016-03-10 14:00", text(d, R.id.ktsj));
        assertEquals("2016-03-20", text(d, R.id.xprq));
        assertEquals("孙法官", text(d, R.id.zsfg));
        assertEquals("交通肇事案", text(d, R.id.xgaj));
        // Tapping the judge's phone: without the call permission a toast, with it the call.
        click(d, R.id.fgdh);
        assertEquals("请开启播号权限", ShadowToast.getTextOfLatestToast());
        // The permission is granted on the application shadow between the two clicks, so the same
        // view is exercised once without it and once with it.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(d, R.id.fgdh);
        // nextScreen is read after the second click, so the Intent it returns is the one started
        // once the permission is held.
        Intent call = nextScreen(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:028-86100001", call.getDataString());
    }

    @Test
    public void zhenChaListAndDetail() {
        signIn("13800000001");
        ZhenChaListActivity_ a = load(ZhenChaListActivity_.class, null);
        assertEquals(1, rows(a));
        assertEquals("(2016)川0105刑初88号", at(row(a, 0), R.id.text1));
        assertEquals("办案机关：四川市成都公安局", at(row(a, 0), R.id.text2));
        assertEquals("侦查案号：成公交侦字(2016)15号", at(row(a, 0), R.id.text3));
        assertEquals("逮捕时间：2016-01-27 00:00:00", at(row(a, 0), R.id.text7));
        ZhenChaDetailActivity_ d = load(ZhenChaDetailActivity_.class, tap(a, 0));
        assertEquals("四川 市 成都", text(d, R.id.badd));
        assertEquals("钱警官", text(d, R.id.cbr));
        // The detail joins the two dates with spaces around the dash.
        assertEquals("2016-01-20 00:00:00 - 2016-03-20 00:00:00", text(d, R.id.zcqx));
        assertEquals("侦查终结。\n已移送审查起诉。", text(d, R.id.bzsm));
        assertEquals("交通肇事案", text(d, R.id.xgaj));
    }

    @Test
    public void jianChaListAndDetail() {
        signIn("13800000001");
        JianChaListActivity_ a = load(JianChaListActivity_.class, null);
        assertEquals(1, rows(a));
        assertEquals("(2016)川0105刑初88号", at(row(a, 0), R.id.text1));
        assertEquals("部门：公诉科", at(row(a, 0), R.id.text3));
        assertEquals("联系电话：028-87100001", at(row(a, 0), R.id.text5));
        // The list row joins the two dates with a bare dash, while the detail below puts spaces
        // around it; each assertion pins its own format.
        assertEquals("审查起诉日期：2016-01-28 00:00:00-2016-02-28 00:00:00", at(row(a, 0), R.id.text6));
        JianChaDetailActivity_ d = load(JianChaDetailActivity_.class, tap(a, 0));
        assertEquals("青羊区人民检察院", text(d, R.id.bajg));
        assertEquals("冯检察官", text(d, R.id.cbr));
        assertEquals("2016-01-28 00:00:00 - 2016-02-28 00:00:00", text(d, R.id.scqs));
        assertEquals("(2016)川0105刑初88号", text(d, R.id.ah));
    }

    @Test
    public void paymentsListTheFirmsPayments() {
        signIn("13800000001");
        FinanceListActivity_ a = load(FinanceListActivity_.class, null);
        assertEquals("付款信息", text(a, R.id.base_id_title));
        assertEquals(3, rows(a));
        assertEquals("费用类型：代理费", at(row(a, 0), R.id.text2));
        assertEquals("付款日期：2016-01-12 10:30:00", at(row(a, 0), R.id.text3));
        // The amount appears as double text, so 10000 is shown as 10000.0.
        assertEquals("付款(元)：10000.0", at(row(a, 0), R.id.text4));
        assertEquals("支付方式：银行转账", at(row(a, 0), R.id.text5));
        // Row 2 is the third payment. Its text1 holds the case number with no label prefix, unlike
        // the labelled fields in text2 to text5.
        assertEquals("(2016)川0105刑初88号", at(row(a, 2), R.id.text1));
        assertEquals("支付方式：支票", at(row(a, 2), R.id.text5));
    }

    @Test
    public void invoicesListTheFirmsInvoices() {
        signIn("13800000001");
        CaseBillActivity_ a = load(CaseBillActivity_.class, null);
        assertEquals(2, rows(a));
        assertEquals("发票类型：增值税普通发票", at(row(a, 0), R.id.text1));
        assertEquals("发票抬头：张伟", at(row(a, 0), R.id.text2));
        assertEquals("发票金额：10000.0", at(row(a, 0), R.id.text3));
        assertEquals("开票状态：已开具", at(row(a, 0), R.id.text5));
        assertEquals("申请日期：2016-02-04 09:00:00", at(row(a, 1), R.id.text4));
        assertEquals("开票状态：待开具", at(row(a, 1), R.id.text5));
    }

    @Test
    public void refundsExpandTheTappedRowOnly() {
        signIn("13800000001");
        CaseTuiFeiActivity_ a = load(CaseTuiFeiActivity_.class, null);
        assertEquals(2, rows(a));
        assertEquals("退费事由：部分诉讼请求撤回，退还部分代理费。", at(row(a, 0), R.id.text5));
        assertEquals("成仲案字(2016)第56号", at(row(a, 1), R.id.text1));
        assertEquals("申请人：张伟", at(row(a, 1), R.id.text4));
        // Both reasons start folded, which reasonFolded reads as text5 being single-line.
        assertTrue(reasonFolded(a, 0) && reasonFolded(a, 1));
        tap(a, 0);
        assertFalse(reasonFolded(a, 0));
        tap(a, 1); // folds the other
        assertTrue(reasonFolded(a, 0));
        assertFalse(reasonFolded(a, 1));
        // Tapping the open row again folds it, so in these steps the rows act as a toggle with at
        // most one reason open.
        tap(a, 1);
        assertTrue(reasonFolded(a, 1));
    }

    private static boolean reasonFolded(Activity a, int i) {
        // A folded reason is a text5 set to single-line; an expanded one has single-line turned
        // off.
        return ((TextView) row(a, i).findViewById(R.id.text5)).isSingleLine();
    }

    @Test
    public void emptyListsOtherFirmsAndPartialRecords() throws Exception {
        signIn("13800000001");
        // A case without schedules: the empty view, and no pinned day.
        ScheduleListActivity_ none = load(ScheduleListActivity_.class, new Intent().putExtra("CaseId", "A1003"));
        assertEquals(0, rows(none));
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
        // With no groups the pinned header is hidden, so only the empty view shows.
        assertEquals(View.GONE, pinnedHeader(none).getVisibility());
        // A record without case or customer hides both sections.
        JobLog log = new JobLog();
        log.BegTime = "2016-05-01 09:00:00";
        JobLogDetailActivity_ bare = open(JobLogDetailActivity_.class, extra("joblogItem", log));
        // Each section is the grandparent of its value view, so visibility is checked two parents
        // up. Changing how the detail layout nests these views breaks these lookups.
        assertEquals(View.GONE, ((View) bare.findViewById(R.id.xgaj).getParent().getParent()).getVisibility());
        assertEquals(View.GONE, ((View) bare.findViewById(R.id.khmc).getParent().getParent()).getVisibility());
        // A notice whose case the server doesn't know (Status 1) keeps the placeholder.
        CourtNotice notice = new CourtNotice();
        notice.CaseId = "Z0000";
        CourtNoticeDetailActivity_ orphan = load(CourtNoticeDetailActivity_.class, extra("noticeItem", notice));
        // The placeholder stays because the case lookup for this CaseId does not fill xgaj.
        assertEquals("-------", text(orphan, R.id.xgaj));
        // A firm the user is no customer of: Status 1, and the list shows its empty view.
        AppGlobal.mUser.Wid = 3;
        CourtNoticeListActivity_ other = load(CourtNoticeListActivity_.class, null);
        assertEquals(0, rows(other));
        assertEquals(View.VISIBLE, other.findViewById(R.id.emptyView).getVisibility());
    }
}
