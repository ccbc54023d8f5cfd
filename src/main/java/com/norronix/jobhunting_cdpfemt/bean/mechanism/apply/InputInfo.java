/*
 * A free-text form field that submits its value unchanged and can carry a background resource id.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism.apply;

public class InputInfo extends ApplyInfo {

    /**
     * Stays 0, the int default, unless the five-argument constructor sets it.
     */
    public int backgroundRes;

    public InputInfo(String id, String key, String value) {
        super(id, key, value);
    }

    public InputInfo(String id, String key, String value, String hint) {
        super(id, key, value, hint);
    }

    public InputInfo(String id, String key, String value, String hint, int backgroundRes) {
        super(id, key, value, hint);
        this.backgroundRes = backgroundRes;
    }

    @Override
    public String getSubmitValue() {
        return value;
    }
    
}
