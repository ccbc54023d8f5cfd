/*
 * One page of job posts parsed by Gson. It has paging counters, navigation data (navigatePages and
 * navigatepageNums) and the rows in list. Each ListBean row works out its location label and a
 * status label and colour from its own fields.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostInfo {

    @SerializedName("pageNum")
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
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
     * Page numbers for the navigation bar, read from the navigatepageNums key.
     */
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;

    public List<ListBean> list;


    public static class ListBean {

        /**
         * Maps the lowercase JSON key provincename onto a camel-case field; cityname, lastupdate
         * and status_id are mapped the same way below.
         */
        @SerializedName("provincename")
        public String provinceName;
        @SerializedName("cityname")
        public String cityName;
        public String distype1;
        public String edu;
        public String id;
        public String type;
        public String job1;
        public String distype2;
        public String name;
        @SerializedName("lastupdate")
        public String lastUpdate;
        public String sdate;
        public String cityid;
        public String number_id;
        public String job1_son;
        public String provinceid;
        public String three_cityid;
        public String salary;
        public String job_post;
        public String edate;
        public String distype3;
        public String exp_id;
        @SerializedName("status_id")
        public String statusId;
        public String only_disabled_kbn;
        @SerializedName("three_cityname")
        public String three_cityname;
        public int limit;
        public int curpage;
        public String description;

        /**
         * Returns the most specific place name that is not empty: three_cityname first, then
         * cityName, then provinceName. provinceName may itself be null or empty. For example, an
         * empty three_cityname and a cityName of "X" give "X".
         */
        public String getArea(){
            if(TextUtils.isEmpty(three_cityname)){
                if(TextUtils.isEmpty(cityName)){
                    return provinceName;
                }
                return cityName;
            }
            return three_cityname;
        }

        /**
         * Maps statusId "390" to "有效" (valid) and "391" to "无效" (invalid). Any other value, null
         * included, gives "招满" (positions filled).
         */
        public String getPostStatus(){
            if ("390".equals(statusId)){
                return "有效";
            }
            if ("391".equals(statusId)){
                return "无效";
            }
            return "招满";
        }

        /**
         * Only statusId "390" gets the first colour; "391" and every other value return the
         * second.
         */
        public int getPostColor(){
            if ("390".equals(statusId)){
                return Color.parseColor("#20b0a8");
            }
            if ("391".equals(statusId)){
                return Color.parseColor("#ff8a2b");
            }
            return Color.parseColor("#ff8a2b");
        }
    }
}
