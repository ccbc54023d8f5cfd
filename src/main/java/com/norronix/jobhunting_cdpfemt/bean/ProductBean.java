/*
 * Parses a product list response. pageinfo holds paging counts and a list of product summaries.
 * codeValueList holds flat code entries with code_value, sub_code_value, code_name and code_level.
 * The products sit inside the page object, so a caller reaches them through pageinfo.list, not at
 * the top level.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.List;

public class ProductBean {

    public PageinfoBean pageinfo;
    /**
     * Independent of pageinfo; either one can be null while the other is filled.
     */
    public List<CodeValueListBean> codeValueList;

    public static ProductBean objectFromData(String str) {
        return new Gson().fromJson(str, ProductBean.class);
    }

    /**
     * Only pageNum carries SerializedName. The other ints default to 0, and there is no isLastPage or
     * hasNextPage flag here.
     */
    public static class PageinfoBean {

        @SerializedName("pageNum")
        public int pageNum;
        public int pageSize;
        public int size;
        public int startRow;
        public int endRow;
        public int total;
        public int pages;
        /**
         * Null when the page object has no list key.
         */
        public List<ListBean> list;

        public static PageinfoBean objectFromData(String str) {
            return new Gson().fromJson(str, PageinfoBean.class);
        }

        public static class ListBean {

            public int limit;
            public String product_id;
            public String cityname;
            /**
             * curpage and limit are the only ints in a product entry and default to 0.
             */
            public int curpage;
            public String provincename;
            public String three_cityname;
            public String store_name;
            public String promotion;
            @SerializedName("imageUrl")
            public String imageUrl;

            @SerializedName("productName")
            public String productName;

            /**
             * updateDate is a String, not a parsed date.
             */
            public String updateDate;

            public static ListBean objectFromData(String str) {
                return new Gson().fromJson(str, ListBean.class);
            }
        }
    }

    public static class CodeValueListBean {

        public String code_value;
        public String sub_code_value;
        public String code_name;
        public String code_level;

        public static CodeValueListBean objectFromData(String str) {
            return new Gson().fromJson(str, CodeValueListBean.class);
        }
    }
}
