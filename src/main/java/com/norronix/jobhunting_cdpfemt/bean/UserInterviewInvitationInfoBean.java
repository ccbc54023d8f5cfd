package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;
import com.b.a.f;

import java.util.List;

/**
 * Paged result: list holds one page. The int and boolean paging fields fall back to 0 and false
 * when nothing sets them.
 */
public class UserInterviewInvitationInfoBean {

    @c_2(value = "endRow")
    public int endRow;
    @c_2(value = "firstPage")
    public int firstPage;
    @c_2(value = "isFirstPage")
    public boolean isFirstPage;
    @c_2(value = "isLastPage")
    public boolean isLastPage;
    @c_2(value = "lastPage")
    public int lastPage;
    @c_2(value = "nextPage")
    public int nextPage;
    @c_2(value = "pageNum")
    public int pageNum;
    @c_2(value = "pageSize")
    public int pageSize;
    @c_2(value = "prePage")
    public int prePage;
    @c_2(value = "startRow")
    public int startRow;
    public int pages;
    public int size;
    public int total;
    public List<ListBean> list;

    /**
     * is_browse and is_feedback are text flags with the same "0"/"1" strings as in Resume.
     */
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

        public static ListBean objectFromData(String str) {
            return new f().f(str, ListBean.class);
        }
    }
}
