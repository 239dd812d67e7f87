/*
 * Album data model that can be passed between Android components inside a Parcel. writeToParcel
 * and the protected Parcel constructor must handle the same fields in the same order and types,
 * and CREATOR is what the framework calls to reach that constructor. Equality and hash code depend
 * on album_id alone, so two albums with the same id match in sets and maps whatever their other
 * fields hold.
 */
package com.zaltatro.cx.child.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

    public String album_name;

    public int album_id;

    public String pub_img_url;

    /**
     * 内容提供者id
     */
    public int pub_account_id;

    /**
     * 价格，单位：元
     */
    public double price;

    /**
     * 用户示范否订阅了专辑
     * 0-未订阅，1-已订阅
     */
    public int is_subscribe;

    /**
     * 用户是否可播放
     */
    public int is_buy;

    /**
     * 发布者昵称
     */
    public String pub_nickname;

    public int song_cnt;

    /**
     * 专辑封面图
     */
    public String img_url;

    /**
     * 发布者类型，1个人用户，2认证用户
     */
    public int pub_type;

    public String album_desc;

    /**
     * 发布者头衔
     */
    public String pub_veri_title;

    /**
     * 距离过期时间天数 0表示专辑已过期,如果是购买的专辑, 表示专辑有效时间天数
     */
    public int expire_day;

    /**
     * 专辑过期时间截止时间 空表示无过期时间
     */
    public long expire_at;

    /**
     * 故事简介
     */
    public LastUpdateStory last_update;

    /**
     * 打折后的价格
     */
    public double discount_price;

    /**
     * Identity is album_id only, so an album reloaded with a new price or name still equals the
     * old copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses a getClass comparison rather than instanceof, so a subclass instance never equals a
        // plain Album.
        if (o == null || getClass() != o.getClass()) return false;

        Album album = (Album) o;

        if (album_id != album.album_id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Returns album_id directly, which keeps it consistent with equals: equal ids give equal
        // hashes.
        return album_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is a contract with Album(Parcel). is_buy is written before is_subscribe here,
     * unlike the declaration order, and the reader follows the same sequence. A new field must be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.album_name);
        dest.writeInt(this.album_id);
        dest.writeString(this.pub_img_url);
        dest.writeInt(this.pub_account_id);
        dest.writeDouble(this.price);
        dest.writeInt(this.is_buy);
        dest.writeInt(this.is_subscribe);
        dest.writeString(this.pub_nickname);
        dest.writeInt(this.song_cnt);
        dest.writeString(this.img_url);
        dest.writeInt(this.pub_type);
        dest.writeString(this.album_desc);
        dest.writeString(this.pub_veri_title);
        dest.writeInt(this.expire_day);
        dest.writeLong(this.expire_at);
        // last_update is nested as its own Parcelable, class name included, so a null story is
        // carried through as null.
        dest.writeParcelable(this.last_update, flags);
        dest.writeDouble(this.discount_price);
    }

    public Album() {
    }

    protected Album(Parcel in) {
        this.album_name = in.readString();
        this.album_id = in.readInt();
        this.pub_img_url = in.readString();
        this.pub_account_id = in.readInt();
        this.price = in.readDouble();
        this.is_buy = in.readInt();
        this.is_subscribe = in.readInt();
        this.pub_nickname = in.readString();
        this.song_cnt = in.readInt();
        this.img_url = in.readString();
        this.pub_type = in.readInt();
        this.album_desc = in.readString();
        this.pub_veri_title = in.readString();
        this.expire_day = in.readInt();
        this.expire_at = in.readLong();
        // Passing the LastUpdateStory class loader lets the nested object's class be resolved
        // while unparceling.
        this.last_update = in.readParcelable(LastUpdateStory.class.getClassLoader());
        this.discount_price = in.readDouble();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
