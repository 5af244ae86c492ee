/*
 * Parsed effect description: a version, a group count and the list of models. getGroups raises the
 * groups field to the largest group among the models. getGroupDetail calls it to size an array,
 * then sorts model_list by group and counts models per group.
 */
package com.galmerix.libmultieffecter.pre;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PreEffectBean implements Serializable {
    
    int data_version;
    /**
     * Defaults to 1 and only grows through getGroups, unless setGroups lowers it.
     */
    int groups  = 1;
    List<PreProcessingBean> model_list;


    public int getData_version() {
        return data_version;
    }

    /**
     * Counts models per 1-based group: groups [2,1,2] give {1,2}. A group below 1, or a null
     * model_list, throws inside the try and returns the array as filled so far.
     */
    public int[] getGroupDetail(){
        int []detail = new int[getGroups()];
        try {
            Collections.sort(model_list,new MyComparator());
            for (int i = 0; i < model_list.size(); i++) {
                int group = model_list.get(i).getGroup();
                if (group> groups) {
                    groups = group;
                    detail[i]++;
                } else {
                    detail[group - 1]++;
                }
            }
        } catch (Exception e){

        }
        return detail;

    }

    public int getGroups() {
        try {
            for (PreProcessingBean bean : model_list) {
                int group = bean.getGroup();
                if (group > groups) {
                    groups = group;
                }
            }
        } catch (Exception e){}
        return groups;
    }

    public List<PreProcessingBean> getModel_list() {
        return model_list;
    }

    public void setData_version(int data_version) {
        this.data_version = data_version;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public void setModel_list(List<PreProcessingBean> model_list) {
        this.model_list = model_list;
    }

    @Override
    public String toString() {
        return "PreModelBean{" +
                "data_version=" + data_version +
                ", model_list=" + model_list +
                '}';
    }

    /**
     * Ascending by group; Collections.sort is stable, so models in one group keep their relative
     * order.
     */
    class MyComparator implements Comparator<PreProcessingBean> {
        @Override
        public int compare(PreProcessingBean o1, PreProcessingBean o2) {
            if(o1.getGroup() > o2.getGroup()){
                return 1;
            } else if(o1.getGroup() == o2.getGroup()){
                return 0;
            } else {
                return -1;
            }
        }
    }

}
