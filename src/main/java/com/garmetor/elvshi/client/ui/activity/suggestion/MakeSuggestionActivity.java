/*
 * Builds and sends one suggestion or complaint: a required description, an optional related case,
 * contact name and phone, and up to four image attachments taken with the camera or picked from
 * the gallery, posted as a multipart form to "Y_Custom/Fuwu/Add.ashx". The attachments live only
 * as rows in attachmentLayout, each tagged with its FormUploadFile. The chosen case lives as
 * caseEdit's tag. Both image paths check runtime permissions first and then call takePhoto or
 * pickImage, which start activities with request codes 1 and 2 (case selection uses 3).
 * MakeSuggestionActivity_ binds the view fields, wires the clicks and routes those results back to
 * onCameraResult, onPickResult and onCaseResult.
 */
package com.garmetor.elvshi.client.ui.activity.suggestion;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.permission.helper.PermissionCallback;
import com.permission.helper.PermissionHelper;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.PictureInfo;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.garmetor.elvshi.client.ui.validation.PhoneValidator;
import com.garmetor.elvshi.client.util.AppUtils;

import java.io.File;

public class MakeSuggestionActivity extends BaseActivity {

    /**
     * Column order matters: the result handlers read index 3 as the media ID, index 0 as the
     * display name and index 1 as the file path.
     */
    private static final String[] imageProjection = { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION };

    /**
     * The view fields stay null until MakeSuggestionActivity_.onViewChanged assigns them after the
     * layout is set.
     */
    View rootLayout, backButton;

    ImageView rightButton;

    TextView titleText, rightText;

    EditText contentEdit, caseEdit, contactNameEdit, contactPhoneEdit;

    LinearLayout attachmentLayout;
    /**
     * Set by takePhoto to the freshly inserted MediaStore row that the camera writes into, and
     * read back by onCameraResult; onPickResult also overwrites it with the picked image's URI.
     */
    private Uri imageUri;

    /**
     * Each attachment row carries its FormUploadFile as the view tag, and onSubmitClick reads the
     * files back from the rows in order. The field name is left empty here and is set at submit
     * time.
     */
    private void addAttachment(final String filePath, final String fileName) {
        FormUploadFile file = new FormUploadFile("", fileName, filePath);
        View view = LinearLayout.inflate(this, R.layout.view_fujian_item, null);
        TextView text = view.findViewById(R.id.text);
        ImageView img = view.findViewById(R.id.image);

        view.setTag(file);
        text.setText(fileName);

        // The remove icon's tag is the whole row, so removeClickListener can drop the row and,
        // with it, the file stored in the row's tag.
        img.setOnClickListener(removeClickListener);
        img.setTag(view);
        attachmentLayout.addView(view);
    }

    /**
     * Prefills the contact fields from the logged-in user; the user can still edit them before
     * submitting.
     */
    private void fillUserInfo() {
        contactNameEdit.setText(AppGlobal.mUser.WCName);
        contactPhoneEdit.setText(AppGlobal.mUser.Mobile);
    }

    /**
     * Handles request code 1. The photo is read from imageUri, not from data, because takePhoto
     * told the camera where to write it.
     */
    void onCameraResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            // The row takePhoto inserted holds no photo.
            if (imageUri != null) getContentResolver().delete(imageUri, null, null);
            return;
        }

        // Gives PictureInfo the ID, name and path from projection indexes 3, 0 and 1.
        Cursor cursor = getContentResolver().query(imageUri, imageProjection, null, null, null);
        cursor.moveToFirst();

        PictureInfo imageEntity = new PictureInfo(cursor.getString(3), cursor.getString(0), cursor.getString(1));
        cursor.close();

        // Files larger than 5 MB are rejected
        if (new File(imageEntity.data).length() > 5242880L) {
            AppUtils.showToast(this, "单个文件大小不能超过5M");
            return;
        }

        addAttachment(imageEntity.data, imageEntity.displayName);
    }

    /**
     * The cap counts the rows now in attachmentLayout, so removing an attachment frees a slot.
     * With four rows, the fifth tap only shows a toast.
     */
    void onCameraClick(View v) {
        if (attachmentLayout.getChildCount() >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        // Only CAMERA is checked here, but the request asks for CAMERA and WRITE_EXTERNAL_STORAGE
        // together. On grant, cameraPermissionCallback calls takePhoto.
        if (!PermissionHelper.hasPermission(CAMERA)) {
            if (PermissionHelper.hasAskedPermission(this, CAMERA)) {
                // User has denied from permission dialog
                Snackbar.make(rootLayout, "需要获取相机权限，用于拍照附件图片。", Snackbar.LENGTH_INDEFINITE).setAction("OK", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionHelper.askPermissionIfNotGranted(MakeSuggestionActivity.this, new String[] { CAMERA, WRITE_EXTERNAL_STORAGE }, cameraPermissionCallback);
                    }
                }).show();
            }
            else {
                // Ask User for permission yet, show dialog
                PermissionHelper.askPermissionIfNotGranted(MakeSuggestionActivity.this, new String[] { CAMERA, WRITE_EXTERNAL_STORAGE }, cameraPermissionCallback);
            }

        } else {
            takePhoto();
        }

    }

    /**
     * Handles request code 2. The gallery returns the chosen image's content URI in data, which is
     * queried with the same projection as a camera result.
     */
    void onPickResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        imageUri = data.getData();
        Cursor cursor = getContentResolver().query(imageUri, imageProjection, null, null, null);
        cursor.moveToFirst();

        PictureInfo imageEntity = new PictureInfo(cursor.getString(3), cursor.getString(0), cursor.getString(1));
        cursor.close();
        // Applies the same 5 MB limit as onCameraResult.
        if (new File(imageEntity.data).length() > 5242880L) {
            AppUtils.showToast(this, "单个文件大小不能超过5M");
            return;
        }

        addAttachment(imageEntity.data, imageEntity.displayName);
    }

    /**
     * Follows the same pattern as onCameraClick, with the same four-row cap, but checks
     * READ_EXTERNAL_STORAGE and ends in pickImage through storagePermissionCallback.
     */
    void onImageClick(View v) {
        if (attachmentLayout.getChildCount() >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        if (!PermissionHelper.hasPermission(READ_EXTERNAL_STORAGE)) {
            if (PermissionHelper.hasAskedPermission(this, READ_EXTERNAL_STORAGE)) {
                // User has denied from permission dialog
                Snackbar.make(rootLayout, "需要获取文件读取权限，用于选择上传图片。", Snackbar.LENGTH_INDEFINITE).setAction("OK", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionHelper.askPermissionIfNotGranted(MakeSuggestionActivity.this, READ_EXTERNAL_STORAGE, storagePermissionCallback);
                    }
                }).show();
            }
            else {
                // Ask User for permission yet, show dialog
                PermissionHelper.askPermissionIfNotGranted(MakeSuggestionActivity.this, READ_EXTERNAL_STORAGE, storagePermissionCallback);
            }

        } else {
            pickImage();
        }

    }

    /**
     * Handles request code 3. A cancelled selection keeps any case chosen earlier.
     */
    void onCaseResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        // The chosen case is kept as the field's tag so onSubmitClick can send its ID, while the
        // field itself shows AyMake.
        Case caseItem = (Case) data.getSerializableExtra("caseItem");
        caseEdit.setText(caseItem.AyMake);
        caseEdit.setTag(caseItem);
    }

    /**
     * Expects SelectCaseActivity_ to return a Serializable Case under the extra "caseItem", which
     * onCaseResult reads.
     */
    void selectCase(View v) {
        Intent intent = new Intent(this, SelectCaseActivity_.class);
        startActivityForResult(intent, 3);
    }

    /**
     * The checks run in order: the description must not be empty, and the phone is checked only
     * when one is given. The name needs no check, and caseId falls back to "" when no case was
     * picked.
     */
    void onSubmitClick(View v) {
        LogUtil.d("+++++++++++doCommit+++");
        final String content = contentEdit.getText().toString();
        final String name = contactNameEdit.getText().toString();
        final String phone = contactPhoneEdit.getText().toString();
        final String caseId = caseEdit.getTag() == null ? "" : ((Case) caseEdit.getTag()).ID;
        final int attachmentCount = attachmentLayout.getChildCount();

        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this, "请您详细描述问题内容");
            return;
        }

        if (!TextUtils.isEmpty(phone) && !PhoneValidator.getInstance().isValid(phone)) {
            contactPhoneEdit.setError("请输入正确的电话电码");
            contactPhoneEdit.requestFocus();
            return;
        }

        // Field names follow row order: with two rows, the first is sent as "file0" and the second
        // as "file1". A retry after a failed submit gives the same objects the same names again.
        FormUploadFile[] files = new FormUploadFile[attachmentCount];
        for (int i = 0; i < attachmentCount; i++) {
            View child = attachmentLayout.getChildAt(i);
            files[i] = (FormUploadFile) child.getTag();
            files[i].setFiled("file" + i);
        }

        AppRequest.Build builder = new AppRequest.Build(this, "Y_Custom/Fuwu/Add.ashx");
        AppRequest request = builder.addParam("CustName", name).addParam("CaseId", caseId).addParam("Mobile", phone)
                                    .addParam("Des", content).create();

        new HttpFormFuture.Builder(this).setData(request).setUploadFiles(files).setListener(new AgnettyFutureListener() {

            @Override
            public void onStart(AgnettyResult result) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                hideLoading();
                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 sets RESULT_OK so the caller can refresh, then closes the screen. Any
                // other status keeps the form filled for another try and shows the server's
                // Message only if it has one.
                if (response.Status == 0) {
                    setResult(RESULT_OK);
                    AppUtils.showToast(MakeSuggestionActivity.this, R.string.submit_success);
                    finish();
                } else
                {
                    if (TextUtils.isEmpty(response.Message) == false) {
                        AppUtils.showToast(MakeSuggestionActivity.this, response.Message);
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // A transport failure only hides the loading indicator; no message is shown and
                // the form stays as it was.
                hideLoading();
            }
        }).execute();

    }

    /**
     * Runs from MakeSuggestionActivity_.onViewChanged once every view field is bound.
     */
    void initViews() {

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText.setText("建议与投诉");

        fillUserInfo();
    }

    /**
     * v is the row's remove icon, whose tag addAttachment set to the row itself.
     */
    private OnClickListener removeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            View container = (View) v.getTag();
            attachmentLayout.removeView(container);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PermissionHelper needs a context before onCameraClick or onImageClick call
        // hasPermission.
        PermissionHelper.initContext(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every result to PermissionHelper, which calls the cameraPermissionCallback or
        // storagePermissionCallback passed with the request.
        PermissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Denial does nothing. Tapping the camera button again shows the snackbar path, because the
     * permission has then been asked before.
     */
    final PermissionCallback cameraPermissionCallback = new PermissionCallback() {

        @Override
        public void onDenied() {

        }

        @Override
        public void onGranted() {
            takePhoto();
        }
    };

    final PermissionCallback storagePermissionCallback = new PermissionCallback() {

        @Override
        public void onDenied() {
        }

        @Override
        public void onGranted() {
            pickImage();
        }
    };

    void takePhoto() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /**
         * 需要说明一下，以下操作使用照相机拍照，拍照后的图片会存放在相册中的 这里使用的这种方式有一个好处就是获取的图片是拍照后的原图
         * 如果不实用ContentValues存放照片路径的话，拍照后获取的图片为缩略图 不清晰
         */
        ContentValues values = new ContentValues();
        // Uses the current time in milliseconds plus ".jpg", so each inserted photo row gets its
        // own name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts the row before the camera runs, so a cancelled capture leaves an empty row
        // behind; onCameraResult deletes that row.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    void pickImage() {
        // Results return as request code 2 to onPickResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, 2);
    }

}
