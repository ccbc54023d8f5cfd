/*
 * Gson target for one page of resume view records. The paging fields describe the page, and list
 * holds rows with name, job, salary, experience, education, photo, update date and member id.
 * Every row field carries @SerializedName, so renaming a Java field does not change which key it
 * reads. In the sample, total 1 with pageSize 8 yields a single page, so prePage and nextPage are
 * both 0.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Object:简历浏览纪录
 */

public class ResumeHistory {

    /**
     * total : 1
     * pageNum : 1
     * pageSize : 8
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
     * list : [{"name":"小明","job_name":"司机,大货车司机，大货车司机，大货车司机，大货车司机，大货车司","salary":"测试后台","exp":"1年以下","edu":"硕士以上","photo":"image/userPhoto/c867f77b-9e36-4141-aec8-226140b7129f.png","lastupdate":"2017-07-27","member_id":"70"}]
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
     * Rows of this page; with no list key it stays null.
     */
    public List<ListBean> list;

    /**
     * One viewed resume; every field is a String.
     */
    public static class ListBean {
        /**
         * name : 小明
         * job_name : 司机,大货车司机，大货车司机，大货车司机，大货车司机，大货车司
         * salary : 测试后台
         * exp : 1年以下
         * edu : 硕士以上
         * photo : image/userPhoto/c867f77b-9e36-4141-aec8-226140b7129f.png
         * lastupdate : 2017-07-27
         * member_id : 70
         */

        @SerializedName("name")
        public String name;
        @SerializedName("job_name")
        public String jobName;
        /**
         * Reads salaryName and also accepts salary through alternate. If both keys occur, Gson
         * keeps the one processed last. In the sample only salary is present, so it fills
         * salaryName.
         */
        @SerializedName(value = "salaryName", alternate = "salary")
        public String salaryName;

        @SerializedName("exp")
        public String exp;
        @SerializedName("edu")
        public String edu;
        @SerializedName("photo")
        public String photo;
        @SerializedName("lastupdate")
        public String lastUpdate;
        /**
         * The JSON key member_id fills memberId.
         */
        @SerializedName("member_id")
        public String memberId;
    }
}
