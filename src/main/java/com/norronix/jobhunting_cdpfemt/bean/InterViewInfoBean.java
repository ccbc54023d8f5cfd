/*
 * Parses an interview detail response into two parts. One UserIdJobBean mixes the job, company,
 * feedback and browse strings of a delivery record. A list of DateTimeListBean entries each holds
 * TYPE, ID and TIME strings. The outer class has no objectFromData of its own; the nested ones
 * each parse a single element.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class InterViewInfoBean implements Serializable {

    @SerializedName("userIdJob")
    public UserIdJobBean userIdJob;
    /**
     * Null, not empty, when the JSON has no dateTimeList key.
     */
    @SerializedName("dateTimeList")
    public List<DateTimeListBean> dateTimeList;

    public static class UserIdJobBean implements Serializable {
        public String check1;
        public String cityname;
        public String com_name;

        /**
         * curpage and limit are ints that are 0 when absent; every other field in this class is a
         * String.
         */
        public int curpage;
        public String edu;
        public String eid;
        public String id;
        public String is_feedback;
        public int limit;
        public String useridjob_id;
        public String datetime;
        public String is_browse;
        public String name;
        public String member_id;
        public String three_cityname;
        public String salary;
        public String provincename;

        public String ca_content;


        public static UserIdJobBean objectFromData(String str) {
            return new Gson().fromJson(str, UserIdJobBean.class);
        }
    }

    /**
     * Field names are upper-case and each SerializedName value repeats them exactly; keep both in step if
     * renamed. TIME is a String, not a date type.
     */
    public static class DateTimeListBean implements Serializable {
        @SerializedName("TYPE")
        public String TYPE;
        @SerializedName("ID")
        public String ID;
        @SerializedName("TIME")
        public String TIME;

        public static DateTimeListBean objectFromData(String str) {
            return new Gson().fromJson(str, DateTimeListBean.class);
        }
    }
}
