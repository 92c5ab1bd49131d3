/*
 * Shows one suggestion with its replies and lets the user post a reply with up to four image
 * attachments. The suggestion comes in from the subclass's extra injection, and initViews builds a
 * ListView: the header shows the suggestion, ReplyAdapter supplies one row per entry of
 * suggestion.children, and the footer holds the reply form. loadSuggestionDetail fetches the full
 * record, replaces suggestion, rebinds the header and refreshes the list. submitReply posts the
 * text and files and then calls loadSuggestionDetail again. Attachments exist only as rows in
 * attachmentContainer, each tagged with its FormUploadFile, so that container drives the limit
 * check, removal and upload alike.
 */
package com.garmetor.elvshi.client.ui.activity.suggestion;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.util.AppInitializer;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.JsonUtil;
import com.garmetor.elvshi.client.util.ViewFinder;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.PictureInfo;
import com.garmetor.elvshi.client.pojo.Reply;
import com.garmetor.elvshi.client.pojo.Suggestion;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.garmetor.elvshi.client.ui.activity.other.PhotoActivity_;

import java.io.File;

import com.permission.helper.PermissionCallback;
import com.permission.helper.PermissionHelper;

public class ReplySuggestionActivity extends BaseActivity {
    /**
     * Anchor view for the indefinite Snackbars that explain a permission request.
     */
    View rootLayout;

    View backButton;
    TextView titleText;

    /**
     * Assigned by the subclass from the layout before initViews runs; holds the header, the reply
     * rows and the footer.
     */
    ListView listView;

    /**
     * Starts as the object from the intent extra and is replaced by the server copy on every
     * successful detail load; the header binding and ReplyAdapter both read it.
     */
    Suggestion suggestion;

    // Column order matters: the cursor is read by index (3 = id, 0 = name, 1 = path)
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.ORIENTATION,
    };

    private LinearLayout attachmentContainer;
    /**
     * Stat of the suggestion as passed in, saved before the first load overwrites suggestion; it
     * decides whether a load alone sets RESULT_OK.
     */
    private int replyStat;
    private View headerView;
    private View footerView;

    /**
     * Renders the label in grey followed by a full-width colon and then the value, so label A with
     * value B becomes <font color='#999999'>A：</font>B before Html.fromHtml parses it.
     */
    private void setLabeledText(TextView textView, String label, String value) {
        value = "<font color='#999999'>" + label + "：</font>" + value;
        textView.setText(Html.fromHtml(value));
    }

    /**
     * Adds one attachment row. The row's tag is the FormUploadFile that submitReply uploads, and
     * the remove icon's tag is the row itself, so removeClickListener can find it. The field name
     * starts empty and is assigned at submit time.
     */
    private void addAttachment(String filepath, String filename) {
        FormUploadFile fujian = new FormUploadFile("", filename, filepath);
        View view = LinearLayout.inflate(this, R.layout.view_fujian_item, null);
        TextView text = view.findViewById(R.id.text);
        ImageView image = view.findViewById(R.id.image);
        view.setTag(fujian);
        text.setText(filename);
        image.setOnClickListener(removeClickListener);
        image.setTag(view);
        attachmentContainer.addView(view);
    }

    /**
     * Header and footer are added as non-selectable list items so they scroll together with the
     * replies; attachmentContainer is set here, before any photo or submit handler can use it.
     */
    private void setupListViews() {
        headerView = LinearLayout.inflate(this, R.layout.reply_suggestion_header, null);
        footerView = LinearLayout.inflate(this, R.layout.reply_suggestion_footer, null);

        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        attachmentContainer = footerView.findViewById(R.id.fujian);

        footerView.findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission(v);
            }
        });
        footerView.findViewById(R.id.imageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGalleryPermission(v);
            }
        });
        footerView.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply(v);
            }
        });
    }

    /**
     * Fills the header from the current suggestion and also computes thumbSize for ReplyAdapter's
     * reply thumbnails, so it has to run before the adapter is refreshed.
     */
    private void bindSuggestionHeader() {
        final TextView name = headerView.findViewById(R.id.text1);
        final TextView mobile = headerView.findViewById(R.id.text2);
        final TextView caseLabel = headerView.findViewById(R.id.text3);
        final TextView des = headerView.findViewById(R.id.text4);
        final TextView time = headerView.findViewById(R.id.text5);
        final TextView reply = headerView.findViewById(R.id.text6);
        final View line = headerView.findViewById(R.id.line1);
        final LinearLayout images = headerView.findViewById(R.id.images);

        setLabeledText(name, "客户名称", suggestion.CustName);
        setLabeledText(mobile, "手机号码", suggestion.Mobile);
        // Without a case id the case line is hidden and gets no click handler.
        if (TextUtils.isEmpty(suggestion.CaseId)) {
            caseLabel.setVisibility(View.GONE);
        } else {
            setLabeledText(caseLabel, "相关案件", suggestion.CaseIdTxt);
            caseLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReplySuggestionActivity.this, CaseDetailActivity_.class);
                    // Only ID is filled, so the case screen receives a Case that carries just that
                    // id.
                    Case caseItem = new Case();
                    caseItem.ID = suggestion.CaseId;
                    intent.putExtra("caseItem", caseItem);
                    startActivity(intent);
                }
            });
        }
        des.setText(suggestion.Des);
        time.setText(suggestion.AddTime);
        reply.setText(Html.fromHtml("回复（<font color='#1D7DAA'>" + suggestion.HfCount + "</font>）"));

        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first position after the headers is the first reply row; with the single
                // header added in setupListViews that is position 1.
                listView.setSelection(listView.getHeaderViewsCount());
            }
        });
        // Cleared first because every reload calls this method again on the same header view.
        images.removeAllViews();
        thumbSpacing = AppInitializer.dpToPx(3.0F);
        if (!JsonUtil.isEmpty(suggestion.FileList)) {
            View.OnClickListener photoClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Thumbnails are added in getFujians order, so a thumbnail's child index
                    // equals its photo index in the viewer.
                    int index = images.indexOfChild(v);
                    Intent intent = new Intent(ReplySuggestionActivity.this, PhotoActivity_.class);
                    intent.putExtra("photos", suggestion.getFujians());
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            };
            // Fits four squares per row by subtracting four gaps and dividing by four; for
            // example, a width of 400 with spacing 8 gives (400 - 32) / 4 = 92.
            int size = (images.getMeasuredWidth() - thumbSpacing * 4) / 4;
            for (String uri : suggestion.getFujians()) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.rightMargin = thumbSpacing;
                images.addView(imageView, layoutParams);
                imageView.setOnClickListener(photoClickListener);

                // Glide loads the image asynchronously and shows the placeholder if the load
                // fails.
                Glide.with(this).load(uri).error(R.mipmap.pictures_no).into(imageView);
            }
        }
        // The divider shows only when at least one reply exists.
        line.setVisibility(suggestion.children == null || suggestion.children.isEmpty() ? View.GONE : View.VISIBLE);

        // Width of a reply thumbnail: four per row beside the reply icon
        Drawable drawable = getResources().getDrawable(R.mipmap.reply);
        // Subtracts a 58dp margin, the reply icon's width and four gaps from the screen width; for
        // example 1080 - 174 - 60 - 36 = 810, which the next line divides into 202.
        thumbSize = AppInitializer.screenWidth - AppInitializer.dpToPx(58.0F) - drawable.getIntrinsicWidth() - thumbSpacing * 4;
        thumbSize = thumbSize / 4;
    }

    /**
     * Empties the text box and the attachment rows after a successful submit, so the next reply
     * starts with no files.
     */
    private void clearReplyForm() {
        EditText content = footerView.findViewById(R.id.content);
        content.setText("");
        attachmentContainer.removeAllViews();
    }

    /**
     * Posts the suggestion ID as Fid. On Status 0 it swaps in the returned suggestion and rebinds
     * the header and the list. Any other status, or an exception, only hides the loader and leaves
     * the old data on screen.
     */
    private void loadSuggestionDetail() {
        AppRequest.Build builder = new AppRequest.Build(this, "Y_Custom/Fuwu/Detail.ashx");
        builder.addParam("Fid", "" + suggestion.ID);

        AppRequest request = builder.create();
        HttpFormFuture.Builder futureBuilder = new HttpFormFuture.Builder(this);
        futureBuilder.setData(request);
        futureBuilder.setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                hideLoading();
                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                if (appResponse.Status == 0) {
                    suggestion = appResponse.resultsToObject(Suggestion.class);
                    bindSuggestionHeader();
                    adapter.notifyDataSetChanged();
                    // A load on its own reports RESULT_OK to the caller only when the Stat passed
                    // in was 0.
                    if (replyStat == 0)
                        setResult(RESULT_OK);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                hideLoading();
            }
        });
        futureBuilder.execute();
    }

    /**
     * *****************拍照相关**********************
     */
    private Uri photoUri;
    /**
     * Request codes that the subclass's onActivityResult uses to route results to the two handlers
     * below.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;

    /**
     * Inserts an empty MediaStore row named after the current millis and passes its URI as
     * EXTRA_OUTPUT, so the camera writes the photo into that row. photoUri has to keep this URI
     * until the result arrives.
     */
    void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Lets the user pick one image from external media; the chosen URI comes back in the result
     * Intent.
     */
    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Shared by every attachment row's remove icon; the icon's tag is the row to take out of
     * attachmentContainer.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = (View) v.getTag();
            attachmentContainer.removeView(view);
        }
    };

    /**
     * On success it reads back the row that openCamera inserted; columns 3, 0 and 1 of PROJECTION
     * supply the id, the display name and the file path for PictureInfo.
     */
    void handleCameraResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            // The row openCamera inserted holds no photo.
            if (photoUri != null) getContentResolver().delete(photoUri, null, null);
            return;
        }

        Cursor cursor = getContentResolver().query(photoUri, PROJECTION, null, null, null);
        cursor.moveToFirst();
        PictureInfo info = new PictureInfo(cursor.getString(3), cursor.getString(0), cursor.getString(1));
        cursor.close();
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes, measured on the file at the DATA path; a
        // larger photo gets a toast and is not attached.
        if (new File(info.data).length() > 5 * 1024 * 1024) {
            AppUtils.showToast(this, "单个文件大小不能超过5M");
            return;
        }
        addAttachment(info.data, info.displayName);
    }

    /**
     * Opens the camera once a request is granted; a denial leaves the form unchanged.
     */
    final PermissionCallback cameraPermissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            openCamera();
        }

        @Override
        public void onDenied() {
            // nothing
        }
    };

    /**
     * Checks the four-attachment limit first, so with four rows present no prompt appears and the
     * camera does not open. Only CAMERA is tested, but the request also asks for
     * WRITE_EXTERNAL_STORAGE. If the user was asked before, an indefinite Snackbar explains the
     * need and asks again on OK; otherwise the request goes out at once.
     */
    void checkCameraPermission(View view) {
        if (attachmentContainer.getChildCount() >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        if (!PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            if (PermissionHelper.hasAskedPermission(ReplySuggestionActivity.this, Manifest.permission.CAMERA)) {
                Snackbar.make(rootLayout, "需要获取相机权限，用于拍照附件图片。", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionHelper.askPermissionIfNotGranted(ReplySuggestionActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        cameraPermissionCallback);
                            }
                        })
                        .show();
            } else {
                PermissionHelper.askPermissionIfNotGranted(ReplySuggestionActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        cameraPermissionCallback);
            }
        } else {
            openCamera();
        }
    }

    void handleGalleryResult(int resultCode, Intent data) {
        // The gallery path inserted nothing, so a cancel needs no cleanup.
        if (resultCode != RESULT_OK) return;

        // photoUri now holds the picked image's URI, and the same column indexes and 5 MB limit
        // apply as on the camera path.
        photoUri = data.getData();
        Cursor cursor = getContentResolver().query(photoUri, PROJECTION, null, null, null);
        cursor.moveToFirst();
        PictureInfo info = new PictureInfo(cursor.getString(3), cursor.getString(0), cursor.getString(1));
        cursor.close();
        if (new File(info.data).length() > 5 * 1024 * 1024) {
            AppUtils.showToast(this, "单个文件大小不能超过5M");
            return;
        }
        addAttachment(info.data, info.displayName);
    }

    final PermissionCallback galleryPermissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            openGallery();
        }

        @Override
        public void onDenied() {
            // nothing
        }
    };

    /**
     * Same flow as checkCameraPermission, but for READ_EXTERNAL_STORAGE alone and ending in
     * openGallery.
     */
    void checkGalleryPermission(View view) {
        if (attachmentContainer.getChildCount() >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        if (!PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (PermissionHelper.hasAskedPermission(ReplySuggestionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar.make(rootLayout, "需要获取文件读取权限，用于选择上传图片。", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionHelper.askPermissionIfNotGranted(ReplySuggestionActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        galleryPermissionCallback);
                            }
                        })
                        .show();
            } else {
                PermissionHelper.askPermissionIfNotGranted(ReplySuggestionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, galleryPermissionCallback);
            }
        } else {
            openGallery();
        }
    }

    //----------------------点击事件-----------------------
    void submitReply(View view) {
        LogUtil.d("+++++++++++doCommit+++");
        EditText content = footerView.findViewById(R.id.content);
        String desc = content.getText().toString();

        // A reply needs text or at least one attachment; empty text with files attached is
        // accepted.
        int childCount = attachmentContainer.getChildCount();
        if (TextUtils.isEmpty(desc) && childCount == 0) {
            AppUtils.showToast(this, "请填写内容或添加附件！");
            return;
        }
        // Field names follow the current row order, so they stay contiguous after removals: three
        // rows with the middle one removed upload as file0 and file1.
        FormUploadFile[] uploadFiles = new FormUploadFile[childCount];
        for (int i = 0; i < childCount; i++) {
            uploadFiles[i] = (FormUploadFile) attachmentContainer.getChildAt(i).getTag();
            uploadFiles[i].setFiled("file" + i);
        }

        // Fid and Des go as form fields alongside the files.
        AppRequest.Build builder = new AppRequest.Build(this, "Y_Custom/Fuwu/Hf.ashx");
        builder.addParam("Fid", "" + suggestion.ID);
        builder.addParam("Des", desc);
        AppRequest request = builder.create();

        HttpFormFuture.Builder futureBuilder = new HttpFormFuture.Builder(this);
        futureBuilder.setData(request);
        futureBuilder.setUploadFiles(uploadFiles);
        futureBuilder.setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                hideLoading();
                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                // On success the form is cleared and the detail reloaded so the new reply appears.
                // On failure the form is kept and the server message, if any, is shown.
                if (appResponse.Status == 0) {
                    setResult(RESULT_OK);
                    AppUtils.showToast(ReplySuggestionActivity.this, R.string.submit_success);
                    clearReplyForm();
                    loadSuggestionDetail();

                } else if (!TextUtils.isEmpty(appResponse.Message)) {
                    AppUtils.showToast(ReplySuggestionActivity.this, appResponse.Message);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                hideLoading();
            }
        });
        futureBuilder.execute();
    }

    //=======================初始化===============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives PermissionHelper a context before any permission check the footer buttons trigger.
        PermissionHelper.initContext(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results so PermissionHelper can run the pending camera or gallery callback.
        PermissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called by the subclass once the layout views are bound and the extras injected.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("建议与投诉");

        // The adapter is created first but set only after setupListViews has added the header and
        // footer.
        adapter = new ReplyAdapter();
        setupListViews();

        listView.setAdapter(adapter);
        // Saved before loadSuggestionDetail replaces suggestion with the server copy.
        replyStat = suggestion.Stat;
        loadSuggestionDetail();
    }

    ReplyAdapter adapter;
    /**
     * Gap and edge length, in pixels, of the thumbnails; both are 0 until bindSuggestionHeader
     * first runs.
     */
    int thumbSpacing = 0;
    int thumbSize = 0;

    /**
     * Supplies one row per entry of suggestion.children.
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns no rows while there is no suggestion or no reply list; the other methods
            // assume a valid position.
            if (suggestion == null) return 0;
            if (suggestion.children == null) return 0;
            return suggestion.children.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestion.children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return suggestion.children.get(position).ID;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Reply reply = (Reply) getItem(position);
            if (convertView == null)
                convertView = LinearLayout.inflate(ReplySuggestionActivity.this, R.layout.reply_suggestion_item, null);

            TextView replyText = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView timeText = ViewFinder.findViewCached(convertView, R.id.text2);
            final LinearLayout images = ViewFinder.findViewCached(convertView, R.id.fujian);

            // Shows the author's name in blue with a full-width colon, followed by the reply text.
            replyText.setText(Html.fromHtml("<font color='#1D7DAA'>" + reply.Name + "：</font>" + reply.Des));
            timeText.setText(reply.AddTime);
            // A recycled row may still hold the previous reply's thumbnails.
            images.removeAllViews();
            // Reply files are checked as a plain string here, while the header checks FileList
            // with JsonUtil.
            if (!TextUtils.isEmpty(reply.FileList)) {
                View.OnClickListener photoClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The child index equals the photo index because thumbnails are added in
                        // getFujians order.
                        int index = images.indexOfChild(v);
                        Intent intent = new Intent(ReplySuggestionActivity.this, PhotoActivity_.class);
                        intent.putExtra("photos", reply.getFujians());
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                };
                for (String uri : reply.getFujians()) {
                    ImageView imageView = new ImageView(ReplySuggestionActivity.this);
                    // Uses thumbSize from bindSuggestionHeader, so reply thumbnails share one
                    // width, unlike the header's measured size.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    layoutParams.rightMargin = thumbSpacing;
                    images.addView(imageView, layoutParams);
                    imageView.setOnClickListener(photoClickListener);

                    Glide.with(ReplySuggestionActivity.this).load(uri).error(R.mipmap.pictures_no).into(imageView);
                }
            }

            return convertView;
        }
    }
}
