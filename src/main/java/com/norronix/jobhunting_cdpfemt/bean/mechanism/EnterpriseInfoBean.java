/*
 * Single enterprise record with the fields of EnterpriseInfo.ListBean plus legal_person_photo,
 * bound by Gson through the same keys.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

public class EnterpriseInfoBean {
    /**
     * check_id :
     * ctime :
     * address :
     * member_id :
     * id :
     * comName :
     * mun :
     * pr :
     * linkphone :
     * hy :
     * linktel :
     * linkman :
     *
     * 增加字段：
     * String legal_person_photo;//法人照片
     */

    public int curpage;
    public int limit;
    /**
     * The keys check_id, linkphone, linktel and linkman map onto camel-case fields; every other
     * field matches JSON by its own name.
     */
    @SerializedName("check_id")
    public String checkId;
    public String ctime;
    public String address;
    public String member_id;
    public String id;
    @SerializedName("comName")
    public String comName;
    public String mun;
    public String pr;
    @SerializedName("linkphone")
    public String linkPhone;
    @SerializedName("linktel")
    public String linkTel;
    public String hy;
    @SerializedName("linkman")
    public String linkMan;

    public String legal_person_photo;//法人照片
}
