/*
 * Drives the suggestion screens through the backend object from the base class: the paged list of
 * the user's suggestions with pull-to-refresh and a load-more footer, the form that attaches a
 * case and up to four pictures, the detail screen with its replies, and the photo viewer.
 * Suggestions are added, counted and removed straight in the backend's JSON data, always under its
 * lock, while screens are driven by clicks and synthetic touch events. Gallery and camera picks go
 * through an in-memory media store registered before each test, whose rows name the files the test
 * writes, so each upload can be downloaded again and compared byte for byte.
 */
package com.garmetor.elvshi.client;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.Suggestion;
import com.garmetor.elvshi.client.pojo.User;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.garmetor.elvshi.client.ui.activity.other.PhotoActivity_;
import com.garmetor.elvshi.client.ui.activity.suggestion.MakeSuggestionActivity_;
import com.garmetor.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.garmetor.elvshi.client.ui.activity.suggestion.ReplySuggestionActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.IntPredicate;

public class SuggestionJobsTest extends AppTestBase {

    /**
     * The signed-in account; mine() filters by its ID and Wid, so each test assigns it before
     * counting.
     */
    private User user;
    /**
     * Shared with picked(), which finds the file behind a returned row in this provider's rows.
     */
    private final Media media = new Media();

    /** Robolectric's own media store keeps its rows in native SQLite, which has no Linux Arm build. */
    @Before
    public void useTheTestMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    // ---- my suggestions ----

    @Test
    public void mySuggestionsShowNewestFirstRefreshOnPullAndLoadTheNextPage() {
        user = signIn("13800000001");
        // topUp adds one suggestion at a time until the count passes; from a count of 5 it stops
        // at 11, and the three added below bring it to 14: a first page of 10 and a second of 4.
        topUp(n -> n > 10 && n % 10 != 0 && n % 10 != 9); // a short second page, even after one more
        String older = addSuggestion(), newest = addSuggestion();
        MySuggestionListActivity_ screen = open(MySuggestionListActivity_.class, null);
        ListView list = find(screen, android.R.id.list);
        waitFor(() -> rows(list) == 10);
        // The list is newest first and a fresh suggestion has no replies, so row 0 is the last one
        // added, with a reply count of 0.
        assertEquals(newest + "|回复（0）", rowText(list, 0, R.id.text1) + "|" + rowText(list, 0, R.id.text3));
        assertEquals(older, rowText(list, 1, R.id.text1));

        String later = addSuggestion();
        pull(list, 400);
        // The header shows its refreshing text as soon as the finger lifts, so this is checked
        // without waiting.
        assertTrue(texts(header(list)).contains("正在刷新"));
        waitFor(() -> later.equals(rowText(list, 0, R.id.text1)));
        // The refresh replaces the rows with page 1 instead of adding to them, so the count stays
        // at 10 although more exist.
        assertEquals(10, rows(list));
        // texts() ends each label with a bar, so this matches the idle label followed by a
        // last-refresh time in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(texts(header(list)).matches("下拉刷新\\|上次刷新：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|"));

        TextView more = footer(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Page 2 holds all the rest, fewer than 10, so the footer is hidden afterwards.
        waitFor(() -> rows(list) == mine());
        assertEquals(View.GONE, more.getVisibility());

        // Adapter positions count the header views first, so the first row's position is the
        // header count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // a tap on the newest opens it
        Intent reply = nextScreen(screen);
        assertEquals(ReplySuggestionActivity_.class.getName(), reply.getComponent().getClassName());
        assertEquals(later, ((Suggestion) reply.getSerializableExtra("suggestionItem")).Des);
    }

    @Test
    public void pagingStopsPastTheLastPageAndARefreshStartsAgainFromPageOne() {
        user = signIn("13800000001");
        // From a count below 20 this stops at 20: two full pages, so only the request for page 3
        // can show there is nothing more.
        topUp(n -> n >= 20 && n % 10 == 0); // the last page is full: one more asks past the end
        MySuggestionListActivity_ screen = open(MySuggestionListActivity_.class, null);
        ListView list = find(screen, android.R.id.list);
        waitFor(() -> rows(list) == 10);
        TextView more = footer(list);
        // Each pass asks for one more full page, so the rows grow by exactly 10 and the footer
        // stays.
        while (rows(list) < mine()) {
            int before = rows(list);
            more.performClick();
            waitFor(() -> rows(list) == before + 10);
            assertEquals(View.VISIBLE, more.getVisibility()); // a full page: more may follow
        }
        more.performClick(); // the server answers Status 1: the footer stops, the rows stay
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(mine(), rows(list));
        assertEquals("查看更多", more.getText().toString());

        pull(list, 400); // a refresh starts again from page 1 ...
        waitFor(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick(); // ... so the next load is page 2, not the page past the end
        waitFor(() -> rows(list) == 20);
    }

    @Test
    public void aRefreshThatFailsOrFindsNoSuggestionsLeftEnds() {
        user = signIn("13800000003");
        String des = addSuggestion();
        MySuggestionListActivity_ screen = open(MySuggestionListActivity_.class, null);
        ListView list = find(screen, android.R.id.list);
        // Waiting for exactly one row requires this account to have no other suggestions.
        waitFor(() -> rows(list) == 1);

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back after the failing pull; the later pull has to reach
        // the backend.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(list, 400); // the request fails: the refresh ends, the row stays
        assertTrue(texts(header(list)).contains("正在刷新"));
        waitFor(() -> texts(header(list)).contains("下拉刷新"));
        assertEquals(1, rows(list));
        shadowOf(cm).setActiveNetworkInfo(network);

        // Removing this suggestion leaves the account with none, so the next pull gets an empty
        // page 1.
        synchronized (backend) {
            backend.data.getAsJsonArray("Suggestion").remove(stored(des));
        }
        pull(list, 400); // Status 1 for page 1: the refresh ends and the old row goes
        assertTrue(texts(header(list)).contains("正在刷新"));
        // Unlike the failed request above, an empty page 1 clears the earlier row.
        waitFor(() -> rows(list) == 0 && texts(header(list)).contains("下拉刷新"));
    }

    // ---- make suggestion ----

    @Test
    public void makeSuggestionWithCaseAndFourPicturesUploadsThem() throws IOException {
        user = signIn("13800000001");
        MakeSuggestionActivity_ screen = open(MakeSuggestionActivity_.class, null);
        ShadowActivity shadow = shadowOf(screen);
        // The contact fields are filled in before any input; the phone is the signed-in number.
        assertEquals("张伟", text(screen, R.id.lxr));
        assertEquals("13800000001", text(screen, R.id.lxdh));
        click(screen, android.R.id.button1);
        assertEquals("请您详细描述问题内容", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.xgaj); // the case comes back from the case picker
        // The case picker is opened for a result, so its answer is fed back below through the
        // shadow as the system would.
        ShadowActivity.IntentForResult pickCase = started(screen);
        assertEquals(SelectCaseActivity_.class.getName(), pickCase.intent.getComponent().getClassName());
        SelectCaseActivity_ select = open(SelectCaseActivity_.class, pickCase.intent);
        ListView cases = find(select, android.R.id.list);
        waitFor(() -> rows(cases) >= 2);
        // The second case row is chosen; tapping its button sets the picker's result, which
        // receiveResult then hands to the form.
        Case chosen = (Case) cases.getAdapter().getItem(cases.getHeaderViewsCount() + 1);
        cases.getAdapter().getView(cases.getHeaderViewsCount() + 1, null, cases).findViewById(android.R.id.button1).performClick();
        shadow.receiveResult(pickCase.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(chosen.AyMake, text(screen, R.id.xgaj));

        // With all three denied, each button has to ask first; the request arrives as a started
        // activity that answerPermissions answers.
        shadowOf(app()).denyPermissions(READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.imageBtn); // denied: no picker
        answerPermissions(screen, PackageManager.PERMISSION_DENIED, READ_EXTERNAL_STORAGE);
        assertNull(started(screen));
        click(screen, R.id.imageBtn); // asked again, granted: the picker opens
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        answerPermissions(screen, PackageManager.PERMISSION_GRANTED, READ_EXTERNAL_STORAGE);
        List<File> files = new ArrayList<>();
        // For a gallery pick, picked inserts a media row named p1.jpg, the name the first
        // attachment shows below.
        files.add(picked(screen, Intent.ACTION_PICK, 1));

        click(screen, R.id.cameraBtn);
        shadowOf(app()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        answerPermissions(screen, PackageManager.PERMISSION_GRANTED, CAMERA, WRITE_EXTERNAL_STORAGE);
        // The camera intent carries the row the screen made itself, so that attachment's name is
        // the screen's own: digits and .jpg, as checked below.
        files.add(picked(screen, MediaStore.ACTION_IMAGE_CAPTURE, 2));
        for (int i = 3; i <= 4; i++) {
            // The read permission is granted by now, so the gallery opens without asking.
            click(screen, R.id.imageBtn);
            files.add(picked(screen, Intent.ACTION_PICK, i));
        }
        LinearLayout attachments = find(screen, R.id.fujian);
        assertEquals(4, attachments.getChildCount());
        assertEquals("p1.jpg", ((TextView) attachments.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertTrue(((TextView) attachments.getChildAt(1).findViewById(R.id.text)).getText().toString().matches("\\d+\\.jpg"));
        click(screen, R.id.imageBtn); // a fifth is refused
        assertEquals("最多添加4个附件", ShadowToast.getTextOfLatestToast());
        // Null because the refused tap opened nothing and started() cleared the earlier starts.
        assertNull(started(screen));

        String des = "sugg-" + UUID.randomUUID().toString().substring(0, 8);
        ((EditText) screen.findViewById(R.id.content)).setText(des);
        click(screen, android.R.id.button1);
        // The send finishes asynchronously, so the test waits for the screen to finish before
        // reading the toast and result code.
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JsonObject stored = stored(des);
        // The backend keeps the case ID and a comma-separated list of file URLs in the order the
        // pictures were added, so each URL is downloaded and compared with the bytes written for
        // that pick.
        assertEquals(chosen.ID, stored.get("CaseId").getAsString());
        String[] urls = stored.get("FileList").getAsString().split(",");
        assertEquals(4, urls.length);
        for (int i = 0; i < 4; i++) {
            try (InputStream in = new URL(urls[i]).openStream()) {
                assertArrayEquals(Files.readAllBytes(files.get(i).toPath()), in.readAllBytes());
            }
        }
    }

    // ---- suggestion detail and reply ----

    @Test
    public void theDetailShowsTheSuggestionAndItsRepliesAndAReplyWithAPictureIsPosted() throws IOException {
        user = signIn("13800000001");
        // Read from the backend, so the test holds however many replies the seed has.
        int replies = seedReplies();
        Suggestion first = new Suggestion();
        first.ID = 1; // the seed's suggestion with the firm's reply
        // Only the ID is set; the text checks below show the screen loaded the rest from the
        // backend.
        ReplySuggestionActivity_ screen = open(ReplySuggestionActivity_.class,
                new Intent(app(), ReplySuggestionActivity_.class).putExtra("suggestionItem", first));
        ListView list = find(screen, android.R.id.list);
        waitFor(() -> rows(list) == replies);
        assertEquals("客户名称：张伟", text(screen, R.id.text1));
        assertEquals("相关案件：(2016)川0104民初1234号", text(screen, R.id.text3));
        assertEquals("希望律师能及时告知开庭安排。", text(screen, R.id.text4));
        assertEquals("回复（" + replies + "）", text(screen, R.id.text6));
        assertEquals("王律师：开庭通知已发到您的账户，请查看。", rowText(list, 0, R.id.text1));

        click(screen, android.R.id.button1);
        assertEquals("请填写内容或添加附件！", ShadowToast.getTextOfLatestToast());
        // Granted before the tap, so the gallery opens without a permission request.
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        click(screen, R.id.imageBtn);
        File picture = picked(screen, Intent.ACTION_PICK, 5);
        String des = "reply-" + UUID.randomUUID().toString().substring(0, 8);
        ((EditText) screen.findViewById(R.id.content)).setText(des);
        click(screen, android.R.id.button1);
        // The new reply is appended after the existing ones, so it is row number replies.
        waitFor(() -> rows(list) == replies + 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("回复（" + (replies + 1) + "）", text(screen, R.id.text6));
        assertEquals("张伟：" + des, rowText(list, replies, R.id.text1));
        assertEquals(1, ((ViewGroup) row(list, replies).findViewById(R.id.fujian)).getChildCount());
        assertEquals("", text(screen, R.id.content));
        assertEquals(replies + 1, seedReplies());
        // The reply is stored as the last child of the seed suggestion, with its picture's URL in
        // FileList.
        JsonObject reply = seedSuggestion().getAsJsonArray("children").get(replies).getAsJsonObject();
        try (InputStream in = new URL(reply.get("FileList").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    // ---- photo viewer ----

    @Test
    public void thePhotoViewerOpensOnTheTappedPictureWithOneDotEachAndATapClosesIt() throws IOException {
        user = signIn("13800000001");
        String des = "photos-" + UUID.randomUUID().toString().substring(0, 8);
        // Three pictures are uploaded straight through the app's form request, skipping the
        // screens, so the detail has three thumbnails to show.
        FormUploadFile[] uploads = new FormUploadFile[3];
        for (int i = 0; i < 3; i++) {
            uploads[i] = new FormUploadFile("file" + i, "p" + i + ".png", picture(6 + i).getPath());
        }
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read.
        final boolean[] done = new boolean[1];
        new HttpFormFuture.Builder(app()).setData(new AppRequest.Build(app(), "Y_Custom/Fuwu/Add.ashx").addParam("Des", des).create())
                .setUploadFiles(uploads).setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        done[0] = true;
                    }
                }).execute();
        waitFor(() -> done[0]);
        Suggestion item = new Suggestion();
        // The ID is known only to the backend, so it is found by the unique description.
        item.ID = stored(des).get("ID").getAsInt();
        ReplySuggestionActivity_ detail = open(ReplySuggestionActivity_.class,
                new Intent(app(), ReplySuggestionActivity_.class).putExtra("suggestionItem", item));
        LinearLayout thumbs = find(detail, R.id.images);
        waitFor(() -> thumbs.getChildCount() == 3);
        // Tapping the second thumbnail should open the viewer at index 1.
        thumbs.getChildAt(1).performClick();
        Intent intent = nextScreen(detail);
        assertEquals(PhotoActivity_.class.getName(), intent.getComponent().getClassName());

        PhotoActivity_ photos = open(PhotoActivity_.class, intent);
        ViewPager pager = find(photos, R.id.photoViewPage);
        assertEquals(1, pager.getCurrentItem());
        Dots dots = new Dots();
        ((MagicIndicator) photos.findViewById(R.id.magicIndicator)).getChildAt(0).draw(dots);
        assertEquals(3, dots.outlines.size());
        // The filled circle sits at the x of the second outline, within 0.01, marking the picture
        // shown.
        assertEquals(dots.outlines.get(1), dots.filled, 0.01f);

        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        // A down and up at one point 50 ms apart make a tap; the looper then runs on 500 ms so
        // delayed tap handling can fire.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(photos.isFinishing());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity screen, int id) {
        // Unchecked cast: a wrong view type shows up as a ClassCastException where the result is
        // assigned.
        return (T) screen.findViewById(id);
    }

    /** Records the circles drawn: each outline's x, and the filled one's. */
    static class Dots extends Canvas {
        final List<Float> outlines = new ArrayList<>();
        float filled = -1;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // A circle drawn with any style but FILL counts as an outline; if several are filled,
            // the last one's x is kept.
            if (paint.getStyle() == Paint.Style.FILL) filled = cx; else outlines.add(cx);
        }
    }

    private int mine() {
        synchronized (backend) {
            int n = 0;
            for (JsonElement s : backend.data.getAsJsonArray("Suggestion")) {
                JsonObject o = s.getAsJsonObject();
                // Uid and Wid are compared as strings with the signed-in user's values.
                if (o.get("Uid").getAsString().equals("" + user.ID) && o.get("Wid").getAsString().equals("" + user.Wid)) n++;
            }
            return n;
        }
    }

    private JsonObject stored(String des) {
        synchronized (backend) {
            for (JsonElement s : backend.data.getAsJsonArray("Suggestion")) {
                // The first match wins; descriptions made here carry a random UUID part, so one
                // match is expected.
                if (s.getAsJsonObject().get("Des").getAsString().equals(des)) return s.getAsJsonObject();
            }
        }
        throw new AssertionError("not stored: " + des);
    }

    private JsonObject seedSuggestion() {
        synchronized (backend) {
            // Element 0 of the backend's suggestions, whose children are the replies the detail
            // test counts.
            return backend.data.getAsJsonArray("Suggestion").get(0).getAsJsonObject();
        }
    }

    private int seedReplies() {
        synchronized (backend) {
            // The nested lock is the same monitor, which a Java thread may take again.
            return seedSuggestion().getAsJsonArray("children").size();
        }
    }

    /** Posts a suggestion through the app's request path; its text (and title) is returned. */
    private String addSuggestion() {
        String des = "sugg-" + UUID.randomUUID().toString().substring(0, 8);
        // Any Status but 0 fails the test here, so a rejected post cannot go unnoticed.
        assertEquals(0, post(new AppRequest.Build(app(), "Y_Custom/Fuwu/Add.ashx").addParam("Des", des).create()).Status);
        return des;
    }

    private void topUp(IntPredicate wanted) {
        while (!wanted.test(mine())) addSuggestion();
    }

    private static int rows(ListView list) {
        // The adapter counts header and footer views too; 12 items with one of each leave 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int row) {
        // A fresh view built by the adapter for that position, not the one on screen, so it
        // reflects the adapter's current data.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    private static View header(ListView list) {
        // Position 0 is taken to be the pull-to-refresh header.
        return list.getAdapter().getView(0, null, list);
    }

    private static TextView footer(ListView list) {
        // The last adapter position is the footer; its first child is the load-more label.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (TextView) ((ViewGroup) footer).getChildAt(0);
    }

    /** The texts of a view's TextViews in order, each followed by "|". */
    private static String texts(View v) {
        // Depth first: a TextView gives its text, a group its children's texts in order, any other
        // view nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A finger put down near the top of the list, pulled down by dy and let go. */
    private static void pull(View list, float dy) {
        // With dy 400 the finger goes down at y 10, moves through 110, 210, 310 and 410 in 10 ms
        // steps, and lifts at 410 after 50 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 10 + dy * i / 4, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
    }

    /** The screen's newest start for a result (null if none since the last call). */
    private ShadowActivity.IntentForResult started(Activity screen) {
        ShadowActivity.IntentForResult newest = shadowOf(screen).peekNextStartedActivityForResult();
        // Clearing the app's queue of started activities means each call sees only starts made
        // after the previous call.
        shadowOf(app()).clearNextStartedActivities();
        return newest;
    }

    /**
     * Expects the screen to have asked for the permissions, and answers with result for each as
     * the system does: the answer comes back to the activity, which forwards it to the helper.
     */
    private void answerPermissions(Activity screen, int result, String... asked) {
        // The permission request shows up as a started activity with the system's request action,
        // and the answer goes back through receiveResult with names and results as extras.
        Intent request = started(screen).intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(asked, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        int[] results = new int[asked.length];
        // Every asked permission gets the same result.
        Arrays.fill(results, result);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Expects the screen to have opened the gallery or the camera (action), and answers it with
     * a picture: a small file behind a media row, new in the gallery, or the row the screen made
     * for the camera.
     */
    private File picked(Activity screen, String action, int n) throws IOException {
        Intent asked = started(screen).intent;
        assertEquals(action, asked.getAction());
        // The camera intent brings its own output row; a gallery pick has none, so one named
        // p<n>.jpg is inserted here.
        Uri row = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (row == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + n + ".jpg");
            row = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Row IDs start at 1, so ID 3 is the third entry of media.rows; its second field is the
        // file path.
        File file = new File(media.rows.get((int) ContentUris.parseId(row) - 1)[1]);
        // Writes 100 + n bytes, so each pick's file differs from the others in size and content.
        Files.write(file.toPath(), bytes(n));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(row));
        return file;
    }

    /** The media store (images only), in memory: a row is a display name and a file. */
    static class Media extends ContentProvider {
        final List<String[]> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String name = values.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
            // The name gets the row's 0-based index as a prefix, so two rows of one name use
            // different files: the first p1.jpg becomes 0-p1.jpg.
            rows.add(new String[] {name, new File(dir(), rows.size() + "-" + name).getPath()});
            // The ID is the list size after adding, so IDs start at 1 and query and picked
            // subtract 1 to index the list.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection and order are ignored: the row comes only from the ID at the end of the
            // URI.
            String[] row = rows.get((int) ContentUris.parseId(uri) - 1);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Only the name, path and ID columns are filled; any other requested column is
                // null.
                values[i] = projection[i].equals(MediaStore.Images.Media.DISPLAY_NAME) ? row[0]
                        : projection[i].equals(MediaStore.Images.Media.DATA) ? row[1]
                        : projection[i].equals(MediaStore.Images.Media._ID) ? ContentUris.parseId(uri) : null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(values);
            return cursor;
        }

        private static File dir() {
            return RuntimeEnvironment.getApplication().getCacheDir();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] bytes(int n) {
        byte[] bytes = new byte[100 + n];
        // Byte i is i*7 + n cut to a byte; for n = 1 the first bytes are 1, 8 and 15.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7 + n);
        return bytes;
    }

    private static File picture(int n) throws IOException {
        File file = File.createTempFile("pic" + n + "-", ".jpg");
        // Removed when the JVM exits, not after the test.
        file.deleteOnExit();
        Files.write(file.toPath(), bytes(n));
        return file;
    }
}
