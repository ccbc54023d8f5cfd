/*
 * One page of received or collected resumes parsed by Gson, with paging and navigation counters
 * and the rows in list. Each row derives labels and a colour from its is_browse and is_feedback
 * strings. The combined status gives a sent invitation priority over whether the resume was
 * viewed.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResumeInverView {

    @SerializedName("pageNum")
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    @SerializedName("prePage")
    public int prePage;
    @SerializedName("nextPage")
    public int nextPage;
    @SerializedName("isFirstPage")
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    @SerializedName("hasPreviousPage")
    public boolean hasPreviousPage;
    @SerializedName("hasNextPage")
    public boolean hasNextPage;
    @SerializedName("navigatePages")
    public int navigatePages;

    public int firstPage;
    @SerializedName("lastPage")
    public int lastPage;
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;

    public List<ListBean> list;

    public static class ListBean {

        @SerializedName("lastupdate")
        public String lastUpdate;
        /**
         * Reads the value from either the salaryName or the salary JSON key.
         */
        @SerializedName(value = "salaryName",alternate = "salary")
        public String salaryName;
        @SerializedName("name")
        public String name;
        @SerializedName("job_name")
        public String jobName;
        @SerializedName("photo")
        public String photo;
        @SerializedName("exp")
        public String exp;
        @SerializedName("edu")
        public String edu;
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("userName")
        public String userName;


        public String job_names;
        public String exp_id;
        public String id;
        public String is_browse;
        public String is_feedback;
        public String useridjob_id;
        public String userphoto;
        public int curpage;
        @SerializedName("collectTime")
        public String collectTime;
        public String datetime;
        public int limit;
        public String is_collect;

        /**
         * Only is_browse exactly "0" means not viewed (未查看). Null or any other value gives viewed
         * (已查看).
         */
        public String getBrowseValue() {
            if ("0".equals(is_browse)) {
                return "未查看";
            }
            return "已查看";
        }

        /**
         * Only is_feedback exactly "0" means not invited (未邀约). Null or any other value gives
         * invited (已邀约).
         */
        public String getFeedbackValue() {
            if ("0".equals(is_feedback)) {
                return "未邀约";
            }
            return "已邀约";
        }

        /**
         * Checks is_feedback first: exactly "1" gives 已邀约 (invited) whatever is_browse holds.
         * Otherwise is_browse decides: "0" gives not viewed, anything else gives viewed. For
         * example, is_feedback "1" with is_browse "0" gives 已邀约. A null is_feedback reaches the
         * browse check here, even though getFeedbackValue would report it as invited.
         */
        public String getStatusValue() {
            if ("1".equals(is_feedback)) {
                return "已邀约";
            }
            if("0".equals(is_browse)) {
                return "未查看";
            }
            return "已查看";
        }

        /**
         * Follows the order in getStatusValue. Invited rows and viewed rows get the same colour,
         * and only rows neither invited nor viewed get the second.
         */
        public int getStatusColor() {
            if("1".equals(is_feedback)) {
                return Color.parseColor("#0ea9a1");
            }
            if ("0".equals(is_browse)){
                return Color.parseColor("#999999");
            }
            return Color.parseColor("#0ea9a1");
        }


    }
}
