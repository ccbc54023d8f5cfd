package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

/**
 * A label and its value, e.g. a detail row ("姓名", name). Parsed from a dictionary entry too, the
 * label then being code_name and the value code_value.
 */
public class KeyValue {
    @SerializedName("code_name")
    public String key;
    @SerializedName("code_value")
    public String value;
    /**
     * Chosen in a multi-choice list.
     */
    public boolean selected;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
