package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;

/**
 * isSuccess reads only success, not resultCode. obj holds the payload of type E.
 */
public class ResponseChange<E> {

    public boolean success;
    public String message;
    public E obj;
    @c_2(value = "syscode")
    public int resultCode;

    public boolean isSuccess(){
        return success;
    }
}
