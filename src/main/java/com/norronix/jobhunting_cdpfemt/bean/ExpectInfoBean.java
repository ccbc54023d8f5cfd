package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;
import com.b.a.f;

import java.io.Serializable;

/**
 * Ids come paired with display names: cityid/cityname, provinceid/provincename,
 * three_cityid/three_cityname, status/statusName, salary/salaryName.
 */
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

    /**
     * A single String, not a list.
     */
    @c_2("expectJobIds")
    public String expectJobIds;
    @c_2("job_propertyName")
    public String job_propertyName;
    @c_2("statusName")
    public String statusName;
    @c_2("salaryName")
    public String salaryName;
    
    public static ExpectInfoBean objectFromData(String str) {
        return new f().f(str, ExpectInfoBean.class);
    }
}
