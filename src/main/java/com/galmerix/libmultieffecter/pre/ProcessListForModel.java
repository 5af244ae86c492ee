/*
 * Ordered processing steps for one model, filled by EffectModelCmdManager in split order.
 */
package com.galmerix.libmultieffecter.pre;

import java.util.ArrayList;

public class ProcessListForModel {

    ArrayList<ProcessBean> mProcessList = new ArrayList<ProcessBean>();

    /**
     * Inserting at a position already in use shifts later steps right; a position past the size
     * throws IndexOutOfBoundsException.
     */
    public void addProcessBeanForProcessList(int position, ProcessBean bean) {
        mProcessList.add(position, bean);
    }

    public ProcessBean getProcessBeanFromProcessList(int position) {
        return mProcessList.get(position);
    }

    public ArrayList<ProcessBean> getProcessList() {
        return mProcessList;
    }

    public int getSize() {
        if(mProcessList != null) {
            return mProcessList.size();
        } else{
            return 0;
        }
    }

    public void setProcessList(ArrayList<ProcessBean> processList) {
        mProcessList = processList;
    }
}
