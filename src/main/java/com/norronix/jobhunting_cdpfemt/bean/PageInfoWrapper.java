package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;

public class PageInfoWrapper<E> {
    /**
     * The field is pageInfo while the c_2 value is "pageinfo"; the two differ in case.
     */
    @c_2("pageinfo")
    public PageInfo<E> pageInfo;
}
