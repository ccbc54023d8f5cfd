/*
 * Detail of one service-organization assessment parsed from JSON: a list of photo strings plus the
 * assessment record with its organization, staff and facility counts. The record's statusColor
 * uses the same code-to-color pairs as the list row in StarEvaluateBean, so a status shows the
 * same color in list and detail.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 服务机构详情
 */

public class StarEvaluateInfoBean implements Serializable {

    /**
     * Stays null when the reply has no wsxk_photoList key.
     */
    @SerializedName("wsxk_photoList")
    public List<String> wsxk_photoList;
    @SerializedName("companyAssess")
    public CompanyAssessBean companyAssess;

    public static class CompanyAssessBean implements Serializable {
        /**
         * Count fields are ints, so a missing key leaves 0 and a value that is not a number makes
         * Gson throw while parsing.
         */
        public int area;
        public String assess_id;
        public String name;
        public String fwjg_address;
        public String postcode;
        public String phone;
        public int skill_number;
        public String assess_type;
        public String fwjg_id;
        public String legal_person;
        public String assess_time2;
        public String assess_time1;
        public String assess_name;
        public String apply_time;
        public String assess_status;
        public String assess_phone;

        public String member_id;
        public String position;
        public int people_number;
        public int high_people_number;
        public int medium_people_number;
        public int high_skill_number;
        public int bed_number;
        public int waiter_number;
        public int blind_number;
        public String job_title;
        public String assess_feedback2;
        public String assess_feedback1;
        public int curpage;
        public int limit;
        /**
         * assess_level arrives as a raw string, with assess_level_value beside it; no method in
         * this class reads either.
         */
        public String assess_level;
        public String assess_level_value;
        public String assess_type_value;
        public String assess_status_value;
        public String open_time;

        /**
         * Codes are compared as exact strings: "4" and "6" both give R.color.red, and anything
         * outside "1" to "7" returns 0, a transparent color.
         */
        public int statusColor(Context context) {
            int color = 0;
            if ("1".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_fen);
            } else if ("2".equals(assess_status) || "3".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.talent_blue);
            } else if ("6".equals(assess_status) || "4".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.red);
            } else if ("7".equals(assess_status) || "5".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.blue_shen);
            }
            return color;
        }

    }
}
