package com.android.agnetty.future.upload.form;

import java.net.URLConnection;

/**
 * Stand-in for agnetty's upload file (the library is served by no registry): one file of a
 * multipart form - its form field, file name and path; the content type follows the file name.
 */
public class FormUploadFile {

    private String mField;
    private String mName;
    private String mPath;

    public FormUploadFile(String field, String name, String path) {
        mField = field;
        mName = name;
        mPath = path;
    }

    public String getField() {
        return mField;
    }

    public void setFiled(String field) {
        mField = field;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getContentType() {
        String type = URLConnection.guessContentTypeFromName(mName);
        return type != null ? type : "application/octet-stream";
    }
}
