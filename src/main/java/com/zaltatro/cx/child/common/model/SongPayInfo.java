/*
 * Holds the display and price details of one song and its album as a plain serializable bean. It
 * carries ids, names, descriptions, three image URLs and three prices, and each field has a
 * get/set pair that stores or returns it unchanged, with no checks or conversions.
 */
package com.zaltatro.cx.child.common.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class SongPayInfo implements Serializable {
    /**
     * Both ids are primitive ints, so an id that was never set reads as 0 and cannot be told apart
     * from a real id of 0.
     */
    private int song_id;
    private int album_id;
    private String album_name;
    private String album_desc;
    private String song_name;
    private String song_desc;
    /**
     * The three image URLs are stored separately; no getter falls back from one to another, so an
     * unset one stays null.
     */
    private String song_img_url;
    private String thumb_img_url;
    private String img_url;
    /**
     * The three prices are independent doubles; nothing here derives one from another or checks
     * that discount_price is lower than song_price.
     */
    private double price;               //价格
    private double song_price;          //单曲价格
    private double discount_price;      //折扣价格

    public String getThumb_img_url() {
        return thumb_img_url;
    }

    public void setThumb_img_url(String thumb_img_url) {
        this.thumb_img_url = thumb_img_url;
    }

    public String getAlbum_desc() {
        return album_desc;
    }

    public void setAlbum_desc(String album_desc) {
        this.album_desc = album_desc;
    }


    public int getSong_id() {
        return song_id;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public String getSong_img_url() {
        return song_img_url;
    }

    public void setSong_img_url(String song_img_url) {
        this.song_img_url = song_img_url;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public String getSong_desc() {
        return song_desc;
    }

    public void setSong_desc(String song_desc) {
        this.song_desc = song_desc;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public double getSong_price() {
        return song_price;
    }

    public void setSong_price(double song_price) {
        this.song_price = song_price;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }


    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
