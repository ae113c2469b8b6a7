/*
 * Holds one file chosen for upload: its path, name, raw bytes, optional bitmap and a selection
 * flag.
 */
package com.bridenix.ese.library.picture;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ZSLUploadFileModel implements Parcelable {
    private String filePath;
    private String fileName;
    private byte[] data;
    private Bitmap bitmap;

    private boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getData() {
        // Returns the stored array itself, so changes made by the caller show in this model.
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ZSLUploadFileModel() {
        // New items start unselected.
        selected = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
