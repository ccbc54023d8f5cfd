package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

public class PageInfoWrapper<E> {
    /**
     * The field is pageInfo while the SerializedName value is "pageinfo"; the two differ in case.
     */
    @SerializedName("pageinfo")
    public PageInfo<E> pageInfo;
}
