/*
 * Holds one text value; show simply overwrites it with the given message.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

/**
 * Object: 尾部信息对象
 */

public class Footer {
    public String value;

    public Footer(String value){
        this.value = value;
    }

    public void show(String message){
        this.value = message;
    }
}
