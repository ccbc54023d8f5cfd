/*
 * Page of position-delivery records with the same paging fields as PositionCollectionRecordBean
 * and a list of ListBean entries. Each entry holds job, company, location and feedback strings and
 * has no helper methods. The outer class has no parse helper either.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PositionDeliveryRecordBean implements Serializable {

    public int total;
    public int pages;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    @SerializedName("startRow")
    public int startRow;
    @SerializedName("endRow")
    public int endRow;
    @SerializedName("firstPage")
    public int firstPage;
    @SerializedName("lastPage")
    public int lastPage;
    @SerializedName("nextPage")
    public int nextPage;
    @SerializedName("prePage")
    public int prePage;
    @SerializedName("isFirstPage")
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    /**
     * Null when the key is absent; an empty array gives an empty list.
     */
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String ca_content;
        public String check1;
        public String cityname;
        public String com_name;
        public String is_browse;
        /**
         * curpage and limit are the only int fields in an entry; a missing key leaves 0.
         */
        public int curpage;
        public String edu;
        public String eid;
        public String is_feedback;
        public String useridjob_id;
        public String id;
        public String datetime;
        public String member_id;
        public String name;
        public String three_cityname;
        public String salary;
        public String provincename;
        public int limit;
    }
}
