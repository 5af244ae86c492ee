/*
 * Bean describing one effect entry: group and sort numbers, integer flags such as lock, music,
 * new, hot, recommended, paid and aiplay, version bounds, a country code, a click count, the
 * attached EffectMaterial and a position. Every field is read and written through a plain getter
 * and setter pair, and getResName is the only accessor that reaches into another object.
 */
package com.miribex.styleshape.activity.mag.bean;

import java.io.Serializable;

/**
 * Serializable lets an instance go through Java serialization, which only succeeds if the material
 * it holds at that moment is also serializable or is null.
 */
public class EffectConf implements Serializable {
    private int g_id;
    private int sort_num;
    private String groupName;
    /**
     * The is_ fields are plain ints with no range check, and nothing in this class interprets
     * their values.
     */
    private int is_lock;
    private int is_music;
    private String uniqid;
    private int is_new;
    private int is_hot;
    private int is_rec;
    private int is_paid;
    private int statue;
    private String min_version;
    private String max_version;
    private String country_code;
    private int is_aiplay;
    private int clicks;

    /**
     * Holds the downloadable material; getResName and ResDownloadView.downloadEffect both read
     * through it, so it must be set before either runs.
     */
    private EffectMaterial material;
    private int position;

    public int getClicks() {
        return clicks;
    }

    public String getCountry_code() {
        return country_code;
    }

    public int getG_id() {
        return g_id;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getIs_aiplay() {
        return is_aiplay;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_music() {
        return is_music;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public EffectMaterial getMaterial() {
        return material;
    }

    public String getMax_version() {
        return max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the material's name rather than a field of its own, so with no material set this
     * throws NullPointerException.
     */
    public String getResName() {
        return material.getName();
    }

    public int getSort_num() {
        return sort_num;
    }

    public int getStatue() {
        return statue;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIs_aiplay(int is_aiplay) {
        this.is_aiplay = is_aiplay;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_music(int is_music) {
        this.is_music = is_music;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setMaterial(EffectMaterial material) {
        this.material = material;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

}
