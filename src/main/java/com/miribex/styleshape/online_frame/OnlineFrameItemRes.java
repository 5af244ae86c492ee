/*
 * Serializable holder for one online frame item's id, name, image strings, zip string, size and
 * count, filled through setters and read through getters; OnlineGroupFrameRes keeps one as its
 * material and forwards most of its getters to it.
 */
package com.miribex.styleshape.online_frame;

import java.io.Serializable;

/**
 * Bean class for frame item
 *
 */
public class OnlineFrameItemRes implements Serializable {


    private int id;
    private String name;
    private String icon;
    private String image;
    private String banner;
    private String thumbs;
    private String data_zip;
    private int data_size;
    /**
     * OnlineGroupFrameRes.getData_num falls back to this count only when its group has no local
     * border list.
     */
    private int data_number;

    public String getBanner() {
        return banner;
    }

    public int getData_number() {
        return data_number;
    }

    public int getData_size() {
        return data_size;
    }

    public String getData_zip() {
        return data_zip;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setData_number(int data_number) {
        this.data_number = data_number;
    }

    public void setData_size(int data_size) {
        this.data_size = data_size;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    @Override
    public String toString() {
        // String fields are quoted and print as 'null' when never set; int fields print bare and
        // default to 0.
        return "OnlineFrameItemRes{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", image='" + image + '\'' +
                ", banner='" + banner + '\'' +
                ", thumbs='" + thumbs + '\'' +
                ", data_zip='" + data_zip + '\'' +
                ", data_size=" + data_size +
                ", data_number=" + data_number +
                '}';
    }
}
