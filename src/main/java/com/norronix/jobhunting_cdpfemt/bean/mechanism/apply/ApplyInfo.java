/*
 * Base for one form field: holds a submit id, key, value and optional hint, and leaves to each
 * subclass which string getSubmitValue returns.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism.apply;

import java.util.HashMap;
import java.util.Map;

public abstract class ApplyInfo {
    public String submitId;
    public String key;
    public String value;
    public String hint;

    public ApplyInfo(String id, String key, String value) {
        this.submitId = id;
        this.key = key;
        this.value = value;
    }

    public ApplyInfo(String id, String key, String value, String hint) {
        this.submitId = id;
        this.key = key;
        this.value = value;
        this.hint = hint;
    }

    public String getSubmitId() {
        return submitId;
    }

    /**
     * Returns a fresh empty map on every call; none of the subclasses here override it.
     */
    public Map<String, String> getSubmitMap() {
        return new HashMap<>();
    }

    public abstract String getSubmitValue();
}
