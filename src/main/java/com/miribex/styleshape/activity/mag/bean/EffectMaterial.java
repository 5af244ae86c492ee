package com.miribex.styleshape.activity.mag.bean;

import java.io.Serializable;

/**
 * The downloadable part of one effect: its resource name, preview image, size and the zip that
 * holds the template (data_zip). fastjson fills it through these setters.
 */
public class EffectMaterial implements Serializable {
    private String name;
    private String image;
    private String data_zip;
    private int width;
    private int height;

    public String getData_zip() {
        return data_zip;
    }

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
