/*
 * Serializable page of job-seeker entries, parsed from JSON by objectFromData. The paging fields
 * describe the page, and list holds ListBean rows, which are Serializable too so the whole page
 * can be serialized. Only pageNum, pageSize and isLastPage carry @SerializedName, and those
 * annotations repeat the field names, so every key matches its own field name.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class PostInfoBean implements Serializable {

    /**
     * total : 1
     * pageNum : 1
     * pageSize : 1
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
    public List<Integer> navigatepageNums;
    public List<ListBean> list;

    /**
     * Builds a new Gson per call; null or empty text yields null, and malformed text throws
     * JsonSyntaxException.
     */
    public static PostInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, PostInfoBean.class);
    }

    /**
     * Row for one seeker; it must stay Serializable, because Java serialization of the outer
     * object also writes this list's elements.
     */
    public static class ListBean implements Serializable {
        /**
         * job_name : HR岗
         * name :
         * salary : 4000以下
         * exp : 2年以上
         * edu : 大专及以上
         * photo : image/upload/userPhoto/1510647200927.jpg
         * lastupdate : 2017-11-14
         * member_id : 50
         * curpage : 0
         * limit : 0
         */
        public boolean isFlag;   //是否被当前用户浏览过
        public String job_name;
        public String salary;
        public String exp;
        public String edu;
        public String photo;
        public String lastupdate;
        /**
         * is_recommend is absent from the sample; as a String it stays null when missing.
         */
        public String is_recommend;
        public String member_id;
        public String name;
        public int curpage;
        public int limit;
    }
}
