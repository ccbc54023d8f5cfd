/*
 * Holds one entry of a profile list read from JSON with Gson. It has up to three sets of type,
 * level and detail strings, and each has a matching *Name string. The paging values curpage and
 * limit are ints in the same object as the profile fields, so Gson reads them from that object and
 * not from a wrapper.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;

public class CanjiListBean implements Serializable {

    /**
     * An int, so a missing key leaves 0, and a non-numeric JSON value makes the Gson parse fail.
     */
    public int curpage;

    public String sex;
    public String photo;
    public String keyword3;
    public String birthday;
    public String disabled_detail2;
    public String disabled_level3;
    public String keyword2;
    public String keyword1;
    public String edu;
    public String telphone;
    public String disabled_type1;
    public String disabled_level1;
    public String disabled_detail1;
    public String openemail;
    public String disabled_type3;
    public String openphone;
    public String disabled_level2;
    public String update_time;
    public String address;
    public String disabled_detail3;
    public String idcard;
    public String email;
    public String shieldstatus;
    public String disabled_type2;
    public String member_id;
    public String name;
    public String description;

    /**
     * Follows the same rule as curpage: it is 0 when the key is absent.
     */
    public int limit;
    /**
     * Kept as a String; nothing in this class reads it as a flag.
     */
    public String isMoreDisable;
    public String status;


    @SerializedName("sexName")
    public String sexName;
    @SerializedName("expName")
    public String expName;
    @SerializedName("eduName")
    public String eduName;
    @SerializedName("disabled_type1Name")
    public String disabled_type1Name;
    @SerializedName("disabled_level1Name")
    public String disabled_level1Name;
    @SerializedName("disabled_detail1Name")
    public String disabled_detail1Name;
    @SerializedName("disabled_type2Name")
    public String disabled_type2Name;
    @SerializedName("disabled_level2Name")
    public String disabled_level2Name;
    @SerializedName("disabled_detail2Name")
    public String disabled_detail2Name;
    @SerializedName("disabled_type3Name")
    public String disabled_type3Name;
    @SerializedName("disabled_level3Name")
    public String disabled_level3Name;
    @SerializedName("disabled_detail3Name")
    public String disabled_detail3Name;
    /**
     * Among the *Name fields above, exp has only expName as a partner; exp itself has no
     * annotation and maps by its own name.
     */
    public String exp;
    @SerializedName("statusName")
    public String statusName;
    
    /**
     * Uses a fresh default Gson on each call, so missing keys stay null or 0.
     */
    public static CanjiListBean objectFromData(String str) {
        return new Gson().fromJson(str, CanjiListBean.class);
    }
}
