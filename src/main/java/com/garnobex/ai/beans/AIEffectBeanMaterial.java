/*
 * Plain serializable holder of one effect's fields, with getters and setters and no logic of its
 * own. It is filled from the answer's field names and carries the effect's name, group, AI type,
 * icon and limits between screens.
 */
package com.garnobex.ai.beans;

import java.io.Serializable;

/**
 * One AI effect of the getGroupAI answer (filled by Gson from the same field names): the AI type
 * sent to the AI server, its icon and the request limits. It travels between screens as the
 * "ai_material" extra.
 */
public class AIEffectBeanMaterial implements Serializable {
    private String uniqid;
    private String name;
    private String group_name;
    private String ai_type;
    private String icon;
    /**
     * Icon width and height as given by the answer. An int field that is absent stays 0, so
     * callers must not divide by them unchecked.
     */
    private int icon_w;
    private int icon_h;
    private int ai_face_num;
    /**
     * Held as a float, and 0 when absent. Nothing here checks the value, so zero or negative
     * values pass through unchanged.
     */
    private float ai_output_scale;
    /**
     * A long, so areas beyond the int range can be held, and 0 when absent.
     */
    private long ai_request_area;

    public int getAi_face_num() {
        return ai_face_num;
    }

    public float getAi_output_scale() {
        return ai_output_scale;
    }

    public long getAi_request_area() {
        return ai_request_area;
    }

    public String getAi_type() {
        return ai_type;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIcon_h() {
        return icon_h;
    }

    public int getIcon_w() {
        return icon_w;
    }

    public String getName() {
        return name;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }

    public void setAi_output_scale(int ai_output_scale) {
        this.ai_output_scale = ai_output_scale;
    }

    public void setAi_request_area(int ai_request_area) {
        this.ai_request_area = ai_request_area;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
