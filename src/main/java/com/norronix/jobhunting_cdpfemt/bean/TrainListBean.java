/*
 * Serializable summary row for a training project: id, name, publishing organization name, publish
 * time, paging strings and a date status.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainListBean implements Serializable {
    /**
     * The same JSON key has a different note in TrainInfoListBean, so read each bean's codes on
     * their own terms and compare them as text.
     */
    @SerializedName(value = "dateStatus")
    public String dateStatus;//0 报名中   1.已结束

    /**
     * project_id : cdpfsms4940564cf
     * project_name : vkl1bpqp8b
     * curpage :
     * limit :
     * jjfwjgName : 锦江就业
     * publishtime : 2019-11-21 00:00
     */

    public String project_id;
    public String project_name;
    @SerializedName(value = "jjfwjgName")
    public String jjfwjgName;
    public String curpage;
    public String limit;
    public String publishtime;
}
