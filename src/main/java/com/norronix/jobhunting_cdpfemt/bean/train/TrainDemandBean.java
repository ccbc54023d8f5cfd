/*
 * One page of training requests parsed from a paged JSON reply: paging counts and flags outside,
 * rows in list. Each row maps its status code to a color with a table of its own: here "0" is
 * train_red, "1" train_fen and "2" blue_shen.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 培训需求列表
 */

public class TrainDemandBean implements Serializable {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<ListBean> list;
    public List<Integer> navigatepageNums;


    public static class ListBean implements Serializable {
        /**
         * Screen-only flag that starts false and is not set by any method here.
         */
        public boolean isOpen = false;

        public String id;
        public String member_id;
        public String content;
        @SerializedName("createDate")
        public String createDate;
        public String phone;
        @SerializedName("expectProject")
        public String expectProject;
        public int limit;
        public int curpage;
        public String jj_fwjg_id;
        /**
         * Raw status code read by statusColor; status_name arrives from the reply beside it and is
         * not used here.
         */
        public String status;
        public String jj_fwjg_name;
        public String location;
        public String status_name;

        /**
         * Only "0", "1" and "2" get a color; "3", null or anything else returns 0, a fully
         * transparent ARGB int.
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
