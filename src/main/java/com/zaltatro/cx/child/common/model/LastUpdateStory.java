/*
 * Parcelable wrapper for a single story name, which lets Album nest it inside its own Parcel.
 * writeToParcel and the Parcel constructor handle only the name string, and CREATOR is what
 * readParcelable uses to rebuild it.
 */
package com.zaltatro.cx.child.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LastUpdateStory implements Parcelable {

    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is allowed, since writeString and readString carry null through.
        dest.writeString(this.name);
    }

    public LastUpdateStory() {
    }

    protected LastUpdateStory(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<LastUpdateStory> CREATOR = new Creator<LastUpdateStory>() {
        @Override
        public LastUpdateStory createFromParcel(Parcel source) {
            return new LastUpdateStory(source);
        }

        @Override
        public LastUpdateStory[] newArray(int size) {
            return new LastUpdateStory[size];
        }
    };
}
