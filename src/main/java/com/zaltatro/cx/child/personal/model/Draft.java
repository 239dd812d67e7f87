/*
 * Carries every property of one unpublished story: its audio file, name and description, cover
 * image in three forms, upload id, progress and state, and the chosen album, age and label. All of
 * these are plain public fields, each with a getter and setter that only read or assign. The full
 * constructor takes them in declaration order, and writeToParcel and the Parcel constructor write
 * and read them in that same order. Adding a field therefore means updating all three in step.
 * Being Parcelable, a draft can be put into an Intent or Bundle and rebuilt on the other side
 * through CREATOR.
 */
package com.zaltatro.cx.child.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded story not yet published, stored in the "draft" table (DraftDao) under the MD5 of
 * its audio file. state and uploadProgress follow the upload (UploadManager).
 */
public class Draft implements Parcelable {
    /**
     * Written with writeString, which keeps null, so a draft whose hash is not yet known still
     * survives a parcel.
     */
    public String storyFileMd5;
    public String storyFilePath;
    public long storyFileSize;
    /**
     * Zero in a draft made with the empty constructor until something sets it.
     */
    public long storyId;
    /**
     * The story, and its cover below, are each kept in separate URI, URL and path fields. None is
     * derived from another here, so a caller must update every one it relies on.
     */
    public String storyUri;
    public String storyName;
    public String storyDescription;
    public String storyImageUri;
    public String storyImageUrl;
    public String storyImageLocalPath;
    public String uploadId;
    /**
     * Stored as given; nothing in this class bounds it to a range.
     */
    public int uploadProgress;
    /**
     * An int code with no constants defined in this class; its values come from callers.
     */
    public int state;
    /**
     * Held as an int rather than a boolean, and this class gives no meaning to its values.
     */
    public int canModifyAlbum;
    /**
     * Album, age and label each keep a title next to an id. The two are set separately, and
     * nothing here keeps a title in step with its id.
     */
    public String albumTitle;
    public int albumId;
    public String ageTitle;
    public int ageId;
    public String labelTitle;
    public int labelId;
    public long createAt;
    public long duration;

    /**
     * Leaves every string null and every number zero, for callers that fill fields one by one.
     */
    public Draft() {
    }

    /**
     * The 22 parameters follow field declaration order. Many share a type, so swapping two of
     * them, e.g. albumId and ageId, still compiles but stores each value in the other's field.
     */
    public Draft(String storyFileMd5, String storyFilePath, long storyFileSize, long storyId,
                 String storyUri, String storyName, String storyDescription, String storyImageUri,
                 String storyImageUrl, String storyImageLocalPath, String uploadId,
                 int uploadProgress, int state, int canModifyAlbum, String albumTitle,
                 int albumId, String ageTitle, int ageId, String labelTitle, int labelId,
                 long createAt, long duration) {
        this.storyFileMd5 = storyFileMd5;
        this.storyFilePath = storyFilePath;
        this.storyFileSize = storyFileSize;
        this.storyId = storyId;
        this.storyUri = storyUri;
        this.storyName = storyName;
        this.storyDescription = storyDescription;
        this.storyImageUri = storyImageUri;
        this.storyImageUrl = storyImageUrl;
        this.storyImageLocalPath = storyImageLocalPath;
        this.uploadId = uploadId;
        this.uploadProgress = uploadProgress;
        this.state = state;
        this.canModifyAlbum = canModifyAlbum;
        this.albumTitle = albumTitle;
        this.albumId = albumId;
        this.ageTitle = ageTitle;
        this.ageId = ageId;
        this.labelTitle = labelTitle;
        this.labelId = labelId;
        this.createAt = createAt;
        this.duration = duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A parcel carries no field names, so one
     * read out of place shifts every field after it, e.g. a string read where a long was written.
     */
    protected Draft(Parcel in) {
        storyFileMd5 = in.readString();
        storyFilePath = in.readString();
        storyFileSize = in.readLong();
        storyId = in.readLong();
        storyUri = in.readString();
        storyName = in.readString();
        storyDescription = in.readString();
        storyImageUri = in.readString();
        storyImageUrl = in.readString();
        storyImageLocalPath = in.readString();
        uploadId = in.readString();
        uploadProgress = in.readInt();
        state = in.readInt();
        canModifyAlbum = in.readInt();
        albumTitle = in.readString();
        albumId = in.readInt();
        ageTitle = in.readString();
        ageId = in.readInt();
        labelTitle = in.readString();
        labelId = in.readInt();
        createAt = in.readLong();
        duration = in.readLong();
    }

    /**
     * The fields are public as well, so code that writes them directly bypasses these accessors;
     * the accessors add no checks.
     */
    public String getStoryFileMd5() {
        return storyFileMd5;
    }

    public void setStoryFileMd5(String storyFileMd5) {
        this.storyFileMd5 = storyFileMd5;
    }

    public String getStoryFilePath() {
        return storyFilePath;
    }

    public void setStoryFilePath(String storyFilePath) {
        this.storyFilePath = storyFilePath;
    }

    public long getStoryFileSize() {
        return storyFileSize;
    }

    public void setStoryFileSize(long storyFileSize) {
        this.storyFileSize = storyFileSize;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public String getStoryUri() {
        return storyUri;
    }

    public void setStoryUri(String storyUri) {
        this.storyUri = storyUri;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getStoryDescription() {
        return storyDescription;
    }

    public void setStoryDescription(String storyDescription) {
        this.storyDescription = storyDescription;
    }

    public String getStoryImageUri() {
        return storyImageUri;
    }

    public void setStoryImageUri(String storyImageUri) {
        this.storyImageUri = storyImageUri;
    }

    public String getStoryImageUrl() {
        return storyImageUrl;
    }

    public void setStoryImageUrl(String storyImageUrl) {
        this.storyImageUrl = storyImageUrl;
    }

    public String getStoryImageLocalPath() {
        return storyImageLocalPath;
    }

    public void setStoryImageLocalPath(String storyImageLocalPath) {
        this.storyImageLocalPath = storyImageLocalPath;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCanModifyAlbum() {
        return canModifyAlbum;
    }

    public void setCanModifyAlbum(int canModifyAlbum) {
        this.canModifyAlbum = canModifyAlbum;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAgeTitle() {
        return ageTitle;
    }

    public void setAgeTitle(String ageTitle) {
        this.ageTitle = ageTitle;
    }

    public int getAgeId() {
        return ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor expects: strings, longs and ints
        // interleaved exactly as the fields are declared.
        dest.writeString(storyFileMd5);
        dest.writeString(storyFilePath);
        dest.writeLong(storyFileSize);
        dest.writeLong(storyId);
        dest.writeString(storyUri);
        dest.writeString(storyName);
        dest.writeString(storyDescription);
        dest.writeString(storyImageUri);
        dest.writeString(storyImageUrl);
        dest.writeString(storyImageLocalPath);
        dest.writeString(uploadId);
        dest.writeInt(uploadProgress);
        dest.writeInt(state);
        dest.writeInt(canModifyAlbum);
        dest.writeString(albumTitle);
        dest.writeInt(albumId);
        dest.writeString(ageTitle);
        dest.writeInt(ageId);
        dest.writeString(labelTitle);
        dest.writeInt(labelId);
        dest.writeLong(createAt);
        dest.writeLong(duration);
    }

    /**
     * Android rebuilds a draft through this; newArray returns slots that start null.
     */
    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            return new Draft(in);
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };
}
