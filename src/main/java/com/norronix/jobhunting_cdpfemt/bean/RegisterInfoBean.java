/*
 * Serializable holder for registration details: a service-organization name and id, an area code
 * and name, an ID number and a user name.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterInfoBean implements Serializable {

    public String fwjg_name;
    public String fwjg_id;
    public String code_value;
    public String area_name;
    public String id_number ;
    /**
     * The JSON key named here equals the field name, so Gson maps this field exactly as it would
     * without the annotation.
     */
    @SerializedName(value = "userName")
    public String userName;
}
