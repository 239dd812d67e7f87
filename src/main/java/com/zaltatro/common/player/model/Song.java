/*
 * Carries one song's metadata as public fields with matching getters and setters, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order and with the same types; adding a field means
 * changing both. equals and hashCode depend on song_id alone, so copies from different sources
 * compare equal when their ids match.
 */
package com.zaltatro.common.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
	private static final long serialVersionUID = 536871008;

    /**
     * Android uses CREATOR to rebuild Songs and Song arrays from a Parcel, and createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A parcel holds no field names, so each write here pairs with the read at the same
		// position in Song(Parcel); swapping two writes, or changing one's type, shifts every
		// later value. Null strings pass through writeString and come back null.
		dest.writeLong(this.song_id);
        dest.writeString(this.pub_nickname);
        dest.writeString(this.audio_url);
        dest.writeString(this.song_hash);
        dest.writeString(this.type);
        dest.writeString(this.song_name);
        dest.writeString(this.img_url);
        dest.writeString(this.thumb_img_url);
        dest.writeInt(this.length);
        dest.writeInt(this.can_download);
        dest.writeInt(this.is_like);
        dest.writeString(this.ext_name);
        dest.writeString(this.desc);
        dest.writeString(this.pub_img_url);
        dest.writeInt(this.pub_account_id);
        dest.writeInt(this.album_id);
        dest.writeString(this.album_name);
        dest.writeString(this.album_desc);
        dest.writeString(this.pub_veri_title);
        dest.writeInt(this.position);
        dest.writeLong(this.listen_cnt);
        dest.writeInt(this.is_try);
        // price must be written with writeFloat and read with readFloat, since mixing float and
        // int calls reads the raw bits wrongly.
        dest.writeFloat(this.price);
        dest.writeInt(this.audit_status);
        dest.writeString(this.audit_reject_txt);
        dest.writeInt(this.download_status);
        dest.writeLong(this.file_size);
	}

	/**
	 * Fields are public, so callers may bypass the setters, which add no checks anyway.
	 */
	public long song_id;
	public String pub_nickname; 
	public String audio_url;
	public String song_hash;
	public String type;
	public String song_name;
	public String img_url;
	public String thumb_img_url;
	public int length;
	public int can_download;
	public int is_like;
	public String ext_name;
	public String desc;
	public String pub_img_url;
	public int pub_account_id;
	public int album_id;
	public String album_name;
	public String album_desc;
	public String pub_veri_title;
	public int position;
	public long listen_cnt;
	public int is_try;
	public float price;
	public int audit_status;
	public String audit_reject_txt;
	public int download_status;
	public long file_size;

	/**
	 * Only the exact value 1 counts as liked; 0, 2 or -1 all return false.
	 */
	public boolean isLike() {
		return is_like==1;
	}

	/**
	 * Each getter/setter pair below reads or writes one public field directly, with no validation
	 * or side effects.
	 */
	public long getSong_id() {
		return song_id;
	}

	public void setSong_id(long song_id) {
		this.song_id = song_id;
	}

	public String getPub_nickname() {
		return pub_nickname;
	}

	public void setPub_nickname(String pub_nickname) {
		this.pub_nickname = pub_nickname;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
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

	public String getThumb_img_url() {
		return thumb_img_url;
	}

	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getCan_download() {
		return can_download;
	}

	public void setCan_download(int can_download) {
		this.can_download = can_download;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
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

	public String getPub_img_url() {
		return pub_img_url;
	}

	public void setPub_img_url(String pub_img_url) {
		this.pub_img_url = pub_img_url;
	}

	public int getPub_account_id() {
		return pub_account_id;
	}

	public void setPub_account_id(int pub_account_id) {
		this.pub_account_id = pub_account_id;
	}

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public String getAlbum_desc() {
		return album_desc;
	}

	public void setAlbum_desc(String album_desc) {
		this.album_desc = album_desc;
	}

	public String getPub_veri_title() {
		return pub_veri_title;
	}

	public void setPub_veri_title(String pub_veri_title) {
		this.pub_veri_title = pub_veri_title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getListen_cnt() {
		return listen_cnt;
	}

	public void setListen_cnt(long listen_cnt) {
		this.listen_cnt = listen_cnt;
	}

	public int getIs_try() {
		return is_try;
	}

	public void setIs_try(int is_try) {
		this.is_try = is_try;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public String getAudit_reject_txt() {
		return audit_reject_txt;
	}

	public void setAudit_reject_txt(String audit_reject_txt) {
		this.audit_reject_txt = audit_reject_txt;
	}

	public int getDownload_status() {
		return download_status;
	}

	public void setDownload_status(int download_status) {
		this.download_status = download_status;
	}

	public long getFile_size() {
		return file_size;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}

	/**
	 * Leaves numbers at 0 and strings at null; such a song has id 0 and equals any other song
	 * whose id is 0.
	 */
	public Song() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes, starting with song_id as a long.
	 */
	protected Song(Parcel in) {
		this.song_id = in.readLong();
        this.pub_nickname = in.readString();
        this.audio_url = in.readString();
        this.song_hash = in.readString();
        this.type = in.readString();
        this.song_name = in.readString();
        this.img_url = in.readString();
        this.thumb_img_url = in.readString();
        this.length = in.readInt();
        this.can_download = in.readInt();
        this.is_like = in.readInt();
        this.ext_name = in.readString();
        this.desc = in.readString();
        this.pub_img_url = in.readString();
        this.pub_account_id = in.readInt();
        this.album_id = in.readInt();
        this.album_name = in.readString();
        this.album_desc = in.readString();
        this.pub_veri_title = in.readString();
        this.position = in.readInt();
        this.listen_cnt = in.readLong();
        this.is_try = in.readInt();
        this.price = in.readFloat();
        this.audit_status = in.readInt();
        this.audit_reject_txt = in.readString();
        this.download_status = in.readInt();
        this.file_size = in.readLong();
	}

	/**
	 * Arguments follow field order. Many neighbouring parameters share a type (pub_account_id and
	 * album_id are both int), so swapping two of them still compiles and only shows up as wrong
	 * data.
	 */
	public Song(long song_id, String pub_nickname, String audio_url,
			String song_hash, String type, String song_name, String img_url,
			String thumb_img_url, int length, int can_download, int is_like,
			String ext_name, String desc, String pub_img_url,
			int pub_account_id, int album_id, String album_name,
			String album_desc, String pub_veri_title, int position,
			long listen_cnt, int is_try, float price, int audit_status,
			String audit_reject_txt, int download_status, long file_size) {
		super();
		this.song_id = song_id;
		this.pub_nickname = pub_nickname;
		this.audio_url = audio_url;
		this.song_hash = song_hash;
		this.type = type;
		this.song_name = song_name;
		this.img_url = img_url;
		this.thumb_img_url = thumb_img_url;
		this.length = length;
		this.can_download = can_download;
		this.is_like = is_like;
		this.ext_name = ext_name;
		this.desc = desc;
		this.pub_img_url = pub_img_url;
		this.pub_account_id = pub_account_id;
		this.album_id = album_id;
		this.album_name = album_name;
		this.album_desc = album_desc;
		this.pub_veri_title = pub_veri_title;
		this.position = position;
		this.listen_cnt = listen_cnt;
		this.is_try = is_try;
		this.price = price;
		this.audit_status = audit_status;
		this.audit_reject_txt = audit_reject_txt;
		this.download_status = download_status;
		this.file_size = file_size;
	}

	/**
	 * Songs from lists, the database and the service are separate objects; the queue and the
	 * service find one another's copies by song_id.
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument yields false through instanceof. Fields other than song_id are ignored,
		// so two songs with the same id but different names are equal.
		return o instanceof Song && ((Song) o).song_id == song_id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int. For example, song_id = 2^32 + 5 XOR 1 gives 2^32 + 4,
		// which casts to 4. Because only song_id is used, this stays consistent with equals.
		return (int) (song_id ^ (song_id >>> 32));
	}
}
