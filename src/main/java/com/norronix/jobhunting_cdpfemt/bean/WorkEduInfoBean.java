/*
 * Serializable work or education history entry: ids, a name, start and end dates, content,
 * education and specialty codes with their ...Name labels, a mastery degree with its label, and a
 * job name.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;

public class WorkEduInfoBean implements Serializable {

    public String id;
    public String eduation;
    @SerializedName(value = "eduName")
    public String eduName;//教育经历
    public String member_id;
    public String eid;
    public String name;
    public String content;
    public String edate;
    public String sdate;
    public String specialty;//学科
    @SerializedName(value = "specialtyName")
    public String specialtyName;
    @SerializedName(value = "masteryDegree")
    public String masteryDegree;
    @SerializedName(value = "masteryDegreeName")
    public String masteryDegreeName;

    public String job_name;

    /**
     * Creates a new Gson on each call; JSON keys this class lacks are ignored, and fields with no
     * matching key stay null.
     */
    public static WorkEduInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, WorkEduInfoBean.class);
    }

}
