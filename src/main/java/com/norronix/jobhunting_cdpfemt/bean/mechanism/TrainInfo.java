/*
 * Gson target for one page of training projects. Paging fields describe the page, and list holds a
 * row for each project and its application. Row fields with snake_case keys such as project_name
 * and apply_id bind to camel-case names through @SerializedName, while others such as
 * apply_end_time keep their JSON name. In the sample, total 1 with pageSize 10 yields pages 1 and
 * nextPage 0.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainInfo {

    /**
     * total : 1
     * pageNum : 1
     * pageSize : 10
     * size : 1
     * startRow : 1
     * endRow : 1
     * pages : 1
     * prePage : 0
     * nextPage : 0
     * isFirstPage : true
     * isLastPage : true
     * hasPreviousPage : false
     * hasNextPage : false
     * navigatePages : 8
     * navigatepageNums : [1]
     * firstPage : 1
     * lastPage : 1
     */

    public int total;
    @SerializedName("pageNum")
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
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
    public int lastPage;
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;
    /**
     * Rows of the page; null if the JSON lacks list.
     */
    public List<ListBean> list;

    /**
     * One project row; every field except curpage and limit is a String, so num and applynum are
     * text and may be null, as the sample's null applynum and apply_time show.
     */
    public static class ListBean {
        /**
         * project_id : 3
         * project_name : 心理学
         * apply_end_time : 2017-03-06 20:11:18
         * apply_start_time : 2017-03-03 20:11:15
         * describe : 心理学
         * num : 100
         * location : 安徽省安庆市
         * experience : 5年以上
         * position_will : 心理咨询
         * name : 测试a1
         * apply_id : 3
         * phone :
         * email :
         * applynum : null
         * disabled_cardId :
         * apply_time : null
         */

        public String project_id;
        @SerializedName("project_name")
        public String projectName;
        /**
         * The application start and end times stay as unparsed text.
         */
        public String apply_end_time;
        public String apply_start_time;
        public String describe;
        public String num;
        public String location;
        public String experience;
        @SerializedName("position_will")
        public String positionWill;
        public String name;
        @SerializedName("apply_id")
        public String applyId;
        public String phone;
        public String email;
        public String applynum;
        /**
         * disabled_cardId binds to disabledCardId; apply_time below binds to applyTime.
         */
        @SerializedName("disabled_cardId")
        public String disabledCardId;
        @SerializedName("apply_time")
        public String applyTime;
        public int curpage;
        public int limit;
        /**
         * surplusnum is not in the sample; as a String it stays null when absent.
         */
        public String surplusnum;
    }
}
