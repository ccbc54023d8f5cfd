/*
 * Serializable training project record: project id and name, contact telephone, contact person and
 * address, the run and application time windows, a head count, a condition and an introduction,
 * all held as strings.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainInfoListBean implements Serializable {

    /**
     * The value is a string code, so compare it as the text "0" or "1".
     */
    @SerializedName(value = "dateStatus")
    public String dateStatus;//0 显示  1.已签上
    /**
     * curpage :
     * limit :
     * project_id : cdpfhun493346190
     * project_name : aaaaaa
     * starttime : 2019-11-13 00:00
     * endtime : 2019-11-14 00:00
     * apply_start_time : 2019-11-08 00:00
     * apply_end_time : 2019-11-12 00:00
     * num : 199
     * condition : 123455556666
     */

    public String curpage;
    /**
     * Here the paging fields are strings, unlike the int paging fields in Resume.
     */
    public String limit;
    public String project_id;
    public String project_name;
    public String telephone;
    public String linkman;
    public String address;
    public String starttime;
    public String endtime;
    public String apply_start_time;
    public String apply_end_time;
    /**
     * The count is held as text, so it must be parsed before any arithmetic.
     */
    public String num;
    public String condition;
    public String introduce;
}
