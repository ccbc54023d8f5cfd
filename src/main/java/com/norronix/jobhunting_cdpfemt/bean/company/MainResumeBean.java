/*
 * One resume summary as a Gson bean, serializable so it can be passed between screens. It can be
 * built directly from a JSON string with objectFromData. Its fields match the JSON keys by name.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MainResumeBean implements Serializable {

    public String id;
    public String name;
    public String job_name;
    @SerializedName("cityName")
    public String cityName;
    /**
     * curpage and limit are ints, so they default to 0 when the JSON leaves them out.
     */
    public int curpage;
    @SerializedName("provinceName")
    public String provinceName;
    @SerializedName("three_cityName")
    public String three_cityName;
    public String edu;
    @SerializedName("disabled_type3Name")
    public String disabled_type3Name;
    public String is_feedback;
    public String sex;
    public int limit;
    public String exp;
    public String lastupdate;
    @SerializedName("disabled_type2Name")
    public String disabled_type2Name;
    public String photo;
    public String salary;
    public String member_id;
    @SerializedName("disabled_type1Name")
    public String disabled_type1Name;
    public String is_collect;
    public String is_recommend;

    /**
     * Uses a new Gson on each call and returns null for empty input.
     */
    public static MainResumeBean objectFromData(String str) {

        return new Gson().fromJson(str, MainResumeBean.class);
    }
}
