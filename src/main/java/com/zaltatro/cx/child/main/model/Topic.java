/*
 * Topic record whose four fields go into and come out of a Parcel in one fixed order: topic_id,
 * name, desc, img_url.
 */
package com.zaltatro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One topic: a named, illustrated set of stories. Parcelable because the share dialog carries it in
 * its arguments.
 */
public class Topic implements Parcelable {

    public int topic_id;

    public String name;

    public String desc;

    public String img_url;

    public Topic() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A new field must be added at the same place
     * in both methods.
     */
    protected Topic(Parcel in) {
        this.topic_id = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.img_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topic_id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.img_url);
    }

    /**
     * Android uses CREATOR to rebuild a Topic from a Parcel. newArray supplies typed arrays.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
