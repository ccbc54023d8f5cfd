/*
 * ApplyInfo entry that submits its stored value as is and adds an editAble flag, which Gson reads
 * from the "editAble" key.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;

public class Remark extends ApplyInfo {
    @SerializedName(value = "editAble")
    public boolean editAble;


    public Remark(String name, String value, String type) {
        super(name, value, type);
    }

    public Remark(String name, String value, String type, String submitKey) {
        super(name, value, type, submitKey);
    }

    /**
     * The submit value is the raw value field, with no conversion.
     */
    @Override
    public String getSubmitValue() {
        return value;
    }

    /**
     * Only this constructor sets editAble; the other two leave it at the boolean default, false.
     */
    public Remark(String name, String value, String type, String submitKey, boolean editAble) {
        super(name, value, type, submitKey);
        this.editAble = editAble;
    }
}
