package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;

import java.io.Serializable;

/**
 * All fields are Strings. Serializable, so instances can go through Java serialization.
 */
public class RegisterInfoBean implements Serializable {

    public String fwjg_name;
    public String fwjg_id;
    public String code_value;
    public String area_name;
    public String id_number ;
    @c_2(value = "userName")
    public String userName;
}
