/*
 * Serializable and Parcelable carrier of three strings; the Parcel constructor and writeToParcel
 * must read and write title, url, cover in the same order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.gallebex.house.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片 / 视频（title 为 "video" 时 url 是视频）；放进 Bundle 时作为 Parcelable 列表
 */
public class FileBean implements Serializable, Parcelable {

    private String title;
    private String url;
    private String cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public FileBean() {
    }

    /**
     * Reads in the order writeToParcel writes; adding or reordering a field without changing both
     * shifts every later value.
     */
    protected FileBean(Parcel in) {
        title = in.readString();
        url = in.readString();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android locates this static field by name when unparcelling, so it must stay public static
     * final.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
}
