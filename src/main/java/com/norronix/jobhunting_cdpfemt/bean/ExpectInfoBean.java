/*
 * Holds a job-expectation record parsed by Gson. Province, city and district ids sit next to their
 * display names. The salary, job property and status codes each have a *Name partner, and
 * expectJobIds is one String.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;

public class ExpectInfoBean implements Serializable {

    public String salary;
    public String job_property;
    public String job_name;
    public String provincename;
    public String cityid;
    public String name;
    public String cityname;
    public String status;
    public String three_cityid;
    public String provinceid;
    public String three_cityname;
    public String id;
    public String member_id;

    @SerializedName("expectJobIds")
    public String expectJobIds;
    @SerializedName("job_propertyName")
    public String job_propertyName;
    @SerializedName("statusName")
    public String statusName;
    @SerializedName("salaryName")
    public String salaryName;
    
    /**
     * Uses a default Gson; keys absent from the input leave their fields null.
     */
    public static ExpectInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, ExpectInfoBean.class);
    }
}
