/*
 * A single job post on its own, with the same fields and helper methods as PostInfo.ListBean. Its
 * getArea, getPostStatus and getPostColor methods work from the bean's own fields only.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PostInfoBean {

    /**
     * JSON keys such as provincename, cityname, lastupdate and status_id are mapped onto
     * camel-case fields by these annotations.
     */
    @SerializedName("provincename")
    public String provinceName;
    @SerializedName("cityname")
    public String cityName;
    public String distype1;
    public String edu;
    public String id;
    public String type;
    public String job1;
    public String distype2;
    public String name;
    @SerializedName("lastupdate")
    public String lastUpdate;
    public String sdate;
    public String cityid;
    public String number_id;
    public String job1_son;
    public String provinceid;
    public String three_cityid;
    public String salary;
    public String job_post;
    public String edate;
    public String distype3;
    public String exp_id;
    @SerializedName("status_id")
    public String statusId;
    public String only_disabled_kbn;
    @SerializedName("three_cityname")
    public String three_cityname;
    public int limit;
    public int curpage;
    /**
     * 岗位详情
     */
    public String description;

    /**
     * Picks the first non-empty name of three_cityname, cityName and provinceName. provinceName is
     * returned even if it is empty.
     */
    public String getArea() {
        if (TextUtils.isEmpty(three_cityname)) {
            if (TextUtils.isEmpty(cityName)) {
                return provinceName;
            }
            return cityName;
        }
        return three_cityname;
    }

    /**
     * "390" gives 有效 (valid) and "391" gives 无效 (invalid). Every other statusId, null included,
     * gives 招满 (positions filled).
     */
    public String getPostStatus() {
        if ("390".equals(statusId)) {
            return "有效";
        }
        if ("391".equals(statusId)) {
            return "无效";
        }
        return "招满";
    }

    /**
     * Every status other than "390" shares the second colour.
     */
    public int getPostColor() {
        if ("390".equals(statusId)) {
            return Color.parseColor("#20b0a8");
        }
        if ("391".equals(statusId)) {
            return Color.parseColor("#ff8a2b");
        }
        return Color.parseColor("#ff8a2b");
    }
}
