/*
 * Page of collected-position records, with paging counts and flags at the top and a list of
 * ListBean entries. Each entry is a job summary with its collect time and delivery state strings.
 * ListBean.getArea picks the most specific place name; Gson reads only fields, so it ignores this
 * method.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PositionCollectionRecordBean implements Serializable {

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
     * Null when absent.
     */
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String check1;
        public String cityname;
        public String collecttime;
        public String id;
        public String p_collectposition_id;
        /**
         * curpage and limit are the only ints in ListBean.
         */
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
            // TextUtils.isEmpty treats null and "" the same way. For example, if three_cityname is
            // "" and cityname is "X", the method returns "X". If all three are empty, it returns
            // provincename, which may itself be null.
            if (TextUtils.isEmpty(three_cityname)) {
                if (TextUtils.isEmpty(cityname)) {
                    return provincename;
                } else return cityname;
            } else return three_cityname;
        }

        /**
         * Spelled lables; the JSON key must match that spelling for Gson to fill it.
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
