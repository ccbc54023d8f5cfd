/*
 * One page of resume search results as parsed by Gson: paging counters plus the rows in list. Each
 * @SerializedName value equals its field name, so the annotations don't change the mapping, and
 * the unannotated fields are also matched by name.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanySearchResumeBean {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    @SerializedName("startRow")
    public int startRow;
    @SerializedName("endRow")
    public int endRow;
    /**
     * Total and pages are plain ints, so a key missing from the JSON leaves them at 0.
     */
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
    @SerializedName("firstPage")
    public int firstPage;
    @SerializedName("lastPage")
    public int lastPage;
    /**
     * Rows of the current page; null if the JSON has no list key.
     */
    public List<ListBean> list;

    /**
     * One candidate row. Location comes as three separate name fields (province, city,
     * three_city). The disabled_type1Name to disabled_type3Name fields are three parallel strings.
     * is_feedback and is_collect are kept as strings, not booleans.
     */
    public static class ListBean {

        public String name;
        public String job_name;
        @SerializedName("cityName")
        public String cityName;
        @SerializedName("provinceName")
        public String provinceName;
        @SerializedName("three_cityName")
        public String three_cityName;
        public String edu;
        @SerializedName("disabled_type3Name")
        public String disabled_type3Name;
        public String exp;
        @SerializedName("disabled_type2Name")
        public String disabled_type2Name;
        public String photo;
        public String salary;
        public String member_id;
        @SerializedName("disabled_type1Name")
        public String disabled_type1Name;
        public int curpage;
        public int limit;
        public String is_feedback;
        public String lastupdate;
        public String is_collect;
    }
}
