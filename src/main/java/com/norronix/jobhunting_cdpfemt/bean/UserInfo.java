/*
 * Serializable user summary: integrity, name, photo, telephone, the invited count, a resume flag
 * and a sex label.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String integrity;
    public String name;
    public String photo;
    public String telphone;
    /**
     * 我邀会数量
     */
    @SerializedName(value = "invitedCount")
    public int invitedCount;

    public String is_resume;

    @SerializedName(value = "sexName")
    public String sexName;
}
