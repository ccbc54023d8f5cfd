/*
 * Parses one company detail response in one Gson pass. The result has a CompanyBean with the
 * company's own fields, a list of CshowListBean display items and a list of CjobListBean jobs.
 * Each nested objectFromData parses a single element on its own. Every class here implements
 * Serializable, so the whole tree can be passed as one object.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class CompanyInfoBean implements Serializable {

    public CompanyBean company;

    /**
     * Null, not empty, when the JSON has no cshowList key.
     */
    @SerializedName("cshowList")
    public List<CshowListBean> cshowList;

    @SerializedName("cjobList")
    public List<CjobListBean> cjobList;

    /**
     * Uses a default Gson; a malformed body throws JsonSyntaxException.
     */
    public static CompanyInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, CompanyInfoBean.class);
    }

    public static class CompanyBean implements Serializable {

        public String cityid;
        public String logo;
        public String pr;
        public String address;
        public String mun;
        public String name;
        public String content;
        public String provinceid;
        public String three_cityid;
        /**
         * Stored as a string; any numeric use needs parsing first.
         */
        public String y;
        public String x;
        public String member_id;

        public static CompanyBean objectFromData(String str) {
            return new Gson().fromJson(str, CompanyBean.class);
        }
    }

    public static class CshowListBean implements Serializable {

        public String picurl;
        public String title;
        public String id;
        public String member_id;

        public static CshowListBean objectFromData(String str) {
            return new Gson().fromJson(str, CshowListBean.class);
        }
    }

    public static class CjobListBean implements Serializable {

        public String id;
        public String salary;
        public String edu;
        public String exp_id;
        public String cityid;
        public String name;
        /**
         * Paging ints inside each job element; 0 when absent.
         */
        public int limit;
        public String is_collect;
        public String lastupdate;
        public String is_deliver;
        public int curpage;
        public String three_cityid;
        public String provinceid;
        public String member_id;

        public static CjobListBean objectFromData(String str) {
            return new Gson().fromJson(str, CjobListBean.class);
        }
    }
}
