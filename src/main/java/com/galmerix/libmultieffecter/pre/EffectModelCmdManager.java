/*
 * Turns a parsed PreEffectBean into per-model processing steps. parseJson only fills the bean; the
 * step lists exist only after setEffectProcessList is called. That call rebuilds
 * mProcessListForEffect so that index i holds the steps parsed from the processor string of
 * model_list entry i.
 */
package com.galmerix.libmultieffecter.pre;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class EffectModelCmdManager {

    private PreEffectBean effectBean;
    private ProcessListForEffect mProcessListForEffect = new ProcessListForEffect();

    /**
     * Splits a processor string on ">>" into ordered steps. A segment that is exactly "cut" is
     * named "cut", any other is named "ai", and each keeps its raw text as value; for example
     * "cut>>seg" gives [cut "cut", ai "seg"]. A null or empty string gives an empty list. split
     * drops trailing empty segments, so "cut>>" yields one step.
     */
    private ProcessListForModel parsePreProcessor(String str) {
        Log.d("MaskDebug", "parsePreProcessor 输入 processor=\"" + str + "\"");
        ProcessListForModel list = new ProcessListForModel();
        try {
            if (!TextUtils.isEmpty(str)) {
                if (str.contains(">>")) {
                    String[] temps = str.split(">>");
                    for (int i = 0; i < temps.length; i++) {
                        ProcessBean bean = new ProcessBean();
                        if ("cut".equals(temps[i])) {
                            bean.setName("cut");
                        } else {
                            bean.setName("ai");
                        }
                        bean.setValue(temps[i]);
                        list.addProcessBeanForProcessList(i, bean);
                        Log.d("MaskDebug", "  step[" + i + "] value=\"" + temps[i] + "\" => name=\"" + bean.getName() + "\"");
                    }
                } else {
                    ProcessBean bean = new ProcessBean();
                    if ("cut".equals(str)) {
                        bean.setName("cut");
                    } else {
                        bean.setName("ai");
                    }
                    bean.setValue(str);
                    list.addProcessBeanForProcessList(0, bean);
                    Log.d("MaskDebug", "  single value=\"" + str + "\" => name=\"" + bean.getName() + "\"");
                }

            } else {
                Log.w("MaskDebug", "  processor 为空，该 model 不生成任何处理步骤（不抠图）");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    public PreEffectBean getEffectBean() {
        return effectBean;
    }

    public ProcessListForEffect getProcessListForEffect() {
        return mProcessListForEffect;
    }

    public void parseJson(String input) {
        effectBean = JSON.parseObject(input, PreEffectBean.class);
    }

    public void setEffectProcessList(PreEffectBean effect) {
        effectBean = effect;
        // Clearing first means a second call replaces, rather than appends to, the previous steps.
        if(mProcessListForEffect != null)
        {
            mProcessListForEffect.clearList();
        }
        if (effectBean != null) {
            List<PreProcessingBean> modelList = effectBean.getModel_list();
            if (modelList != null && modelList.size() > 0) {
                // Indices follow model_list's current order, which PreEffectBean.getGroupDetail
                // changes by sorting the list in place.
                for (int i = 0; i < modelList.size(); i++) {
                    ProcessListForModel model = parsePreProcessor(modelList.get(i).getProcessor());
                    mProcessListForEffect.addEffectProcessList(i, model);
                }
            }
        }
    }


}
