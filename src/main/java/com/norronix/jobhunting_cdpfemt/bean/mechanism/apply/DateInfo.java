/*
 * A date form field that submits its value string unchanged; hint is null when built with the
 * three-argument constructor.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism.apply;

public class DateInfo extends ApplyInfo {

    public DateInfo(String id, String key, String value) {
        super(id, key, value);
    }

    public DateInfo(String id, String key, String value, String hint) {
        super(id, key, value, hint);
    }

    @Override
    public String getSubmitValue() {
        return value;
    }
    
}
