/*
 * Serializable profile of an organization user, filled by Gson from JSON keys that equal the field
 * names. Compared with MechanismInfoBean it adds imageurl and login_id and has no latitude, gps or
 * longitude.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.Gson;

import java.io.Serializable;

public class MechanismUserInfoBean implements Serializable {

    /**
     * dwmc :
     * dwdz :
     * clsj : 2015
     * cityid : 304
     * dwjs : 没有注册公示号所以不太好介绍的感觉
     * provinceid : 6
     * dwdh :
     * dwlxr :
     * three_cityid : 462
     * id : ce5650c54b524d419e28036521f85256
     * xzqh : 安徽省-合肥市-蜀山区
     * area_value : 3402
     * imageurl : image/upload/mhospital/37BCCA3BE99B4F989E9521FFDA47C042.jpg
     * yzbm : 457687
     * login_id : 7e4d5df53a9846a0b7f117ad7b52dc06
     * curpage : 0
     * qhdm : 5678493
     * limit : 0
     */

    public String member_id1;
    public String dwmc;
    public String dwdz;
    public String clsj;
    public String cityid;
    public String dwjs;
    public String provinceid;
    public String dwdh;
    public String dwlxr;
    public String id;
    public String xzqh;
    public String area_value;
    public String imageurl;
    public String yzbm;
    public String login_id;
    public String member_id2;
    /**
     * curpage and limit are ints, so 0, as in the sample, is also the value when the key is
     * missing.
     */
    public int curpage;
    public String qhdm;
    public int limit;
    public String member_id3;

    /**
     * Parses JSON text with a fresh Gson; null or empty text gives null, and malformed text throws
     * JsonSyntaxException.
     */
    public static MechanismUserInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, MechanismUserInfoBean.class);
    }
}
