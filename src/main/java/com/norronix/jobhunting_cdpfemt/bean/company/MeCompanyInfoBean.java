package com.norronix.jobhunting_cdpfemt.bean.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeCompanyInfoBean implements Serializable {

    public String check_id;
    public String status;
    public String member_id;
    public String linkman;
    public String name;
    public String hy;
    @SerializedName("hyName")
    public String hyName;
    public String pr;
    @SerializedName("prName")
    public String prName;
    public String mun;
    @SerializedName("munName")
    public String munName;
    public String linkphone;
    public String linkmail;
    public String linktel;
    public String address;
    public String content;
    public String logo;
    @SerializedName("certId")
    public String certId;
    /**
     * A missing key leaves this at 0.
     */
    @SerializedName("todolistNum")
    public int todolistNum;
    public String provinceid;
    public String cityid;
    public String three_cityid;
    public String cityname;
    public String provincename;
    @SerializedName("three_cityname")
    public String three_cityname;
}
