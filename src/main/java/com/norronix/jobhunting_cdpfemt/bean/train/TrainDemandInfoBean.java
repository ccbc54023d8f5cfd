/*
 * Detail of one training request parsed from JSON, nested under trainleavemessage; the record adds
 * audit content, area and readable names to the list row's fields and colors its status with the
 * same table as TrainDemandBean's rows.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;

/**
 * 培训需求详情
 */

public class TrainDemandInfoBean implements Serializable {

    /**
     * Stays null when the reply lacks the trainleavemessage key.
     */
    public TrainleavemessageBean trainleavemessage;

    public static class TrainleavemessageBean implements Serializable {

        public String id;
        public String member_id;
        public String content;
        public String createDate;
        public String phone;
        public String expectProject;
        public int limit;
        public int curpage;
        public String status;
        public String jj_fwjg_id;
        @SerializedName("auditContent")
        public String auditContent;
        public String jj_fwjg_name;
        public String status_name;
        public String area_value;
        public String area_type;
        public String location;
        public String expectProject_name;


        /**
         * Exact-string checks of "0" to "2"; an unmatched or null status returns 0, and a given
         * status gets the same color in list and detail.
         */
        public int statusColor(Context context) {
            int color = 0;
            if ("0".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_red);
            } else if ("1".equals(status) ) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_fen);
            } else if ("2".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.blue_shen);
            }
            return color;
        }
    }
}
