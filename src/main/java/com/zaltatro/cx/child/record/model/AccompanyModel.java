/*
 * Holds one accompaniment track as a Parcelable value: its catalog data (id, URL, hash, name,
 * image, length, extension, description) plus local download state (operationState, progress,
 * filePath, downloadtime) and its row position in a list. Screens pass lists of these through
 * Intent extras and fragment arguments, and download code mutates the same instances as work
 * progresses. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. Equality and hashing depend on song_id alone, so copies of one song with different
 * download state compare equal.
 */
package com.zaltatro.cx.child.record.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccompanyModel implements Parcelable {
    /**
     * Intended values for operationState. The selection screen assigns the literals 0, 1 and 2
     * directly, with the same meanings: 0 not added, 1 downloading, 2 added.
     */
    public static final int STATE_INIT = 0;

    public static final int STATE_DOWNLOAD = 1;

    public static final int STATE_ADDED = 2;


    public long song_id;

    public String url;

    public String song_hash;

    public String type;

    public String song_name;

    public String img_url;

    public int length;

    public String ext_name;

    public String desc;

    /**
     * Separate from operationState; nothing shown here keeps the two in step.
     */
    public boolean hasAdded = false;

    public String filePath;

    public long downloadtime;

    /**
     * Parceled with the other fields, but the full constructor does not take it, so a model built
     * that way starts at 0 (STATE_INIT).
     */
    public int operationState;

    public int progress;

    public int position; // 下载窗口中列表中的位置

    public AccompanyModel() {

    }

    /**
     * Copies every argument into its field; operationState is the only field left at its default.
     */
    public AccompanyModel(long song_id, String url, String song_hash, String type,
                          String song_name, String img_url, int length, String ext_name, String desc,
                          boolean hasAdded, int progress, int position, long downloadtime,
                          String filePath) {
        this.song_id = song_id;
        this.url = url;
        this.song_hash = song_hash;
        this.type = type;
        this.song_name = song_name;
        this.img_url = img_url;
        this.length = length;
        this.ext_name = ext_name;
        this.desc = desc;
        this.hasAdded = hasAdded;
        this.progress = progress;
        this.position = position;
        this.downloadtime = downloadtime;
        this.filePath = filePath;
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. Adding or moving a field on
     * only one side shifts every later read and corrupts the rebuilt object.
     */
    protected AccompanyModel(Parcel in) {
        song_id = in.readLong();
        url = in.readString();
        song_hash = in.readString();
        type = in.readString();
        song_name = in.readString();
        img_url = in.readString();
        length = in.readInt();
        ext_name = in.readString();
        desc = in.readString();
        // The boolean travels as one byte: any non-zero byte reads back as true.
        hasAdded = in.readByte() != 0;
        operationState = in.readInt();
        progress = in.readInt();
        position = in.readInt();
        downloadtime = in.readLong();
        filePath = in.readString();
    }



    public long getSong_id() {
        return song_id;
    }

    public void setSong_id(long song_id) {
        this.song_id = song_id;
    }

    public String getSong_hash() {
        return song_hash;
    }

    public void setSong_hash(String song_hash) {
        this.song_hash = song_hash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getExt_name() {
        return ext_name;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getHasAdded() {
        return this.hasAdded;
    }

    public void setHasAdded(boolean hasAdded) {
        this.hasAdded = hasAdded;
    }

    public int getOperationState() {
        return operationState;
    }

    public void setOperationState(int operationState) {
        this.operationState = operationState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDownloadtime() {
        return this.downloadtime;
    }

    public void setDownloadtime(long downloadtime) {
        this.downloadtime = downloadtime;
    }


    /**
     * Two models are equal when they are the same object or both are AccompanyModel with the same
     * song_id; every other field is ignored. This lets list lookups find a row from a different
     * instance of the same song.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isSame = true;
        if (this == obj)
            isSame = true;
        else if(obj == null)
            isSame = false;
        else if(!(obj instanceof AccompanyModel))
            isSame = false;
        else {
            AccompanyModel other = (AccompanyModel) obj;
            if(this.song_id != other.song_id)
                isSame = false;
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of song_id, so equal ids always give equal hashes, as equals
        // needs. For example, id 42 hashes as "42".hashCode().
        return String.valueOf(song_id).hashCode();
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(song_id);
        dest.writeString(url);
        dest.writeString(song_hash);
        dest.writeString(type);
        dest.writeString(song_name);
        dest.writeString(img_url);
        dest.writeInt(length);
        dest.writeString(ext_name);
        dest.writeString(desc);
        dest.writeByte((byte) (hasAdded ? 1 : 0));
        dest.writeInt(operationState);
        dest.writeInt(progress);
        dest.writeInt(position);
        dest.writeLong(downloadtime);
        dest.writeString(filePath);
    }

    /**
     * Android uses this factory to rebuild models from a Parcel, for example when
     * getParcelableArrayList reads the "list" extra.
     */
    public static final Creator<AccompanyModel> CREATOR = new Creator<AccompanyModel>() {
        @Override
        public AccompanyModel createFromParcel(Parcel in) {
            return new AccompanyModel(in);
        }

        @Override
        public AccompanyModel[] newArray(int size) {
            return new AccompanyModel[size];
        }
    };
 }
