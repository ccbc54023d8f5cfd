package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;
import com.b.a.f;

import java.io.Serializable;

/**
 * One bean serves education and work rows. eduation and specialty sit beside job_name, and coded
 * fields pair with ...Name fields.
 */
public class WorkEduInfoBean implements Serializable {

    public String id;
    public String eduation;
    @c_2(value = "eduName")
    public String eduName;//教育经历
    public String member_id;
    public String eid;
    public String name;
    public String content;
    public String edate;
    public String sdate;
    public String specialty;//学科
    @c_2(value = "specialtyName")
    public String specialtyName;
    @c_2(value = "masteryDegree")
    public String masteryDegree;
    @c_2(value = "masteryDegreeName")
    public String masteryDegreeName;

    public String job_name;

    public static WorkEduInfoBean objectFromData(String str) {
        return new f().f(str, WorkEduInfoBean.class);
    }

}
