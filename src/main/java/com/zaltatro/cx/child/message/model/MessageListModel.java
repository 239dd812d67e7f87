/*
 * Holds one message group's unread count, summary and time with its group type and owning account,
 * and lets it travel between Android components as a Parcelable. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them, and CREATOR is what Android calls to
 * rebuild an instance.
 */
package com.zaltatro.cx.child.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message group as the server sends it in msg_list, also stored per account in the
 * "message_list" table (MessageListModelDao). count is the group's unread count.
 */
public class MessageListModel implements Parcelable {
    /**
     * Boxed so it can be null. writeValue and readValue carry that null across a parcel, which
     * writeLong could not.
     */
    public Long id;
    public int count;
    public String summary;
    public long timestamp;
    /**
     * Uses the same codes as MessageTypeHelper, where an unknown value falls back to the system
     * icon and a generic title.
     */
    public long group_type;
    public long account_id;

    /**
     * Leaves id and summary null and every number zero, for callers that fill the fields one by
     * one.
     */
    public MessageListModel() {
    }

    public MessageListModel(Long id, int count, String summary, long timestamp, long group_type,
                            long account_id) {
        this.id = id;
        this.count = count;
        this.summary = summary;
        this.timestamp = timestamp;
        this.group_type = group_type;
        this.account_id = account_id;
    }

    protected MessageListModel(Parcel in) {
        // readValue gives back null when null was written, so the cast keeps a missing id as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        count = in.readInt();
        summary = in.readString();
        timestamp = in.readLong();
        group_type = in.readLong();
        account_id = in.readLong();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getGroup_type() {
        return group_type;
    }

    public void setGroup_type(long group_type) {
        this.group_type = group_type;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. A new field must be added here and in the Parcel
        // constructor at the same position, or every later field is read from the wrong bytes.
        dest.writeValue(id);
        dest.writeInt(count);
        dest.writeString(summary);
        dest.writeLong(timestamp);
        dest.writeLong(group_type);
        dest.writeLong(account_id);
    }

    public static final Creator<MessageListModel> CREATOR = new Creator<MessageListModel>() {
        @Override
        public MessageListModel createFromParcel(Parcel in) {
            return new MessageListModel(in);
        }

        @Override
        public MessageListModel[] newArray(int size) {
            // Needed by Parcelable for arrays; the slots start null.
            return new MessageListModel[size];
        }
    };
}
