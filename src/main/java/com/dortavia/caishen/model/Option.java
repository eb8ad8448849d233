package com.dortavia.caishen.model;

/**
 * Id and name pair. optionName is null until set, and optionId is 0 until set.
 */
public class Option {

    private int optionId;
    private String optionName;
    
    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
    
    public String getOptionName() {
        return optionName;
    }
}
