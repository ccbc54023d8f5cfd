/*
 * One page of personnel records parsed from a paged JSON reply: the outer fields hold the page
 * counts and flags, and list holds the rows. Each row carries its person's details, picture
 * references and both raw codes and readable values for sex and person type; unlike the other list
 * beans it has no status helper.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 人员备名
 */

public class PersonnelNameBean implements Serializable {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<ListBean> list;
    public List<Integer> navigatepageNums;


    public static class ListBean implements Serializable {
        /**
         * Local flag that starts false; Gson keeps that default when the reply has no isOpen key.
         */
        public boolean isOpen = false;

        public String id;
        public String jobName;
        public String apply_id;
        public String name;
        public String sex;
        public String id_card_pic;
        public String phone;
        public String disablenum;
        public String person_type;
        public String disable_pic;
        public String blind;
        public String edu_pic;
        public String massage_certificate;
        public String create_date;
        public int limit;
        public int curpage;
        public String sex_value;
        public String person_type_value;

    }
}
