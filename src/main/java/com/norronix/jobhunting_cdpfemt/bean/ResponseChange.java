/*
 * Generic server response envelope: a success flag, a message, a payload obj of type E and a
 * result code read from the JSON key "syscode".
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

public class ResponseChange<E> {

    public boolean success;
    public String message;
    public E obj;
    @SerializedName(value = "syscode")
    public int resultCode;

    /**
     * Reports only the success flag; resultCode is not checked here.
     */
    public boolean isSuccess(){
        return success;
    }
}
