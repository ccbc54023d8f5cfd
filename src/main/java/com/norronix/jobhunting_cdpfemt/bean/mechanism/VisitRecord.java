/*
 * Gson target for one page of visit records. The paging fields give the position and counts, and
 * list carries one row per visit. Rows map visit_time, disabled_type, dcnumber and visit_info onto
 * camel-case fields, while visit_person keeps its JSON name. With the sample total 1 and pageSize
 * 3, the single page has no previous or next page.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitRecord {

    /**
     * total : 1
     * pageNum : 1
     * pageSize : 3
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
     * Rows of the page; stays null if list is absent.
     */
    public List<ListBean> list;

    /**
     * One visit; the text fields are Strings, including id and the visit time, which is stored
     * without parsing.
     */
    public static class ListBean {
        /**
         * id : 4
         * visit_time : 2017-8-31
         * sex : 男
         * disabled_type : 视力残疾
         * dcnumber : 1234
         * name : aaa
         * visit_info : 欠缺就业机会……
         * phone :
         * address :
         * visit_person :
         */

        public String id;
        @SerializedName("visit_time")
        public String visitTime;
        public String sex;
        @SerializedName("disabled_type")
        public String disabledType;
        @SerializedName("dcnumber")
        public String dcNumber;
        public String name;
        @SerializedName("visit_info")
        public String visitInfo;
        public String phone;
        public String address;
        /**
         * curpage and limit are ints that default to 0 when missing.
         */
        public int curpage;
        public int limit;

        /**
         * This field has no annotation, so the JSON key visit_person binds by its own name.
         */
        public String visit_person;
    }
}
