/*
 * One model_list entry. group is the 1-based group PreEffectBean counts by, processor is the
 * ">>"-joined step string EffectModelCmdManager splits, and oriImage and model_path are strings
 * carried unchanged.
 */
package com.galmerix.libmultieffecter.pre;

import java.io.Serializable;

/**
 * Desc: 传入模型的 json 数据解析后对应的模型数据
 */
public class PreProcessingBean implements Serializable {
    String oriImage;
    int group;
    String processor;
    String model_path;

    /**
     * Left at 0 when never set, which getGroupDetail treats as out of range.
     */
    public int getGroup() {
        return group;
    }

    public String getModel_path() {
        return model_path;
    }

    public String getOriImage() {
        return oriImage;
    }

    public String getProcessor() {
        return processor;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setModel_path(String model_path) {
        this.model_path = model_path;
    }

    public void setOriImage(String oriImage) {
        this.oriImage = oriImage;
    }

    public void setProcessor(String processor) {
        this.processor = processor;
    }

    @Override
    public String toString() {
        return "PreProcessingBean{" +
                "oriImage=" + oriImage +
                ", group=" + group +
                ", processor='" + processor + '\'' +
                ", model_path='" + model_path + '\'' +
                '}';
    }


}
