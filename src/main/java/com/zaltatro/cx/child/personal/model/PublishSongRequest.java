/*
 * Plain field holder describing a song to publish: ids, name, length, cover uri, hash, extension,
 * theme and age class ids, and description.
 */
package com.zaltatro.cx.child.personal.model;

public class PublishSongRequest {
    public long song_id;
    public String name;
    public int album_id;
    public long length;
    public String img_uri;
    public String song_hash;
    public String ext_name;
    public int theme_classes_id;
    public int age_classes_id;
    public String desc;
}
