/*
 * Apply-form item whose submission is a map of codes rather than a single value. The map lives in
 * codes and is set from outside this class. data holds the KeyValue options passed to the
 * four-argument constructor.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;

import java.util.List;
import java.util.Map;

public class DisableType extends ApplyInfo {

    public DisableType(String mCode, String mHint, String mValue) {
        super(mCode, mHint, mValue);
    }

    /**
     * Only this constructor sets data; the three-argument one leaves it null.
     */
    public DisableType(String mCode, String mHint, String mValue, List<KeyValue> data) {
        super(mCode, mHint, mValue);
        this.data = data;
    }

    public List<KeyValue> data;
    /**
     * getSubmitMap returns this map as is, so a null or empty map also makes getSubmitValue return
     * null.
     */
    public Map<String, String> codes;

    // Only reports a value when codes have been selected; the codes themselves come from getSubmitMap()
    @Override
    public String getSubmitValue() {
        if (codes !=null && !codes.isEmpty()) {
            return "code";
        }

        return null;
    }

    @Override
    public Map<String, String> getSubmitMap() {
        return codes;
    }
}
