/*
 * Deserialized paging envelope whose list holds rows carrying review-status fields. Each row turns
 * its assess_status code into a display color through statusColor, which needs a Context to
 * resolve color resources. The page counters and flags are plain fields with no logic tying them
 * together.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * Paged wrapper around the rows in list. Only pageNum, pageSize and isLastPage carry a SerializedName
 * annotation.
 */
public class WheelChairPersonnelBean implements Serializable{


    public int total;
    /**
     * The annotated names equal the field names, so Gson maps these three fields exactly as it
     * would without the annotations.
     */
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int firstPage;
    public int lastPage;
    public List<ListBean> list;
    public List<Integer> navigatepageNums;

    public static class ListBean implements Serializable {

        public String assess_status;
        public String assess_status_value;
        public String assess_time1;
        public String assess_time2;
        public int assess_number;
        public String dispense_reason;
        public String dispense_reason_value;
        public String dispense_time;
        public String dispense_id;
        public int dispense_number;
        public int limit;
        public int curpage;
        /**
         * Starts false, and nothing in this class changes it.
         */
        public boolean isOpen = false;

        /**
         * Compares assess_status against string codes, so a null or unknown code falls through
         * every branch and returns 0, which as an ARGB color is fully transparent. Codes share
         * colors in pairs: for example "2" and "3" both give talent_blue, "4" and "6" give red,
         * and "5" and "7" give blue_shen.
         */
        public int statusColor(Context mContext) {
            int color = 0;
//            审核状态:1：待提交；2：初审阶段；3：初审已通过；4：初审未通过；5：终审已通过；6：终审未通过;7 代录入
            if ("1".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.train_fen);
            } else if ("2".equals(assess_status) || "3".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.talent_blue);
            } else if ("6".equals(assess_status) || "4".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.red);
            } else if ("7".equals(assess_status) || "5".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.blue_shen);
            }
            return color;
        }
    }


}
