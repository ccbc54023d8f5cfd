package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Same paging header as PositionCollectionRecordBean. Its ListBean has no getArea, so callers pick
 * among three_cityname, cityname and provincename themselves.
 */
public class PositionDeliveryRecordBean implements Serializable {

    public int total;
    public int pages;
    @c_2("pageNum")
    public int pageNum;
    @c_2("pageSize")
    public int pageSize;
    public int size;
    @c_2("startRow")
    public int startRow;
    @c_2("endRow")
    public int endRow;
    @c_2("firstPage")
    public int firstPage;
    @c_2("lastPage")
    public int lastPage;
    @c_2("nextPage")
    public int nextPage;
    @c_2("prePage")
    public int prePage;
    @c_2("isFirstPage")
    public boolean isFirstPage;
    @c_2("isLastPage")
    public boolean isLastPage;
    public List<ListBean> list;

    public static class ListBean {

        /**
         * ca_content, is_browse and is_feedback are Strings, not booleans.
         */
        public String ca_content;
        public String check1;
        public String cityname;
        public String com_name;
        public String is_browse;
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
