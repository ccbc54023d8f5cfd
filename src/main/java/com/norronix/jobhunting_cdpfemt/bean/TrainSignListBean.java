/*
 * Serializable user record for training sign-up, mapped by Gson: user type, login id, mobile,
 * email, user name, ID number, member and organization ids, and disability type and level, each
 * with a ...Name display field. It also carries a card number and province, city, third-level and
 * area region values. objectFromData parses one record from a JSON string.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;

public class TrainSignListBean  implements Serializable {


    /**
     * user_type : 2
     */

    public String user_type;
    public String mobile;
    public String login_id;
    public String user_email;
    @SerializedName(value = "userName")
    public String userName;
    public String id_number;
    public String diminutive;
    public String member_id;
    public String jjfwjgid;
    public String disable_type;
    @SerializedName(value = "disabled_typeName")
    public String disabled_typeName;
    public String disable_level;
    @SerializedName(value = "disabled_levelName")
    public String disabled_levelName;
    public String dc_number;
    // 99 为全城
    public String provinceid;
    /**
     * Like the other region ids this is a string, and Gson leaves it null when the key is absent.
     */
    public String cityid;
    public String three_cityid;

    public String area_value;


    /**
     * Creates a new Gson on each call; malformed JSON makes it throw, and keys unknown to this
     * class are ignored.
     */
    public static TrainSignListBean objectFromData(String str) {
        return new Gson().fromJson(str, TrainSignListBean.class);
    }
}
