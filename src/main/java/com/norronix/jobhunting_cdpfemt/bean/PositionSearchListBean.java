/*
 * Parses one page of position search results. Paging counts, row bounds and navigation page
 * numbers sit at the top, and list holds ListBean job entries. Unlike PageInfo, this class is
 * fixed to one element type, so Gson fills list without a TypeToken and objectFromData handles the
 * whole page.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.List;

public class PositionSearchListBean {

    public int total;
    public int pages;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int firstPage;
    public int lastPage;
    public int nextPage;
    public int prePage;
    /**
     * Only isLastPage carries SerializedName; isFirstPage, hasNextPage and hasPreviousPage do not.
     */
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean isFirstPage;
    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public int navigatePages;
    /**
     * Page numbers in the order the JSON sends them; null when absent.
     */
    public List<Integer> navigatepageNums;

    public List<ListBean> list;

    public static PositionSearchListBean objectFromData(String str) {
        return new Gson().fromJson(str, PositionSearchListBean.class);
    }

    public static class ListBean {

        public String salary;
        public String name;
        public String check1;
        public int curpage;
        public String edu;
        public String cityid;
        public String provinceid;
        public String three_cityid;
        public String com_name;
        public String exp_id;
        public String id;
        public int limit;
        public String lastupdate;

        /**
         * Tag strings under the key spelled lables; null when absent.
         */
        public List<String> lables;
        public String is_collect;
        public String is_deliver;

        public String eid;
        /**
         * A boolean, unlike the String flags is_collect and is_deliver; false when absent.
         */
        @SerializedName("isFlag")
        public boolean isFlag;

        public static ListBean objectFromData(String str) {
            return new Gson().fromJson(str, ListBean.class);
        }
    }
}
