package com.norronix.jobhunting_cdpfemt.bean;

import android.text.TextUtils;

import com.b.a.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Same paging header as PageInfo, but without hasNextPage, hasPreviousPage or the navigation list,
 * and with a fixed ListBean item type.
 */
public class PositionCollectionRecordBean implements Serializable {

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

        public String check1;
        public String cityname;
        public String collecttime;
        public String id;
        public String p_collectposition_id;
        public int curpage;
        public String exp_id;
        public String isChange;
        public String member_id;
        public String three_cityname;
        public String salary;
        public String name;
        public String provincename;
        public int limit;
        
        // Most specific area name available: district, then city, then province
        public String getArea() {
            // TextUtils.isEmpty treats null and "" alike. Example: three_cityname "" and cityname
            // null return provincename, which may itself be null or empty.
            if (TextUtils.isEmpty(three_cityname)) {
                if (TextUtils.isEmpty(cityname)) {
                    return provincename;
                } else return cityname;
            } else return three_cityname;
        }

        /**
         * Spelled lables; other code reads it under this name.
         */
        public List<String> lables;

        public String edu;

        public String com_name;

        public String state;
        public String is_date;
        public String is_deliver;
        public String eid;

        public String lastupdate;
    }
}
