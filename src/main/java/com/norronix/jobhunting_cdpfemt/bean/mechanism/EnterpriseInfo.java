/*
 * Gson target for one page of enterprise records. The top-level ints and booleans describe where
 * the page sits, and list carries the rows as ListBean objects. Fields with @SerializedName are
 * bound to that key, as when linkphone fills linkPhone; fields without it match by their own
 * names. In the sample in the class comment, total 23 with pageSize 3 gives pages 8, and page 1
 * has nextPage 2.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnterpriseInfo {
    /**
     * total : 23
     * pageNum : 1
     * pageSize : 3
     * size : 3
     * startRow : 1
     * endRow : 3
     * pages : 8
     * prePage : 0
     * nextPage : 2
     * isFirstPage : true
     * isLastPage : false
     * hasPreviousPage : false
     * hasNextPage : true
     * navigatePages : 5
     * navigatepageNums : [1,2,3,4,5]
     * firstPage : 1
     * lastPage : 5
     */

    public int total;
    /**
     * The annotation repeats the field name, so renaming the field still reads the JSON key
     * pageNum.
     */
    @SerializedName("pageNum")
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    /**
     * These flags are booleans, so a key missing from the JSON reads as false.
     */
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
    /**
     * Page numbers for a navigator; in the sample these are five of the eight pages, running from
     * firstPage 1 to lastPage 5.
     */
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;
    /**
     * Rows of the current page; when the JSON has no list key it stays null.
     */
    public List<ListBean> list;

    /**
     * One enterprise row; every field except curpage and limit is a String, so number-like values
     * such as id arrive as text.
     */
    public static class ListBean {
        /**
         * check_id : 1
         * ctime : 2017-10-13 00:00:00.000000
         * address : 安徽省安庆市岳西县
         * member_id : 44
         * id : 12
         * comName : 未审核企业
         * mun :
         * pr :
         * linkphone : 1
         * hy :
         * linktel : 1
         * linkman : 1
         */

        @SerializedName("check_id")
        public String checkId;
        public String ctime;
        public String address;
        public String member_id;
        public String id;
        @SerializedName("comName")
        public String comName;
        public String mun;
        public String pr;
        /**
         * The JSON key linkphone binds to linkPhone; linktel and linkman below map the same way.
         */
        @SerializedName("linkphone")
        public String linkPhone;
        public String hy;
        @SerializedName("linktel")
        public String linkTel;
        @SerializedName("linkman")
        public String linkMan;
        /**
         * curpage and limit do not appear in the sample row; as ints they stay 0 when the JSON
         * omits them.
         */
        public int curpage;
        public int limit;
    }
}
