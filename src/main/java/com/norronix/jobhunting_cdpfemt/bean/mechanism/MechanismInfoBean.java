/*
 * Serializable organization record whose String fields, plus curpage and limit, are filled by
 * Gson. None carry @SerializedName, so each JSON key must equal its field name.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.Gson;

import java.io.Serializable;

public class MechanismInfoBean implements Serializable {

    /**
     * dwmc :
     * dwdz :
     * clsj :
     * dwjs :
     * dwdh :
     * dwlxr :
     * id :
     * latitude :
     * gps :
     * longitude :
     * member_id1 :
     * yzbm :
     * member_id2 :
     * qhdm :
     * member_id3 :
     * xzqh :
     * curpage : 0
     * limit : 0
     */
    public String cityid;   //城市id
    public String provinceid;
    public String three_cityid;
    public String dwmc;
    public String dwdz;
    public String clsj;
    public String dwjs;
    public String dwdh;
    public String dwlxr;
    public String id;
    /**
     * latitude, gps and longitude are Strings, so coordinates must be parsed before any numeric
     * use.
     */
    public String latitude;
    public String gps;
    public String longitude;
    public String member_id1;
    public String yzbm;
    public String member_id2;
    public String qhdm;
    public String member_id3;   //地区详情
    public String xzqh;
    public String area_value;   //地区code
    public int curpage;
    public int limit;

    /**
     * Parses with a new Gson on each call; null or empty text yields null, and malformed text
     * throws JsonSyntaxException.
     */
    public static MechanismInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, MechanismInfoBean.class);
    }
}
