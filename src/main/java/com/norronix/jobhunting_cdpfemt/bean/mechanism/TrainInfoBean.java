package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

/**
 * A single training project with the same fields as TrainInfo.ListBean. applyId, applynum and
 * applyTime may be null, as in the sample.
 */
public class TrainInfoBean {

    /**
     * project_id : 11
     * project_name : 放假3
     * apply_end_time : 2017-11-24 11:11:11
     * apply_start_time : 2017-11-24 00:00:00
     * describe : 比吧不不不不不
     * num : 200
     * location : 上海市浦东新区
     * experience : 三年以上
     * position_will : 绘图平台的省份
     * curpage : 0
     * name : 测试a3
     * apply_id : null
     * phone :
     * email :
     * applynum : null
     * disabled_cardId :
     * apply_time : null
     * limit : 0
     */

    public String project_id;
    @SerializedName("project_name")
    public String projectName;
    public String apply_end_time;
    public String apply_start_time;
    public String describe;
    public String num;
    public String location;
    public String experience;
    @SerializedName("position_will")
    public String positionWill;
    public int curpage;
    public String name;
    @SerializedName("apply_id")
    public String applyId;
    public String phone;
    public String email;
    public String applynum;
    @SerializedName("disabled_cardId")
    public String disabledCardId;
    @SerializedName("apply_time")
    public String applyTime;
    public int limit;
    public String surplusnum;
}
