/*
 * Holds a parsed effect response: a status code and a list of resource groups, and ParserService
 * passes the list on only when status equals 1.
 */
package com.miribex.styleshape.activity.mag.bean;

import java.io.Serializable;
import java.util.List;

public class EffectResponse implements Serializable {
    private List<EffectResGroup> data;
    private int status;

    public List<EffectResGroup> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<EffectResGroup> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
