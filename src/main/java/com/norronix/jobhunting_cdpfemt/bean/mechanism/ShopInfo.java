/*
 * Gson target for one page of shop applications. Paging fields give the page position and counts,
 * and list carries ListBean rows. Row keys are snake_case in JSON, such as apply_date and id_card,
 * and bind to camel-case fields through @SerializedName; id, name, logo, telphone and email match
 * by name. In the sample, total 1 and pageSize 3 give pages 1, with isFirstPage and isLastPage
 * both true.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Object: 商铺 Bean ，包含分页相关属性
 */

public class ShopInfo {

    /**
     * total : 1
     * pageNum : 1
     * pageSize : 3
     * size : 1
     * startRow : 1
     * endRow : 1
     * pages : 1
     * prePage : 0
     * nextPage : 0
     * isFirstPage : true
     * isLastPage : true
     * hasPreviousPage : false
     * hasNextPage : false
     * navigatePages : 8
     * navigatepageNums : [1]
     * firstPage : 1
     * lastPage : 1
     */

    public int total;
    @SerializedName("pageNum")
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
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
    @SerializedName("navigatepageNums")
    public List<Integer> navigatepageNums;
    /**
     * Page rows; null when the JSON has no list key.
     */
    public List<ListBean> list;

    /**
     * One application; every field is a String, including the application date.
     */
    public static class ListBean {
        /**
         * id : 6ea5b51392454d1ea0268eb920d06cca
         * apply_date : 2017-11-14 15:07:26.0
         * apply_type : 0
         * company_name :
         * name :
         * logo : image/upload/userPhoto/1510667245357.png
         * link_man :
         * mobilephone :
         * telphone :
         * id_card :
         * email :
         */

        public String id;
        @SerializedName("apply_date")
        public String applyDate;
        /**
         * apply_type is kept as a String, such as "0" in the sample, so it must be compared as
         * text.
         */
        @SerializedName("apply_type")
        public String applyType;
        @SerializedName("company_name")
        public String companyName;
        public String name;
        public String logo;
        @SerializedName("link_man")
        public String linkMan;
        @SerializedName("mobilephone")
        public String mobilePhone;
        public String telphone;
        @SerializedName("id_card")
        public String idCard;
        public String email;
    }
}
