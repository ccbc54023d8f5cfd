/*
 * Deserialized paging envelope for per-person rows. The envelope fields match those of
 * WheelChairPersonnelBean; only the row type differs. The rows hold data only and have no methods.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WheelChairPersonnelListBean implements Serializable{


    public int total;
    /**
     * The annotated names equal the field names, so Gson maps them as it would without the
     * annotations.
     */
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int firstPage;
    public int lastPage;
    public List<ListBean> list;
    public List<Integer> navigatepageNums;

    public static class ListBean implements Serializable {

        public String gender;
        public String person_id;
        public String insert_time;
        public String dispense_id;
        public String dispense_name;
        public int dispense_number;
        public String person_idcard_photo;
        public String person_disable_photo;
        public int limit;
        public  int curpage;
        /**
         * Starts false for each row, and nothing in this class sets it.
         */
        public boolean isOpen =false;
        public String dispense_time;
        public String dispense_disableid;

    }
}
