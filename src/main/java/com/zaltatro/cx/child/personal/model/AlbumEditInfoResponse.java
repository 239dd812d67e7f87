/*
 * Carries an album's editable details and moves them between Android components as a Parcelable.
 * writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.zaltatro.cx.child.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumEditInfoResponse implements Parcelable {

    public int album_id;
    public String name;
    public int audit_type;
    public double song_price;
    public int account_id;
    public int theme_classes_id;
    public String theme_classes_str;
    public String img_uri;
    public int song_cnt;
    public String img_url;
    public String desc;

    /**
     * Leaves every field at its Java default: 0 for the ints, 0.0 for the price and null for the
     * strings.
     */
    public AlbumEditInfoResponse() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // Adding, removing or reordering a field on one side only shifts every later value into
        // the wrong field.
        dest.writeInt(this.album_id);
        dest.writeString(this.name);
        dest.writeInt(this.audit_type);
        dest.writeDouble(this.song_price);
        dest.writeInt(this.account_id);
        dest.writeInt(this.theme_classes_id);
        dest.writeString(this.theme_classes_str);
        dest.writeString(this.img_uri);
        dest.writeInt(this.song_cnt);
        dest.writeString(this.img_url);
        dest.writeString(this.desc);
    }

    /**
     * Reads in the same sequence as writeToParcel; the double for song_price sits between two
     * ints, so its position matters too.
     */
    protected AlbumEditInfoResponse(Parcel in) {
        this.album_id = in.readInt();
        this.name = in.readString();
        this.audit_type = in.readInt();
        this.song_price = in.readDouble();
        this.account_id = in.readInt();
        this.theme_classes_id = in.readInt();
        this.theme_classes_str = in.readString();
        this.img_uri = in.readString();
        this.song_cnt = in.readInt();
        this.img_url = in.readString();
        this.desc = in.readString();
    }

    /**
     * Android finds this static field by its exact name to rebuild single instances and arrays
     * when unparcelling.
     */
    public static final Parcelable.Creator<AlbumEditInfoResponse> CREATOR = new Parcelable.Creator<AlbumEditInfoResponse>() {
        @Override
        public AlbumEditInfoResponse createFromParcel(Parcel source) {
            return new AlbumEditInfoResponse(source);
        }

        @Override
        public AlbumEditInfoResponse[] newArray(int size) {
            return new AlbumEditInfoResponse[size];
        }
    };
}
