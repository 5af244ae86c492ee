package com.galmerix.libmultieffecter.pre;

import java.io.Serializable;

/**
 * One processing step of a model: name is "ai" or "cut", value is the processor token.
 */
public class ProcessBean implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
