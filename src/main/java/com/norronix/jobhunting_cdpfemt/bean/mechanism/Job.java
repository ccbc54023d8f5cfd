/*
 * Gson target for one page of job postings. Paging fields such as total, pageNum and pages
 * describe the page, and list holds the rows. Each ListBean row binds several JSON keys to renamed
 * fields, for example check1 to logo and three_cityname to area. getArea then picks the most
 * specific location that is present. In the sample, total 63 with pageSize 10 gives pages 7.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Job {

    /**
     * total : 63
     * pageNum : 1
     * pageSize : 10
     * size : 10
     * startRow : 1
     * endRow : 10
     * pages : 7
     * prePage : 0
     * nextPage : 2
     * isFirstPage : true
     * isLastPage : false
     * hasPreviousPage : false
     * hasNextPage : true
     * navigatePages : 8
     * navigatepageNums : [1,2,3,4,5,6,7]
     * firstPage : 1
     * lastPage : 7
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
     * Rows of this page; this stays null when the JSON lacks the key.
     */
    public List<ListBean> list;

    public static class ListBean {
        /**
         * edu : 专科
         * exp : 2年以上
         * name : 数据库管理
         * salary : 4000以下
         * id : 20171115
         * logo : image/upload/job/b001dfb4-71aa-4477-add9-698e36d2f095.png
         * cityname : 合肥市
         * provincename : 安徽省
         * area : 蜀山区
         * member_id : 1973
         * lastupdate : 2017-11-02
         */



        public String edu;
        /**
         * Bound to exp_id rather than exp, so an exp key in the JSON is not read into this field.
         */
        @SerializedName("exp_id")
        public String exp;
        public String name;
        public String salary;
        public String id;
        /**
         * The key check1 fills logo, so a key named logo, like the one in the sample, does not
         * bind here.
         */
        @SerializedName("check1")
        public String logo;
        @SerializedName("com_name")
        public String comName;
        @SerializedName("cityname")
        public String cityName;
        @SerializedName("provincename")
        public String provinceName;
        /**
         * three_cityname fills area, which is the first choice in getArea.
         */
        @SerializedName("three_cityname")
        public String area;
        public String member_id;
        @SerializedName("lastupdate")
        public String lastUpdate;

        /**
         * Returns the first non-empty value of area, cityName and provinceName, else the empty
         * string; TextUtils.isEmpty treats null and "" alike. With area empty and cityName 合肥市,
         * the result is 合肥市.
         */
        public String getArea(){
            if(!TextUtils.isEmpty(area)) return area;
            if(!TextUtils.isEmpty(cityName)) return cityName;
            if(!TextUtils.isEmpty(provinceName)) return provinceName;
            return "";
        }
    }
}
