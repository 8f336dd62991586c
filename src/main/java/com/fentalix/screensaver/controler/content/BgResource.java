/*
 * Holds one background picture's name, its big and small picture URLs, their save paths, a
 * download status and a progress string, and passes them between components as a Parcelable.
 * Equality and hash code use the name alone, so two instances with the same name count as one in
 * sets and maps whatever their other fields hold.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background picture: its name, the big and small picture URLs, where each is saved, and its
 * download state. Identity is the name, as ScreenCache merges backgrounds by name.
 */
public class BgResource implements Parcelable {
    /**
     * createFromParcel reads the seven strings in exactly the order writeToParcel writes them;
     * changing one order without the other shifts every later field.
     */
    public static final Parcelable.Creator<BgResource> CREATOR = new Parcelable.Creator<BgResource>() {
        public BgResource createFromParcel(Parcel source) {
            // The new instance starts with downloadStatus "undownloaded", but the parcelled value
            // overwrites that default, null included.
            BgResource resource = new BgResource();
            resource.name = source.readString();
            resource.bigPicture = source.readString();
            resource.smallPicture = source.readString();
            resource.bigPicturePath = source.readString();
            resource.smallPicturePath = source.readString();
            resource.downloadStatus = source.readString();
            resource.progress = source.readString();
            return resource;
        }

        public BgResource[] newArray(int size) {
            return new BgResource[size];
        }
    };

    private String name;
    private String bigPicture;
    private String smallPicture;
    private String bigPicturePath;
    private String smallPicturePath;
    /** "undownloaded", "downloading" or "downloaded". */
    private String downloadStatus = "undownloaded";
    /**
     * Only set here; apart from the parcel nothing in this class reads it back.
     */
    private String progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public String getBigPicturePath() {
        return bigPicturePath;
    }

    public void setBigPicturePath(String bigPicturePath) {
        this.bigPicturePath = bigPicturePath;
    }

    public String getSmallPicturePath() {
        return smallPicturePath;
    }

    public void setSmallPicturePath(String smallPicturePath) {
        this.smallPicturePath = smallPicturePath;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object object) {
        // A null name equals nothing but the same instance, so two unnamed backgrounds differ;
        // hashCode gives 0 for them, which stays consistent with this.
        return this == object || object instanceof BgResource && name != null
                && name.equals(((BgResource) object).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bigPicture);
        dest.writeString(smallPicture);
        dest.writeString(bigPicturePath);
        dest.writeString(smallPicturePath);
        dest.writeString(downloadStatus);
        dest.writeString(progress);
    }
}
