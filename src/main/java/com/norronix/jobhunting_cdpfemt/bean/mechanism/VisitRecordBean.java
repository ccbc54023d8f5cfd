package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

/**
 * A single visit record with the same fields as VisitRecord.ListBean.
 */
public class VisitRecordBean {

    /**
     * id : 4
     * visit_time : 2017-8-31
     * sex : 男
     * disabled_type : 视力残疾
     * dcnumber : 1234
     * name : aaa
     * visit_info : 欠缺就业机会……
     * phone :
     * address :
     * curpage : 0
     * limit : 0
     * visit_person :
     */

    public String id;
    @SerializedName("visit_time")
    public String visitTime;
    public String sex;
    @SerializedName("disabled_type")
    public String disabledType;
    @SerializedName("dcnumber")
    public String dcNumber;
    public String name;
    @SerializedName("visit_info")
    public String visitInfo;
    public String phone;
    public String address;
    public int curpage;
    public int limit;
    public String visit_person;
}
