/*
 * Holds one person's basic profile as Gson reads it from JSON. Every value is a String, including
 * code fields such as sex, exp and edu. Six *Name fields sit beside the raw code fields. Instances
 * come from objectFromData and implement Serializable, so the whole object can be passed along as
 * one value.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;

public class BasicInfoBean implements Serializable {

    public String sex;
    public String photo;
    public String exp;
    public String keyword3;
    public String birthday;
    public String update_time;
    public String status;
    public String description;
    public String keyword1;
    public String keyword2;
    public String edu;
    public String telphone;
    public String disabled_type1;
    public String disabled_level1;
    public String disabled_detail1;
    public String address;
    public String idcard;
    public String email;
    public String openphone;
    public String openemail;
    public String shieldstatus;
    public String member_id;
    public String nationality;
    public String name;
    /**
     * Only the *Name fields carry SerializedName, and each value repeats its field name exactly. Keep the two
     * in step if either is renamed.
     */
    @SerializedName("sexName")
    public String sexName;
    @SerializedName("nationalityName")
    public String nationalityName;
    @SerializedName("expName")
    public String expName;
    @SerializedName("eduName")
    public String eduName;
    @SerializedName("disabled_type1Name")
    public String disabled_type1Name;
    @SerializedName("disabled_level1Name")
    public String disabled_level1Name;
    
    /**
     * Uses a fresh default Gson on each call. Keys missing from the input leave their fields null,
     * and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static BasicInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, BasicInfoBean.class);
    }
}
