package com.miribex.styleshape.activity.mag.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of the effects JSON: a named group with its effect entries. fastjson fills it through
 * these setters.
 */
public class EffectResGroup implements Serializable {
    private String name;
    private String icon;
    private List<EffectConf> list;

    public String getIcon() {
        return icon;
    }

    public List<EffectConf> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setList(List<EffectConf> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
