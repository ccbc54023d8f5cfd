/*
 * Parses a position detail response. company_job carries the job and its company in one flat
 * record, labelList holds tag strings, and list holds further job summaries as ListBean entries.
 * Both nested classes have their own objectFromData for parsing a single object.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class PositionInfoBean implements Serializable {

    public CompanyJobBean company_job;

    @SerializedName("labelList")
    public List<String> labelList;

    /**
     * Null when absent; element order follows the JSON array.
     */
    public List<ListBean> list;

    public static PositionInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, PositionInfoBean.class);
    }

    public static class CompanyJobBean implements Serializable {

        public String salary;
        public String name;
        public String check1;

        /**
         * curpage and limit are ints that default to 0; every other field in this class is a
         * String.
         */
        public int curpage;
        public String edu;
        public int limit;
        public String com_name;
        public String exp_id;
        public String pr;
        public String id;
        public String lastupdate;
        public String address;
        public String is_collect;
        public String description;
        public String member_id;
        /**
         * x and y are strings and need parsing before numeric use.
         */
        public String x;
        public String mun;
        public String y;
        public String cityname;
        public String provincename;

        public String three_cityname;

        public String is_deliver;

        public String is_date;

        public static CompanyJobBean objectFromData(String str) {
            return new Gson().fromJson(str, CompanyJobBean.class);
        }
    }

    public static class ListBean implements Serializable {

        public String salary;
        public String name;
        public String check1;

        public int curpage;
        public String edu;
        public int limit;
        public String com_name;
        public String exp_id;
        public String id;
        public String lastupdate;
        public String provinceid;
        public String three_cityid;
        public String member_id;
        public String cityid;

        /**
         * Spelled lables, unlike labelList above, so the two are read from different keys.
         */
        public List<String> lables;

        public static ListBean objectFromData(String str) {
            return new Gson().fromJson(str, ListBean.class);
        }
    }
}
