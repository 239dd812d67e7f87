/*
 * Plain field holder for a song's editable details. It pairs each class id with its display string
 * and the album id with its name, and has no behaviour of its own.
 */
package com.zaltatro.cx.child.personal.model;

public class SongEditInfoResponse {
    public String song_name;
    public String age_classes_str;
    public int length;
    public String desc;
    public int theme_classes_id;
    public String theme_classes_str;
    public String img_uri;
    public int age_classes_id;
    public String name;
    public String album_name;
    public String song_hash;
    public int album_id;
    public String img_url;
    public int can_modify_album;
    public String ext_name;
}
