/*
 * One page of interview invitations as Gson reads it. Page position fields (page number and size,
 * previous and next, start and end rows, first and last page flags, page count, size, total)
 * surround a list of ListBean rows. Each row holds invitation ids, a company name, salary,
 * education, province, city and district names, and the same is_browse and is_feedback string
 * flags that Resume uses.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.List;

public class UserInterviewInvitationInfoBean {

    @SerializedName(value = "endRow")
    public int endRow;
    @SerializedName(value = "firstPage")
    public int firstPage;
    /**
     * Gson binds the JSON key isFirstPage to this boolean; when the key is absent it stays false,
     * just as the int fields stay 0.
     */
    @SerializedName(value = "isFirstPage")
    public boolean isFirstPage;
    @SerializedName(value = "isLastPage")
    public boolean isLastPage;
    @SerializedName(value = "lastPage")
    public int lastPage;
    @SerializedName(value = "nextPage")
    public int nextPage;
    @SerializedName(value = "pageNum")
    public int pageNum;
    @SerializedName(value = "pageSize")
    public int pageSize;
    @SerializedName(value = "prePage")
    public int prePage;
    @SerializedName(value = "startRow")
    public int startRow;
    public int pages;
    public int size;
    public int total;
    /**
     * Null when the JSON has no "list" key, so check it before iterating.
     */
    public List<ListBean> list;

    public static class ListBean {

        public String check1;
        public String useridjob_id;
        public String member_id;
        public String name;
        public String datetime;
        public String id;
        public String cityname;
        public String edu;
        public String com_name;
        public String salary;
        public String eid;
        public String is_browse;
        public String is_feedback;

        public String provincename;
        public String three_cityname;
        public int curpage;
        public int limit;

        /**
         * Parses a single row on its own, outside any page, using a new Gson instance.
         */
        public static ListBean objectFromData(String str) {
            return new Gson().fromJson(str, ListBean.class);
        }
    }
}
