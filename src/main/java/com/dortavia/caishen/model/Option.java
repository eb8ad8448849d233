package com.dortavia.caishen.model;

/**
 * Type and value pair. value is null until set, and type is 0 until set.
 */
public class Option {

    private int type;
    private String value;
    
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}
